/*
 * While the user drags at either end of the list, it grows a header row by changing its layout
 * height and stretches the footer through its content's bottom padding. One Scroller animates both
 * of them back. A release past the thresholds sets mRefreshing or mLoading, shows progress and
 * calls the listener. stopRefresh and stopLoadMore, called by the owner when its data arrives,
 * clear those flags again, and all other touches go on to ListView scrolling.
 */
package com.telvebex.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.telvebex.activity.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A ListView whose first row is a pull-to-refresh header (so item positions start at 1) and whose
 * last row is a load-more footer. Pulling the header past its height and letting go calls
 * onRefresh; pulling the footer up by FOOTER_PULL calls onLoadMore.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Finger distance is divided by this: a 180 px drag moves the header or footer 100 px.
	 */
	private static final float DRAG_RATE = 1.8f;
	/**
	 * Measured in pixels of footer stretch, so a drag of more than 90 px is needed.
	 */
	private static final int FOOTER_PULL = 50;
	private final Scroller mScroller;
	private final View mHeader, mHeaderContent, mArrow, mHeaderProgress, mFooter, mFooterContent, mFooterProgress;
	private final TextView mHeaderHint, mHeaderTime, mFooterHint;
	private final int mHeaderHeight;
	private IXListViewListener mListener;
	/**
	 * mScrollHeader picks which of header or footer the shared scroller animates; starting one
	 * animation replaces the other.
	 */
	private boolean mRefreshing, mLoading, mPullLoad = true, mScrollHeader;
	/**
	 * -1 marks that no gesture is under way, so the next event sets the start point.
	 */
	private float mLastY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeader = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderContent = mHeader.findViewById(R.id.xlistview_header_content);
		mArrow = mHeader.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = mHeader.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) mHeader.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeader.findViewById(R.id.xlistview_header_time);
		// The full header height comes from the content's layout params; the header itself is
		// given height 0 below and starts hidden.
		mHeaderHeight = mHeaderContent.getLayoutParams().height;
		// The list measures a row of height 0 as wrap_content, so the header sits in a box that
		// gives it an exact height.
		LinearLayout box = new LinearLayout(context);
		box.addView(mHeader, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addHeaderView(box, null, false);
		mFooter = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = mFooter.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = mFooter.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) mFooter.findViewById(R.id.xlistview_footer_hint_textview);
		addFooterView(mFooter, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	/** Shows or hides the footer's load-more hint and turns pulling up on or off. */
	public void setPullLoadEnable(boolean enable) {
		mPullLoad = enable;
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/** Takes the footer row out of the list altogether. */
	public void setFooterInvisible() {
		removeFooterView(mFooter);
	}

	public void stopRefresh() {
		if (mRefreshing) {
			mRefreshing = false;
			// The header's time text shows, as HH:mm, when the last refresh finished.
			mHeaderTime.setText(new SimpleDateFormat("HH:mm").format(new Date()));
			setHeaderState(false);
			resetHeader();
		}
	}

	public void stopLoadMore() {
		if (mLoading) {
			mLoading = false;
			mFooterProgress.setVisibility(View.INVISIBLE);
			mFooterHint.setVisibility(View.VISIBLE);
			mFooterHint.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	private int headerHeight() {
		return mHeader.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		// Never negative, so a drag upward past zero just leaves the header closed.
		mHeader.getLayoutParams().height = Math.max(height, 0);
		mHeader.requestLayout();
	}

	/** Arrow and hint for the pull, or the progress bar while refreshing. */
	private void setHeaderState(boolean ready) {
		mArrow.setVisibility(mRefreshing ? View.INVISIBLE : View.VISIBLE);
		mHeaderProgress.setVisibility(mRefreshing ? View.VISIBLE : View.INVISIBLE);
		// The arrow flips when a release would start a refresh.
		mArrow.setRotation(ready ? 180 : 0);
		mHeaderHint.setText(mRefreshing ? R.string.xlistview_header_hint_loading
				: ready ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
	}

	/** Slides the header back to nothing, or to its full height while refreshing. */
	private void resetHeader() {
		int height = headerHeight();
		// Refreshing keeps the header open but no taller than full: with full 60 px, 90 goes to 60
		// and 40 stays 40; otherwise the header closes to 0.
		int target = mRefreshing && height > mHeaderHeight ? mHeaderHeight : mRefreshing ? height : 0;
		mScrollHeader = true;
		mScroller.startScroll(0, height, 0, target - height, 400);
		invalidate();
	}

	private void resetFooter() {
		mScrollHeader = false;
		int bottom = mFooterContent.getPaddingBottom();
		// Scrolls the bottom padding back down to the top padding; computeScroll turns each step
		// into a pull.
		mScroller.startScroll(0, bottom, 0, mFooterContent.getPaddingTop() - bottom, 400);
		invalidate();
	}

	private void setFooterPull(int pull) {
		View c = mFooterContent;
		c.setPadding(c.getPaddingLeft(), c.getPaddingTop(), c.getPaddingRight(), c.getPaddingTop() + pull);
		if (!mLoading) {
			// While loading, the hint is hidden and left alone.
			mFooterHint.setText(pull > FOOTER_PULL ? R.string.xlistview_footer_hint_ready
					: R.string.xlistview_footer_hint_normal);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			if (mScrollHeader) {
				setHeaderHeight(mScroller.getCurrY());
			} else {
				setFooterPull(mScroller.getCurrY() - mFooterContent.getPaddingTop());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1 || ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Also sets the start point when this view sees a gesture without its DOWN.
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Only with the first row in view: an open header follows the finger both ways, while
			// a closed one only opens downward.
			if (getFirstVisiblePosition() == 0 && (headerHeight() > 0 || deltaY > 0)) {
				setHeaderHeight(headerHeight() + (int) (deltaY / DRAG_RATE));
				if (!mRefreshing) {
					setHeaderState(headerHeight() > mHeaderHeight);
				}
				// The move is consumed here, so the list doesn't scroll at the same time.
				return true;
			}
			// The footer's current stretch, as bottom padding beyond top padding.
			int footerPull = mFooterContent.getPaddingBottom() - mFooterContent.getPaddingTop();
			if (mPullLoad && getFooterViewsCount() > 0
					&& getLastVisiblePosition() == getCount() - 1
					&& (footerPull > 0 || deltaY < 0)) {
				// An upward move has a negative deltaY, so it adds to the stretch.
				setFooterPull(footerPull - (int) (deltaY / DRAG_RATE));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (getFirstVisiblePosition() == 0 && headerHeight() > 0) {
				// A refresh starts only when released past full height; mRefreshing is set before
				// setHeaderState so the header shows the progress bar and the loading hint.
				if (!mRefreshing && headerHeight() > mHeaderHeight) {
					mRefreshing = true;
					setHeaderState(false);
					if (mListener != null) {
						mListener.onRefresh();
					}
				}
				// Runs on every release with the header open, even when no refresh starts, and
				// closes or settles it.
				resetHeader();
			} else if (mFooterContent.getPaddingBottom() > mFooterContent.getPaddingTop()) {
				if (!mLoading && mFooterContent.getPaddingBottom() - mFooterContent.getPaddingTop() > FOOTER_PULL) {
					mLoading = true;
					mFooterProgress.setVisibility(View.VISIBLE);
					mFooterHint.setVisibility(View.INVISIBLE);
					if (mListener != null) {
						mListener.onLoadMore();
					}
				}
				resetFooter();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
