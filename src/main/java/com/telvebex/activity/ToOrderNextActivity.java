/*
 * A booking screen that fetches theme and photographer options for the booking passed in the
 * launching Intent, lets the user pick them, and submits the order. initData starts the fetch, and
 * the shared handler receives the result and passes it to onResult, which fills the two galleries.
 * Confirm checks the phone number and opens a summary dialog built from the selections by
 * toConfirm. That dialog's confirm button sends the order through the same handler. A success
 * reply closes the screen with RESULT_OK.
 */
package com.telvebex.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvebex.adapter.GalleryAdapter;
import com.telvebex.adapter.GalleryShowAdapter;
import com.telvebex.adapter.PhotoersGalleryAdapter;
import com.telvebex.bean.BookInfo2;
import com.telvebex.bean.RoomStyle;
import com.telvebex.bean.TheData;
import com.telvebex.http.DataRequest;
import com.telvebex.util.CommonUtil;
import com.telvebex.util.LogUtil;
import com.telvebex.util.MyDialog;
import com.telvebex.util.ThemeView;

import java.util.ArrayList;
import java.util.List;

public class ToOrderNextActivity extends Activity implements OnClickListener {
	private static final String TAG = "ToOrderNextActivity";
	/**
	 * Message codes handed to DataRequest and echoed back in msg.what, so the handler can tell the
	 * booking-info reply from the order-submission reply.
	 */
	protected static final int RESULT = 0x0038;
	protected static final int MAKE_ORDER = 0x3332;
	/** 返回键 */
	private ImageButton mIb_back;
	/** 平面图页面的大容器 */
	private LinearLayout ll_theme;
	/** 摄影师页面的大容器 */
	private LinearLayout ll_cameraman;
	/** 向左控制按钮 */
	private ImageButton ib_left1;
	/** 向右控制按钮 */
	private ImageButton ib_right1;
	/** 向左控制按钮 */
	private ImageButton ib_left2;
	/** 向右控制按钮 */
	private ImageButton ib_right2;
	/** 平面图的HorizontalScrollView区域 */
	private HorizontalScrollView hsv1;
	/** 摄影师的HorizontalScrollView区域 */
	private HorizontalScrollView hsv2;
	/** 展示平面图片的VIewPager */
	private ViewPager viewPager;
	/** 平面图的Gallery组件 */
	private Gallery gallery;
	/** 摄影师的Gallery组件 */
	private Gallery ga_camer;
	/** 确定按钮 */
	private Button bt_confirm;
	/** 联系方式 */
	private EditText et_contacts;
	/** 困惑 */
	private EditText et_worry;
	/** 总数据对象 */
	private TheData mData;
	/** 上下文 */
	private Context mContext;
	/** 图片显示工具 */
	private ImageLoader mImageLoader;// It's singleton
	/** 自定义进度条对话框 */
	private ProgressDialog mDialog;
	/** 展示信息对话框 */
	private MyDialog mMyDialog;
	/** 平面图的数据结合 */
	private List<RoomStyle> mThemes;
	/** 摄影师的数据集合 */
	private List<RoomStyle> mPhotoers;
	/** 刷新UI界面进度 */
	private Handler handler = new Handler() {
		// Every reply first hides the progress dialog, whichever branch runs next, so the spinner
		// from initData or confirmClick never stays up after a response.
		public void handleMessage(Message msg) {
			if (mDialog != null) {// 让进度条消失
				mDialog.dismiss();
			}
			switch (msg.what) {
			case RESULT:
				BookInfo2 info = (BookInfo2) msg.obj;
				onResult(info);
				break;
			case MAKE_ORDER:// 提交数据后返回的信息显示
				String message = (String) msg.obj;
				CommonUtil.showToask(mContext, message);
				// Only this exact success text closes the summary dialog and finishes the screen.
				// Any other order reply is just toasted, and the summary dialog stays open so the
				// user can try again.
				if (message.equals("预约成功")) {// 预约成功
					if (mMyDialog != null) {
						mMyDialog.dismiss();
					}
					setResult(RESULT_OK);
					finish();
				}
				break;
			// REQUEST_ERROR carries an error message instead of a result.
			case DataRequest.REQUEST_ERROR:
				String error = (String) msg.obj;
				CommonUtil.showToask(mContext, error);
				break;
			}
		}
	};
	/**
	 * Index most recently reported as selected by the theme gallery; the arrow buttons step from
	 * it.
	 */
	private int currentPos;
	/**
	 * Same as currentPos, but for the photographer gallery.
	 */
	private int currentPos2;
	private List<ThemeView> mGraphetList;
	private List<RoomStyle> mPhotoGrapherList;
	private List<ThemeView> mViewList;
	/**
	 * Filled when confirm is pressed and read later by confirmClick, so the order uses the number
	 * that passed the mobile check.
	 */
	private String mPhone;
	/**
	 * Selected themes shown in the summary dialog, rebuilt on each toConfirm call.
	 */
	private List<RoomStyle> mThList;
	private List<RoomStyle> mPhList;

	/**
	 * 初始化数据
	 * 
	 * @param info
	 */
	private void onResult(BookInfo2 info) {
		// If any of these parts is null, nothing is bound, mThemes and mPhotoGrapherList stay
		// null, and the confirm button never opens the summary.
		if (info != null && info.data != null && info.data.themelist != null
				&& info.data.photographerlist != null) {// 只有当数据都不为空的时候才处理
			// mPhotoGrapherList and mPhotoers (set below) refer to the same list object, so a
			// selection made through either one shows in the other.
			mPhotoGrapherList = info.data.photographerlist;
			mThemes = info.data.themelist;
			mViewList = new ArrayList<ThemeView>();

			// Themes start with the first item selected, and taps toggle items independently, so
			// several themes can be selected at once.
			if (mThemes.size() > 0) {
				mThemes.get(0).sele = true;// 默认选中左侧的
			}
			final GalleryAdapter galleryAdapter = new GalleryAdapter(mContext,
					mThemes);
			gallery.setAdapter(galleryAdapter);
			gallery.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					LogUtil.e(TAG, position + "");
					RoomStyle bean = mThemes.get(position);
					// Toggling marks the tapped theme only; other themes keep their state. An
					// empty selection is possible and later yields empty theme ids.
					if (bean.sele) {// 假如选中
						bean.sele = false;
					} else {// 假如没被选中
						bean.sele = true;
					}
					galleryAdapter.notifyDataSetChanged();
				}
			});
			gallery.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// Tracks the centred item, which can differ from the tapped ones, so the arrow
					// buttons move from where the gallery currently sits.
					currentPos = position;
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});

			mPhotoers = info.data.photographerlist;
			if (mPhotoers.size() > 0) {
				mPhotoers.get(0).sele = true;
			}
			final PhotoersGalleryAdapter photoersAdapter = new PhotoersGalleryAdapter(
					mContext, mPhotoers);
			ga_camer.setAdapter(photoersAdapter);
			ga_camer.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Unlike themes, photographers are single-select: the tapped one is marked and
					// every other one is cleared.
					for (int i = 0; i < mPhotoers.size(); i++) {
						RoomStyle bean = mPhotoers.get(i);
						if (i == position) {// 假如选中
							bean.sele = true;
						} else {// 假如没被选中
							bean.sele = false;
						}
					}
					photoersAdapter.notifyDataSetChanged();
				}
			});

			ga_camer.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					currentPos2 = position;
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actiivty_to_order_next);
		mContext = this;
		findView();
		initData();
	}

	/**
	 * Binds the layout views and routes the back, arrow and confirm buttons to this activity's
	 * onClick.
	 */
	private void findView() {
		mIb_back = (ImageButton) findViewById(R.id.ib_back);
		ll_theme = (LinearLayout) findViewById(R.id.ll_theme);
		ll_cameraman = (LinearLayout) findViewById(R.id.ll_cameraman);
		ib_left1 = (ImageButton) findViewById(R.id.ib_left1);
		ib_right1 = (ImageButton) findViewById(R.id.ib_right1);
		hsv1 = (HorizontalScrollView) findViewById(R.id.hsv1);
		hsv2 = (HorizontalScrollView) findViewById(R.id.hsv2);
		ib_left2 = (ImageButton) findViewById(R.id.ib_left2);
		ib_right2 = (ImageButton) findViewById(R.id.ib_right2);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		gallery = (Gallery) findViewById(R.id.gallery);
		ga_camer = (Gallery) findViewById(R.id.ga_camer);
		bt_confirm = (Button) findViewById(R.id.bt_confirm);
		et_contacts = (EditText) findViewById(R.id.et_contacts);
		et_worry = (EditText) findViewById(R.id.et_worry);

		mIb_back.setOnClickListener(this);
		ib_left1.setOnClickListener(this);
		ib_right1.setOnClickListener(this);
		ib_left2.setOnClickListener(this);
		ib_right2.setOnClickListener(this);
		bt_confirm.setOnClickListener(this);
	}

	private void initData() {
		mImageLoader = ImageLoader.getInstance();
		// The previous screen supplies the booking as a serialized TheData under the key "data".
		// Without it no request is made and the galleries stay empty.
		mData = (TheData) getIntent().getSerializableExtra("data");
		if (mData != null) {// 将数据发送到网络
			mDialog = CommonUtil.getInstance().showMyDialog(mContext);
			// Runs asynchronously; the reply arrives on the handler as RESULT, or as REQUEST_ERROR
			// with an error text.
			DataRequest.getInstance().getBookInfo2(mData.yinglouId, mData.time,
					mData.time2, mData.personNum, mData.layout1, mData.reason,
					RESULT, handler);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;

		case R.id.ib_left1://左键平面图
			// Re-selecting the tracked position first, then sending a D-pad left key, makes the
			// Gallery scroll one item left, e.g. from position 2 to 1. The right button works the
			// same way towards 3.
			gallery.setSelection(currentPos, true);
			gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
			break;
		case R.id.ib_right1://右键平面图
			gallery.setSelection(currentPos, true);
			gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
			break;
		case R.id.ib_left2://左键摄影师
			// Same stepping scheme as the theme arrows, applied to the photographer gallery and
			// currentPos2.
			ga_camer.setSelection(currentPos2, true); 
			ga_camer.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
			break;
		case R.id.ib_right2://右键摄影师
			ga_camer.setSelection(currentPos2, true); 
			ga_camer.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
			break;

		case R.id.bt_confirm:
			String worrys = et_worry.getText().toString().trim();
			mPhone = et_contacts.getText().toString().trim();
			// The summary dialog opens only for a valid mobile number, once the theme and
			// photographer lists have arrived. Otherwise the user stays on this form.
			if (!CommonUtil.isMobileNO(mPhone)) {
				Toast.makeText(mContext, "客官,您的手机号格式有误...", Toast.LENGTH_SHORT).show();
			} else if (mThemes != null && mPhotoGrapherList != null) {
				toConfirm(mPhone, worrys);
			}
			break;
		}

	}

	/**
	 * 展现信息列表
	 */
	private void toConfirm(final String phone, final String worrys) {
		// Stored on the booking so confirmClick can send it as mWorryId.
		mData.mWorryId = worrys;// 困惑
		mMyDialog = new MyDialog(this, R.style.add_dialog);
		View view = mMyDialog.findView();

		TextView tv_taocan = (TextView) view.findViewById(R.id.tv_taocan);
		TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
		TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
		TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
		TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
		TextView tv_reason = (TextView) view.findViewById(R.id.tv_reason);
		TextView tv_style1 = (TextView) view.findViewById(R.id.tv_style1);
		TextView tv_style2 = (TextView) view.findViewById(R.id.tv_style2);
		TextView tv_style3 = (TextView) view.findViewById(R.id.tv_style3);
		TextView tv_style4 = (TextView) view.findViewById(R.id.tv_style4);
		TextView tv_worry = (TextView) view.findViewById(R.id.tv_worry);
		TextView tv_home = (TextView) view.findViewById(R.id.tv_home);
		TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
		TextView bt_confirm = (TextView) view.findViewById(R.id.bt_confirm);
		TextView bt_cancle = (TextView) view.findViewById(R.id.bt_cancle);

		tv_taocan.setText(mData.choose);
		tv_date.setText(mData.time);
		tv_time.setText(mData.time2);
		tv_num.setText(mData.personNum);
		tv_money.setText(mData.cost);
		tv_reason.setText(mData.reason);
		tv_style1.setText(mData.layout1);
		tv_style2.setText(mData.layout2);
		tv_style3.setText(mData.layout3);
		tv_style4.setText(mData.style);
		tv_worry.setText(worrys);
		// isDoor holds "Y" for yes; any other value is shown as no.
		if (mData.isDoor.equals("Y")) {
			tv_home.setText("是");
		} else {
			tv_home.setText("否");
		}
		tv_phone.setText(phone);

		// Only selected items reach the summary. With themes at indexes 0 and 2 marked, mThList
		// holds those two in gallery order.
		mThList = new ArrayList<RoomStyle>();
		Gallery gallery_theme = (Gallery) view.findViewById(R.id.gallery_theme);
		for (RoomStyle bean : mThemes) {
			if (bean.sele) {
				mThList.add(bean);
			}
		}
		GalleryShowAdapter showAdapter = new GalleryShowAdapter(mContext,
				mThList);
		gallery_theme.setAdapter(showAdapter);

		Gallery gallery_photoers = (Gallery) view
				.findViewById(R.id.gallery_photoers);
		// Normally holds one photographer, because clicks clear all others.
		mPhList = new ArrayList<RoomStyle>();
		for (RoomStyle bean : mPhotoGrapherList) {
			if (bean.sele) {
				mPhList.add(bean);
			}
		}
		GalleryShowAdapter adapter = new GalleryShowAdapter(mContext,
				mPhList);
		gallery_photoers.setAdapter(adapter);

		bt_confirm.setOnClickListener(confirmClick);
		bt_cancle.setOnClickListener(cancleClick);
		Window win = mMyDialog.getWindow();
		// A fresh LayoutParams replaces the window's attributes, so every other field takes its
		// default, and y moves the dialog 60 pixels from its gravity position.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.y = -60;
		win.setAttributes(params);
		mMyDialog.show();
	}

	/** 提交数据的点击事件 */
	private OnClickListener confirmClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// mDialog is the same progress dialog created in initData, shown again while the order
			// is submitted.
			mDialog.show();
			// 将选中的摄影师ID和平面图ID进行整合
			String themeIds = "";
			String themeType = "";
			// Each selected theme appends ",id". themeType keeps the type of the last selected
			// theme, so themes of mixed types are sent under a single type.
			for (RoomStyle bean : mThemes) {
				if (bean.sele) {
					themeIds += "," + bean.themeId;
					themeType = bean.themeType;
				}
			}
			// Strips the leading comma left by the loop above, e.g. ",3,7" becomes "3,7". With no
			// theme selected the ids stay empty.
			themeIds = themeIds.substring(Math.min(1, themeIds.length()), themeIds.length());
			String photoerIds = "";
			// Takes the last selected photographer's id, which is the single marked one, or stays
			// empty if none is marked.
			for (RoomStyle bean : mPhotoers) {
				if (bean.sele) {
					photoerIds = bean.id;
				}
			}

			// Date and time go as one string joined by a space. The reply comes back to the
			// handler as MAKE_ORDER, or as REQUEST_ERROR.
			DataRequest.getInstance().order(
					mData.time + " " + mData.time2, mData.reasonId,
					mData.personNumId, themeIds, themeType, mData.mLayout1Id,
					mData.mLayout2Id, mData.mLayout3Id, mData.mWorryId,
					mData.mStyleId, mData.isDoor, mPhone, photoerIds, mData.yinglouId,
					mData.chooseId, MAKE_ORDER, handler);
		}
	};

	/** 取消数据的点击事件 */
	private OnClickListener cancleClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Cancel only closes the summary. The selections and the phone field stay as they
			// were, so pressing confirm again rebuilds the dialog.
			if (mMyDialog != null) {
				mMyDialog.dismiss();
			}
		}
	};
}
