/*
 * Subclasses the library list under the same simple name and adapts its header click callback to a
 * local interface, so listeners receive this class rather than the library type.
 */
package com.telvebex.addressbook;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The library's sticky-header list, with a header click listener that is handed this class.
 */
public class StickyListHeadersListView extends se.emilsjolander.stickylistheaders.StickyListHeadersListView {

	public interface OnHeaderClickListener {
		void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId,
				boolean currentlySticky);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Overloads the library setter; the anonymous wrapper keeps the given listener.
	 */
	public void setOnHeaderClickListener(final OnHeaderClickListener listener) {
		setOnHeaderClickListener(new se.emilsjolander.stickylistheaders.StickyListHeadersListView.OnHeaderClickListener() {
			@Override
			public void onHeaderClick(se.emilsjolander.stickylistheaders.StickyListHeadersListView l, View header,
					int itemPosition, long headerId, boolean currentlySticky) {
				// Forwards every argument unchanged except the list, which becomes this wrapper
				// instance.
				listener.onHeaderClick(StickyListHeadersListView.this, header, itemPosition, headerId, currentlySticky);
			}
		});
	}
}
