package com.telvebex.addressbook;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Adapter for a list that pins a header above each run of items. Header views are requested per
 * item position, the same way Adapter.getView is, and consecutive items that share a header ID
 * form one group under a single header.
 */
public interface StickyListHeadersAdapter extends ListAdapter, se.emilsjolander.stickylistheaders.StickyListHeadersAdapter {

	/**
	 * Get a View that displays the header data at the specified position in the
	 * set. You can either create a View manually or inflate it from an XML
	 * layout file. When the View is inflated, the parent View (GridView,
	 * ListView...) will apply layout parameters defined in the XML file. See
	 * {@link android.widget.Adapter#getView(int, View, ViewGroup)} for more information.
	 * 
	 * @param position
	 *            The position of the item within the adapter's data set of the
	 *            item whose header view we want.
	 * @param convertView
	 *            The old view to reuse, if possible. Note: You should check
	 *            that this view is non-null and of an appropriate type before
	 *            using. If it is not possible to convert this view to display
	 *            the correct data, this method can create a new view.
	 * @param parent
	 *            The parent that this view will eventually be attached to
	 * @return A View corresponding to the data at the specified position.
	 */
	public View getHeaderView(int position, View convertView, ViewGroup parent);

	/**
	 * Get a header ID for the item at the given position in adapter's data set.
	 * Items with the same header id will be grouped together.
	 * 
	 * @param position
	 *            The position of the item in the adapter's data set.
	 * 
	 * @return The id of the header of the item at the given position. This id
	 *         must not be negative.
	 */
	public long getHeaderId(int position);
}
