/*
 * Shows the detail page for one studio record, passed in as a Parcelable "data" extra: its
 * address, phone, hours, an optional custom module and a swipeable pager of its pictures. initUI
 * must bind the views before initData fills them, because initData writes text and child views
 * into those fields. The URL list mPics and the dot list mImgPoints are built together with one
 * dot per URL, and both the pager adapter and the page listener index into them by position.
 * Clicks on the row buttons open other screens, passing either the record's id or the whole
 * record.
 */
package com.telvebex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.telvebex.app.Constant;
import com.telvebex.app.UserManager;
import com.telvebex.bean.Data;
import com.telvebex.bean.Pic2;
import com.telvebex.util.CommonUtil;
import com.telvebex.util.ImageLoader;
import com.telvebex.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

//图包详情页
public class GalleryDetaliActivity extends Activity implements View.OnClickListener{

	/**
	 * Read from the launching intent in initData; every click handler reads it, so it has to be
	 * set before any click can arrive.
	 */
	private Data mData;
	private Context mContext;
	/**
	 * Created in initData and used both for the module picture and for every pager page.
	 */
	private ImageLoader mLoader;
	
	private ImageButton ib_back;
	private RadioButton rb_sign;
	private LinearLayout ll_order;
	private RadioButton rb_production;
	private RadioButton rb_introduce;
	private RadioButton rb_custom;
	private TextView tv_address;
	private TextView tv_phone;
	private TextView tv_time;
	private TextView tv_custom;
	private LinearLayout ll_custom;
	private ImageView image;
	
	/**
	 * Full picture URLs in the same order as the record's picture list, so page n shows picture n;
	 * the pager's count comes from this list.
	 */
	private List<String> mPics;
	/**
	 * Indicator dots under the pager, one per URL in mPics, so index i in both lists refers to the
	 * same page.
	 */
	private List<ImageView> mImgPoints;
	private LinearLayout gallery_below;
	private ViewPager viewPager;
	private LinearLayout linearfocus;
	
	private DisplayImageOptions options;

	private ArrayList<View> mViews = new ArrayList<View>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery_detail);
		mContext = this;
		initUI();
		initData();
	}

	private void initUI() {
		gallery_below = (LinearLayout) findViewById(R.id.gallery_below);
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		ib_back.setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		linearfocus = (LinearLayout) findViewById(R.id.linearfocus);
		MyPagerChange pagerChange = new MyPagerChange();
		viewPager.setOnPageChangeListener(pagerChange);
		rb_sign = (RadioButton) findViewById(R.id.rb_sign);
		rb_sign.setOnClickListener(this);
		ll_order = (LinearLayout) findViewById(R.id.ll_order);
		ll_order.setOnClickListener(this);
		rb_production = (RadioButton) findViewById(R.id.rb_production);
		rb_production.setOnClickListener(this);
		rb_introduce = (RadioButton) findViewById(R.id.rb_introduce);
		rb_introduce.setOnClickListener(this);
		
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_time = (TextView) findViewById(R.id.tv_time);		
		ll_custom = (LinearLayout) findViewById(R.id.ll_custom);
		rb_custom = (RadioButton) findViewById(R.id.rb_custom);
		tv_custom = (TextView) findViewById(R.id.tv_custom);
		ll_custom.setOnClickListener(this);
		image = (ImageView) findViewById(R.id.image);
	}

	private void initData() {
		Intent intent = getIntent();
		// Used straight away with no null check, so the caller must put a record under "data".
		mData = intent.getParcelableExtra("data");
		tv_address.setText("办公地址:" + mData.address);
		tv_phone.setText("联系电话:" + mData.tel);
		tv_time.setText("工作时间:" + mData.startTime +"--"+ mData.endTime);

		// An empty or null module name hides the whole custom row, so the row can only be clicked
		// when there is a name to show.
		if (!TextUtils.isEmpty(mData.moduleName)) {
			tv_custom.setText(mData.moduleName);
		} else {
			ll_custom.setVisibility(View.GONE);
		}
		
		mLoader = new ImageLoader(mContext);
		// Pictures are stored by file name, and the full URL is the gallery base, then the fixed
		// upload path, then that name. For example, a modulePic of "a.jpg" becomes GALLERY_URL +
		// "/gallery-server/upload/a.jpg".
		mLoader.DisplayImage(Constant.GALLERY_URL + "/gallery-server/upload/" + mData.modulePic, image, false);
		LogUtil.i("TAG", Constant.GALLERY_URL + "/gallery-server/upload/" + mData.modulePic + "++++++++");
		Bitmap.Config BITMAPCONFIG = Bitmap.Config.RGB_565;
		options = new DisplayImageOptions.Builder().cacheInMemory()
				.bitmapConfig(BITMAPCONFIG).cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(15)).build();
		
		List<Pic2> ylgdPicList = mData.ylgdPicList;
		mPics = new ArrayList<String>();
		// Page URLs get the same upload-path prefix as the module picture, and list order is kept.
		for (Pic2 pic2 : ylgdPicList) {
			mPics.add(Constant.GALLERY_URL + "/gallery-server/upload/" + pic2.pic);
		}
		mImgPoints = new ArrayList<ImageView>();
		// The loop value is only counted to make one dot per URL; the 2px side padding keeps
		// neighbouring dots apart.
		for (String string : mPics) {
			ImageView point = new ImageView(this);
			point.setPadding(2, 0, 2, 0);
			mImgPoints.add(point);
			linearfocus.addView(point);
		}
		// 设置pager的适配器
		MyPagerAdapter pagerAdapter = new MyPagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		// INVISIBLE hides the area but keeps its space in the layout, unlike GONE.
		if (mImgPoints.size() == 1) {
			gallery_below.setVisibility(View.INVISIBLE);//只有一张图片时隐藏下方区域
		}

		// Page 0 is shown first, so dot 0 starts selected and every other dot unselected;
		// onPageSelected keeps the dots in step after that.
		for (int i = 0; i < mImgPoints.size(); i++) {
			if (i == 0) {
				mImgPoints.get(i).setImageResource(R.drawable.pot_sele);
			} else {
				mImgPoints.get(i).setImageResource(R.drawable.pot_none);
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ib_back://返回
			finish();
			break;

		case R.id.ll_order://去预定
			// Booking needs a logged-in user; otherwise only a toast appears and no screen opens.
			if(!UserManager.INSTANCE.isLogin()){
				CommonUtil.showToask(this, "您还未登陆，请先登陆");
			}else{
				intent.setClass(this, ToOrderActivity.class);
				// The booking screen gets the record id, its time block, and its opening hours
				// under the keys "start" and "end".
				intent.putExtra("id", mData.id);
				intent.putExtra("timeBlock", mData.timeBlock);
				intent.putExtra("start", mData.startTime);
				intent.putExtra("end", mData.endTime);
				startActivity(intent);
			}
			break;

		case R.id.rb_sign://摄影师
			intent.setClass(this, CameramanActivity.class);
			intent.putExtra("id", mData.id);
			startActivity(intent);
			break;

		case R.id.rb_production://参考作品
			intent.setClass(this, PhotoGridViewShowActivity.class);
			intent.setAction("intent_camera_pro");
			intent.putExtra("id", mData.id);
			startActivity(intent);
			break;

		case R.id.rb_introduce://品牌介绍
			intent.setClass(this, IntroduceActivity.class);
			// The whole record is passed on under the same "data" key this screen read it from;
			// IntroduceActivity reads its brand pictures and text from it.
			Bundle bundle = new Bundle();
			bundle.putParcelable("data", mData);
			intent.putExtras(bundle);
			startActivity(intent);
			break;

		case R.id.ll_custom:
			// Uses its own Intent; title and content are added only when non-empty. Because
			// initData hides this row when the name is empty, a visible row always sends a title.
			Intent i = new Intent();
			i.setClass(mContext, CustomActivity.class);
			if (!TextUtils.isEmpty(mData.moduleName)) {
				i.putExtra("title", mData.moduleName);
			}
			if (!TextUtils.isEmpty(mData.moduleContent)) {
				i.putExtra("content", mData.moduleContent);
			}
			startActivity(i);
			break;
		default:
			break;
		}

	}

	/**
	 * Creates one full-size, center-cropped ImageView per page when the pager asks for it, and
	 * removes it when the page is dropped. The view itself serves as the page key, which is why
	 * isViewFromObject compares by identity.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// With no pictures the count is zero and the pager stays empty.
			return mPics.size();
		}
		// isViewFromObject()用来将View和object进行对比
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == (View) object;
		}
		
		@Override
		// 返回一个将给定对象和给定view关联的object
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView img1 = new ImageView(GalleryDetaliActivity.this);
			
			ViewGroup.LayoutParams vPImageViewParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			img1.setLayoutParams(vPImageViewParams);
			
			img1.setScaleType(ImageView.ScaleType.CENTER_CROP);
			((ViewPager) container).addView(img1);
			
			// Loads the URL at the same index as the page, so page and dot numbering agree.
			mLoader.DisplayImage(mPics.get(position), img1, false);
			return img1;
		}
		
		//从container中删除指定position的View
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

	}

	// 监听viewpager 改变图片时 改变下面小点
	private class MyPagerChange implements ViewPager.OnPageChangeListener {

		/**
		 * The scroll callbacks are left empty; only a finished page selection moves the dots.
		 */
		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		/**
		 * Redraws every dot so that only the one at the selected index uses the selected drawable.
		 * For example, with 3 pictures and pos 2, dots 0 and 1 get pot_none and dot 2 gets
		 * pot_sele.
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
