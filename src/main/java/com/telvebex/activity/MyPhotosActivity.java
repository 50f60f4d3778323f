/*
 * Shows a list of picture paths as swipeable full-screen pages. getPics supplies the paths and
 * subclasses replace it. The inner adapter turns each path into an ImageView loaded from the
 * server. The array is read once in onCreate and shared with the adapter.
 */
package com.telvebex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvebex.app.Constant;

/**
 * 大图浏览: a full-screen pager over the picture paths in "pics", opened at "position".
 */
public class MyPhotosActivity extends Activity implements View.OnClickListener {
	private String[] mPics;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, hence this order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_my_photos);
		findViewById(R.id.ib_back).setOnClickListener(this);
		// Filled before the adapter is attached, since getCount and instantiateItem read it.
		mPics = getPics();
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(new MyPagerAdapter());
		viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
	}

	/** The paths, each without the host. */
	protected String[] getPics() {
		return getIntent().getStringArrayExtra("pics");
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mPics.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its own ImageView, so a view matches only its own key.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView img = new ImageView(MyPhotosActivity.this);
			container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// Paths are stored without the host; e.g. "/p/1.jpg" is loaded from BASE_URL +
			// "/p/1.jpg".
			ImageLoader.getInstance().displayImage(Constant.BASE_URL + mPics[position], img);
			return img;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
