/*
 * Shows the brand introduction for a record passed as the Parcelable "data" extra: a pager of
 * brand pictures with indicator dots, and the brand text below it. initUI binds the views and the
 * page listener; initData then builds the URL list and one dot per URL before setting the adapter.
 * Pages are loaded through the Universal Image Loader singleton, and the only click handled is the
 * back button.
 */
package com.telvebex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvebex.app.Constant;
import com.telvebex.bean.Data;
import com.telvebex.bean.Pic2;

import java.util.ArrayList;
import java.util.List;

//品牌介绍页面
public class IntroduceActivity extends Activity implements View.OnClickListener{

	private ImageButton mIb_back;
	private TextView tv_content;
	private Data mData;
	
	/**
	 * The library's shared instance, fetched at the end of initData and used by instantiateItem
	 * for every page.
	 */
	private ImageLoader mLoader;
	private List<ImageView> mImgPoints;
	private ViewPager viewPager;
	private List<String> mPics;
	private LinearLayout linearfocus;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_introduce);
		initUI();
		initData();
	}
	
	private void initUI(){
		mIb_back = (ImageButton) findViewById(R.id.ib_back);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		linearfocus = (LinearLayout) findViewById(R.id.linearfocus);
		MyPagerChange pagerChange = new MyPagerChange();
		viewPager.setOnPageChangeListener(pagerChange);
		tv_content = (TextView) findViewById(R.id.tv_content);
		mIb_back.setOnClickListener(this);
	}
	
	private void initData(){
		Intent intent = getIntent();
		// Used with no null check, so the caller must supply the record under "data";
		// GalleryDetaliActivity passes its own record this way.
		mData = intent.getParcelableExtra("data");
		List<Pic2> ppgdPicList = mData.ppgdPicList;
		mPics = new ArrayList<String>();
		for (Pic2 pic2 : ppgdPicList) {
			// Here the URL is the base followed directly by the picture field, with no upload path
			// in between.
			mPics.add(Constant.GALLERY_URL + pic2.pic);
		}
		mImgPoints = new ArrayList<ImageView>();
		
		// One dot per URL, so mImgPoints and mPics have the same length and page i matches dot i.
		for (String string : mPics) {
			ImageView point = new ImageView(this);
			point.setPadding(2, 0, 2, 0);
			mImgPoints.add(point);
			linearfocus.addView(point);
		}
		// 设置pager的适配器
		MyPagerAdapter pagerAdapter = new MyPagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		// The first page is shown on entry, so dot 0 starts highlighted.
		for (int i = 0; i < mImgPoints.size(); i++) {
			if (i == 0) {
				mImgPoints.get(i).setImageResource(R.drawable.pot_sele);
			} else {
				mImgPoints.get(i).setImageResource(R.drawable.pot_none);
			}
		}
		// This must be assigned before the pager builds any page, because instantiateItem calls
		// it.
		mLoader = ImageLoader.getInstance();
		tv_content.setText(mData.brandIntro);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Each page is a new full-size, center-cropped ImageView that is added to the pager and
	 * returned as its own key. isViewFromObject therefore compares by identity, and destroyItem
	 * removes that same view.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mPics.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == (View) object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView img1 = new ImageView(IntroduceActivity.this);
			ViewGroup.LayoutParams vPImageViewParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			img1.setLayoutParams(vPImageViewParams);
			img1.setScaleType(ImageView.ScaleType.CENTER_CROP);
			((ViewPager) container).addView(img1);
			mLoader.displayImage(mPics.get(position), img1);
			return img1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

	}

	private class MyPagerChange implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		/**
		 * Highlights the dot whose index equals the selected page and clears the others. For
		 * example, pos 1 of 3 leaves dots 0 and 2 unselected.
		 */
		@Override
		public void onPageSelected(int pos) {
			for (int i = 0; i < mImgPoints.size(); i++) {
				if (i == pos) {
					mImgPoints.get(i).setImageResource(R.drawable.pot_sele);
				} else {
					mImgPoints.get(i).setImageResource(R.drawable.pot_none);
				}
			}
		}

	}
}
