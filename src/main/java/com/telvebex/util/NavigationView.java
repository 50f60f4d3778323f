/*
 * Shows a single horizontally scrolling row of image-and-title cells, with left and right arrow
 * images that appear or hide depending on the scroll position. setImageList builds the adapter and
 * sizes the grid so that every item sits in one row. Arrow clicks and finger lifts call
 * updateLeftAndRightButton. That method polls the scroll position on a background HandlerThread
 * until it stops changing, then endScroll posts the arrow visibility update back through mHandler.
 */
package com.telvebex.util;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvebex.activity.R;
import com.telvebex.app.Constant;
import com.telvebex.bean.RoomStyle;

import java.util.ArrayList;
import java.util.List;

public class NavigationView extends LinearLayout {
	LinearLayout layout;
	GridView gridView;
	NavigationAdapter adapter;
	HorizontalScrollView scrollView;
	ImageView left, right;
	/**
	 * Handler bound to the looper of the thread that ran the constructor; endScroll uses it to
	 * update the arrows there.
	 */
	Handler mHandler;
	/**
	 * Runs the scroll-polling tasks one after another on handlerThread.
	 */
	Handler listenHandler;
	HandlerThread handlerThread;
	private com.nostra13.universalimageloader.core.ImageLoader mImageLoader;
	Context context;
	NavigationListener navigationListener;
	private List<RoomStyle> pics;

	public void setNavigationListener(NavigationListener navigationListener) {
		this.navigationListener = navigationListener;
	}

	/**
	 * The order matters: handlers exist before any listener can fire, and views are looked up only
	 * after the layout is inflated.
	 */
	public NavigationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initHandler();
		init(context);
		setupViews();
		initViews(attrs);
		setListener();
	}

	/**
	 * pics must be non-null. If the adapter constructor throws, adapter keeps its previous value,
	 * which is null on the first call.
	 */
	public void setImageList(List<RoomStyle> pics) {
		this.pics = pics;
		try {
			adapter = new NavigationAdapter(context, pics);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		gridView.setAdapter(adapter);
		gridView.setNumColumns(pics.size());
		// The grid is made exactly wide enough for its columns, so the scroll view scrolls over
		// it. For example, 4 items with a requested column width of 120 px give 480 px.
		gridView.getLayoutParams().width = pics.size() * gridView.getRequestedColumnWidth();

	}

	private void setListener() {
		left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// arrowScroll starts the move; the visibility check then waits for the scroll
				// position to settle.
				scrollView.arrowScroll(View.FOCUS_LEFT);
				updateLeftAndRightButton();
			}
		});
		right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				scrollView.arrowScroll(View.FOCUS_RIGHT);
				updateLeftAndRightButton();
			}
		});
		// Starts hidden because the strip starts at scroll x 0.
		left.setVisibility(View.INVISIBLE);
		scrollView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// The check runs only on finger lift, since a fling may keep moving afterwards.
				// Returning false lets the scroll view still handle the touch itself.
				case MotionEvent.ACTION_UP:
					updateLeftAndRightButton();
					break;

				default:
					break;
				}
				return false;
			}
		});
	}

	private void initHandler() {
		mHandler = new Handler();
		handlerThread = new HandlerThread("listen scroll end");
		handlerThread.start();
		listenHandler = new Handler(handlerThread.getLooper());
	}

	private void init(Context context) {
		layout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.navigationview, null);
		LinearLayout.LayoutParams layoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.addView(layout, layoutParam);
		mImageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	}

	void setupViews() {
		left = (ImageView) layout.findViewById(R.id.left);
		right = (ImageView) layout.findViewById(R.id.right);
		gridView = (GridView) layout.findViewById(R.id.list);
		scrollView = (HorizontalScrollView) layout
				.findViewById(R.id.scrollview);
	}

	void initViews(AttributeSet attrs) {
	}

	public void getOnItemClick() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> view, View clickedView,
					int position, long id) {
			}
		});
	}

	/**
	 * Each call posts a new polling task. Each loop reads x, sleeps 50 ms, then compares again:
	 * 300 then 340 loops once more, while 340 then 340 stops and calls endScroll, so settling
	 * takes at least 50 ms.
	 */
	void updateLeftAndRightButton() {
		System.out.println("update");
		listenHandler.post(new Runnable() {
			// Per-task field, starting at 0 for each posted task.
			int lastScrollX;

			@Override
			public void run() {
				System.out.println("lastScrollX" + lastScrollX);
				// poll until the scroll position stops changing
				do {
					lastScrollX = scrollView.getScrollX();
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					System.out.println(scrollView.getScrollX() == lastScrollX);
				} while (scrollView.getScrollX() != lastScrollX);
				endScroll();
			}
		});
	}

	private void endScroll() {
		System.out.println("over");
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				int x = scrollView.getScrollX();
				System.out.println(x);
				// The left arrow is shown whenever the strip is scrolled away from its start.
				if (x == 0) {
					left.setVisibility(View.INVISIBLE);
				} else {
					left.setVisibility(View.VISIBLE);
				}
				System.out.println(scrollView.getWidth());
				System.out.println(gridView.getWidth());
				// The right arrow hides only at the exact maximum offset. For example, with a 480
				// px grid in a 300 px scroll view, it hides at x = 180.
				if (x == gridView.getWidth() - scrollView.getWidth()) {
					right.setVisibility(View.INVISIBLE);
				} else {
					right.setVisibility(View.VISIBLE);
				}

			}
		});
	}

	/** The listen thread ends with the view's window. */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handlerThread.quit();
	}

	public void setLeftImageResource(int id) {
		left.setImageResource(id);
	}

	public void setRightImageResource(int id) {
		right.setImageResource(id);
	}

	class NavigationException extends RuntimeException {
		public NavigationException(String message) {
			super(message);
		}
	}

	interface NavigationListener {
		public void onClick(int position);
	}

	/**
	 * Caches a cell's two child views so findViewById runs only when a cell is first inflated.
	 */
	static class ViewHolder {
		ImageView img;
		TextView tv_title;
	}

	private class NavigationAdapter extends BaseAdapter {
		private Context mContext;
		/**
		 * Replaced by the list passed to the constructor, so the adapter reads the caller's list
		 * directly.
		 */
		private List<RoomStyle> pics = new ArrayList<RoomStyle>();

		public NavigationAdapter(Context context, List<RoomStyle> pics)
				throws IllegalArgumentException, IllegalAccessException {
			mContext = context;
			this.pics = pics;
		}

		@Override
		public int getCount() {
			return pics.size();
		}

		@Override
		public Object getItem(int position) {
			return pics.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RoomStyle pic = pics.get(position);
			ViewHolder holder;
			// A new cell is inflated only when no recycled view is offered.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_theme, null);
				holder.img = (ImageView) convertView
						.findViewById(R.id.imageView);
				holder.tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Image and title are set on every bind, so a recycled cell never keeps the previous
			// item's content.
			mImageLoader.displayImage(Constant.BASE_URL + "/gallery/upload/" + pic.pic, holder.img);
			holder.tv_title.setText(pic.name);
			return convertView;
		}

	}

}
