/*
 * Collects a booking's options and sends them to the server. initData reads the id, timeBlock,
 * start and end extras, shows a spinner and asks DataRequest for the order info. The reply arrives
 * through handler, and onResult fills the option lists and preselects the first entry of each.
 * Each row click opens a list dialog through toChoose or toChoose2, and its callback writes the
 * pick both to a TextView and to mTheData, the state shared across the screen. Confirm checks the
 * date and hour against now, then requests getBookInfo2. A non-empty theme list from that reply
 * opens ChooseThemeActivity with mTheData.
 */
package com.telvebex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvebex.adapter.ChooseAdapter;
import com.telvebex.adapter.ChooseAdapter2;
import com.telvebex.app.UserManager;
import com.telvebex.bean.BookInfo2;
import com.telvebex.bean.Order;
import com.telvebex.bean.Person;
import com.telvebex.bean.RoomStyle;
import com.telvebex.bean.Taocan;
import com.telvebex.bean.TheData;
import com.telvebex.bean.ToOrderResult;
import com.telvebex.http.DataRequest;
import com.telvebex.util.CommonUtil;
import com.telvebex.util.LogUtil;
import com.telvebex.util.NavigationView;
import com.telvebex.util.ThemeView;
import com.telvebex.wheel.AbWheelUtil;
import com.telvebex.wheel.AbWheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 详细预约界面
 * 
 */
public class ToOrderActivity extends Activity implements View.OnClickListener {

	/**
	 * Log tag used when the confirm step logs the date and hour it is about to parse.
	 */
	private static final String TAG = "ToOrderActivity";

	/**
	 * Set only when the wheel's OK button accepts a date; the same text is shown in tv_calendar,
	 * which confirm reads.
	 */
	private String mToOrderTime;

	/**
	 * Handler code whose obj is a String; the screen finishes only when that String equals "预约成功"
	 * exactly.
	 */
	protected static final int RESULT_TO_ORDER = 546;
	/**
	 * Request code passed to getBookInfo2; the handler casts obj to BookInfo2 for it.
	 */
	protected static final int RESULT = 56;// 判断时段

	private NavigationView mNavigationView;// 导航

	private RelativeLayout rl_time, rl_num, rl_reason, rl_style, rl_position,
			rl_color, rl_type, rl_worry, rl_out,rl_choose,rl_time2;

	private TextView tv_choose, tv_num, tv_reason, tv_style, tv_position,
			tv_color, tv_type, tv_worry, tv_money, tv_ifout, tv_calendar,
			tv_time, tv_cjbId, tv_money_pj,tv_time2;

	private LinearLayout ll_theme, ll_cameraman;

	private HorizontalScrollView hsv1;

	private EditText et_contacts;

	private Button bt_confirm;

	private Context mContext;

	private ProgressDialog mDialog;// 小菊花

	/**
	 * Option lists rebuilt by onResult from the Order reply; mTimeList is built from the start,
	 * end and timeBlock extras rather than from the reply.
	 */
	private List<RoomStyle> mHoomStyle, mLocations, mColors, mStyles, mThemes,
			mWorrys, mMoneys, mReasons, mPhotoGrapherList,mCList,mTimeList;
	private List<Person> mPeoples;

	private ImageLoader mImageLoader;

	private List<ThemeView> mViewList;

	/**
	 * Ids of the current picks, kept alongside the matching fields in mTheData.
	 */
	private String mLayout1Id, mLayout2Id, mLayout3Id, mStyleId, mThemeId,
			mWorryId, mPersonNumId, mReasonId, mGrapherId,mChooseId;

	/**
	 * Cost text from the Order reply; confirm and the person-count callback copy it into
	 * mTheData.cost.
	 */
	private String mPjxf;

	private List<ThemeView> mGraphetList;

	private View mCarView;
	private View mCenterDialogView;

	private Dialog mCenterDialog;

	private Button okBtn;
	private Button cancelBtn;
	private Button back_today;
	private ImageButton ib_right1, ib_left1, ib_back;

	/**
	 * Request code for ChooseThemeActivity; onActivityResult finishes this screen only for this
	 * code with RESULT_OK.
	 */
	private static final int OPEN_NEXT = 1;
	/**
	 * Request code for getOrderInfo; the handler casts its obj to ToOrderResult.
	 */
	private static final int RESULT_ORDER = 0x112;
	
	
	/**
	 * start and end must begin with two hour digits and timeBlock must be a positive whole number
	 * of hours; onResult builds the hour list from them.
	 */
	private String mStartTime,mEndTime,mTimeBlock;

	/**
	 * Created in initData, filled by onResult and by every pick callback, and sent as the
	 * Serializable "data" extra to the theme screen.
	 */
	private TheData mTheData;

	// 定义一个Handler类处理结果
	private Handler handler = new Handler() {
		// Every message dismisses the spinner first, errors included, so it cannot stay on screen
		// after any reply.
		public void handleMessage(Message msg) {
			if (mDialog != null) {
				mDialog.dismiss();
			}
			switch (msg.what) {
			case RESULT_TO_ORDER:
				String message = (String) msg.obj;
				Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
				if (message.equals("预约成功")) {
					finish();
				}
				break;
			case DataRequest.REQUEST_ERROR:
				String error = (String) msg.obj;
				CommonUtil.showToask(mContext, error);
				break;
			case RESULT:
				BookInfo2 info = (BookInfo2) msg.obj;
				onResultTheme(info);
				break;
			case RESULT_ORDER:
				ToOrderResult orderResult = (ToOrderResult) msg.obj;
				Order order = orderResult.data;
				// A reply without data leaves every row at its layout text and mTheData unfilled.
				if (order != null) {
					onResult(order);
				}
				break;
			default:
				break;
			}
		}

		

	};

	/**
	 * A null data field means the chosen time is outside business hours. Otherwise a non-empty
	 * theme list opens the theme screen with mTheData only; the list itself is not passed. An
	 * empty list asks the user to choose again.
	 */
	private void onResultTheme(BookInfo2 info) {
		if (info.data==null) {
			Toast.makeText(mContext, "预约时间不在影楼的营业时间", Toast.LENGTH_SHORT).show();
		}else{
			List<RoomStyle> themelist=info.data.themelist;
			if (themelist!=null&&themelist.size()>0) {
				Intent intent = new Intent();
				Bundle bundle=new Bundle();
				bundle.putSerializable("data", mTheData);
				intent.putExtras(bundle);
				intent.setClass(mContext, ChooseThemeActivity.class);
				startActivityForResult(intent, OPEN_NEXT);

			}else{
				Toast.makeText(mContext, "重新选择", Toast.LENGTH_SHORT).show();
			}
			
		}
		
	}

	/**
	 * Makes new lists on every call, so a second reply replaces the options instead of adding to
	 * them. For each list the first entry is preselected into its TextView, its id field and
	 * mTheData.
	 */
	private void onResult(Order order) {
		mHoomStyle = new ArrayList<RoomStyle>();
		mLocations = new ArrayList<RoomStyle>();
		mColors = new ArrayList<RoomStyle>();
		mPeoples = new ArrayList<Person>();
		mStyles = new ArrayList<RoomStyle>();
		mThemes = new ArrayList<RoomStyle>();
		mWorrys = new ArrayList<RoomStyle>();
		mReasons = new ArrayList<RoomStyle>();

		mPjxf = order.pjxf;
		// An empty cost text leaves tv_money_pj and mTheData.cost untouched.
		if (!CommonUtil.isEmpty(mPjxf)) {
			tv_money_pj.setText(mPjxf);
			mTheData.cost=mPjxf;
		}
		List<Person> personList = order.personList;
		// Entries are copied as they are; unlike the lists below, null entries are not skipped
		// here.
		for (Person person : personList) {
			mPeoples.add(person);
		}

		List<RoomStyle> layoutList = order.layoutList;
		for (RoomStyle roomStyle : layoutList) {
			if (roomStyle != null) {
				mHoomStyle.add(roomStyle);
			}
		}
		List<RoomStyle> resonList = order.resonList;
		for (RoomStyle roomStyle : resonList) {
			if (roomStyle != null) {
				mReasons.add(roomStyle);
			}
		}

		// Entries are sorted by listName, ignoring case, into four lists; those with a null or
		// other listName are dropped.
		List<RoomStyle> zdList = order.zdList;
		for (RoomStyle roomStyle : zdList) {
			String lName = roomStyle.listName;
			if (lName == null) {
				continue;
			}
			// 区分数据
			if (lName.equalsIgnoreCase("layout_list2")) {
				mLocations.add(roomStyle);
			}
			if (lName.equalsIgnoreCase("layout_list3")) {
				mColors.add(roomStyle);
			}
			if (lName.equalsIgnoreCase("style_list")) {
				mStyles.add(roomStyle);
			}
			if (lName.equalsIgnoreCase("worry_list")) {
				mWorrys.add(roomStyle);
			}
		}
		// Overwrites the cost set from mPjxf above, so after onResult mTheData.cost is the first
		// person's cost; confirm sets it back to mPjxf.
		if (mPeoples != null && mPeoples.size()>0) {
			tv_num.setText(mPeoples.get(0).name);
			mTheData.personNum=mPeoples.get(0).name;
			mTheData.personNumId=mPeoples.get(0).personNumId;
			mTheData.cost=mPeoples.get(0).cost;
			mPersonNumId = mPeoples.get(0).personNumId;
		}
		if (mReasons != null && mReasons.size()>0) {
			tv_reason.setText(mReasons.get(0).name);
			mTheData.reason=mReasons.get(0).name;
			mTheData.reasonId=mReasons.get(0).id;
			mReasonId = mReasons.get(0).id;
		}
		if (mHoomStyle != null && mHoomStyle.size()>0) {
			tv_style.setText(mHoomStyle.get(0).name);
			mTheData.layout1=mHoomStyle.get(0).name;
			mTheData.mLayout1Id=mHoomStyle.get(0).id;
			mLayout1Id = mHoomStyle.get(0).id;
		}
		if (mLocations != null && mLocations.size()>0) {
			tv_position.setText(mLocations.get(0).name);
			mTheData.layout2=mLocations.get(0).name;
			mTheData.mLayout2Id=mLocations.get(0).id;
			mLayout2Id = mLocations.get(0).id;
		}
		if (mColors != null && mColors.size()>0) {
			tv_color.setText(mColors.get(0).name);
			mTheData.layout3=mColors.get(0).name;
			mTheData.mLayout3Id=mColors.get(0).id;
			mLayout3Id = mColors.get(0).id;
		}
		if (mStyles != null && mStyles.size()>0) {
			tv_type.setText(mStyles.get(0).name);
			mTheData.style=mStyles.get(0).name;
			mTheData.mStyleId=mStyles.get(0).id;
			mStyleId = mStyles.get(0).id;
		}
		if (mWorrys != null && mWorrys.size()>0) {
			tv_worry.setText(mWorrys.get(0).name);
			mTheData.worry=mWorrys.get(0).name;
			mTheData.mWorryId=mWorrys.get(0).id;
			mWorryId = mWorrys.get(0).id;
		}
		// Matches the field default and the id of the "否" option offered by the rl_out row.
		mTheData.isDoor="N";
		mViewList = new ArrayList<ThemeView>();

		//初始化套餐
		List<Taocan> taocanlist = order.taocanList;
		// Packages are turned into RoomStyle entries so the same toChoose dialog and ChooseAdapter
		// can list them.
		mCList = new ArrayList<RoomStyle>();
		for (Taocan taocan : taocanlist) {
			RoomStyle roomStyle = new RoomStyle();
			roomStyle.id = taocan.id;
			roomStyle.name = taocan.taoCanName;
			mCList.add(roomStyle);
		}
		//初始化时间
		String start=mStartTime.substring(0,2);
		String end=mEndTime.substring(0,2);
		int st=Integer.parseInt(start);
		int en=Integer.parseInt(end);
		List<Integer> timeList=new ArrayList<Integer>();
		int block=Integer.parseInt(mTimeBlock);
		// The end hour is included only if a step lands on it. With start 09, end 18 and block 3
		// the hours are 9, 12, 15, 18; with block 4 they are 9, 13, 17.
		for(int i=st;i<=en; i+=block ){
			timeList.add(i);
		}
		if (mCList != null && mCList.size()>0) {
			tv_choose.setText(mCList.get(0).name);
			mTheData.choose=mCList.get(0).name;
			mTheData.chooseId=mCList.get(0).id;
			mChooseId = mCList.get(0).id;
			mTheData.chooseId=mCList.get(0).id;
		}
		mTimeList=new ArrayList<RoomStyle>();
		for(Integer time:timeList){
			RoomStyle style=new RoomStyle();
			// Hours below ten become text such as "9:00" with no leading zero; confirm pads them
			// before parsing.
			style.name=time+":00";
			mTimeList.add(style);
		}
		// The first hour is only shown; it reaches mTheData when confirm reads tv_time2.
		tv_time2.setText(mTimeList.get(0).name);
	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_toorder);
		// initUI runs first because it sets mContext and the views that initData and the handler
		// use.
		initUI();
		initData();
	}

	

	/**
	 * 初始化UI
	 */

	private void initUI() {
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		rl_time = (RelativeLayout) findViewById(R.id.rl_time);
		rl_num = (RelativeLayout) findViewById(R.id.rl_num);
		rl_reason = (RelativeLayout) findViewById(R.id.rl_reason);
		rl_style = (RelativeLayout) findViewById(R.id.rl_style);
		rl_position = (RelativeLayout) findViewById(R.id.rl_position);
		rl_color = (RelativeLayout) findViewById(R.id.rl_color);
		rl_type = (RelativeLayout) findViewById(R.id.rl_type);
		rl_worry = (RelativeLayout) findViewById(R.id.rl_worry);
		tv_money_pj = (TextView) findViewById(R.id.tv_money_pj);
		rl_out = (RelativeLayout) findViewById(R.id.rl_out);
		ll_theme = (LinearLayout) findViewById(R.id.ll_theme);
		ll_cameraman = (LinearLayout) findViewById(R.id.ll_cameraman);

		et_contacts = (EditText) findViewById(R.id.et_contacts);

		bt_confirm = (Button) findViewById(R.id.bt_confirm);

		tv_num = (TextView) findViewById(R.id.tv_num);
		tv_reason = (TextView) findViewById(R.id.tv_reason);
		tv_style = (TextView) findViewById(R.id.tv_style);
		tv_position = (TextView) findViewById(R.id.tv_position);
		tv_color = (TextView) findViewById(R.id.tv_color);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_worry = (TextView) findViewById(R.id.tv_worry);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_ifout = (TextView) findViewById(R.id.tv_ifout);
		tv_calendar = (TextView) findViewById(R.id.tv_calendar);
		tv_time = (TextView) findViewById(R.id.tv_time);
		hsv1 = (HorizontalScrollView) findViewById(R.id.hsv1);
		ib_right1 = (ImageButton) findViewById(R.id.ib_right1);
		ib_left1 = (ImageButton) findViewById(R.id.ib_left1);

		tv_cjbId = (TextView) findViewById(R.id.tv_cjbId);
		
		rl_choose=(RelativeLayout)findViewById(R.id.rl_choose);
		tv_choose = (TextView) findViewById(R.id.tv_choose);
		rl_time2=(RelativeLayout) findViewById(R.id.rl_time2);
		tv_time2 = (TextView) findViewById(R.id.tv_time2);

		ib_left1.setOnClickListener(this);
		ib_right1.setOnClickListener(this);
		ib_back.setOnClickListener(this);
		// Assigned here, before initData, which needs it for the spinner, the wheel view and the
		// request.
		mContext = this;
		rl_time.setOnClickListener(this);
		rl_num.setOnClickListener(this);
		rl_reason.setOnClickListener(this);
		rl_style.setOnClickListener(this);
		rl_position.setOnClickListener(this);
		rl_color.setOnClickListener(this);
		rl_type.setOnClickListener(this);
		rl_worry.setOnClickListener(this);
		rl_out.setOnClickListener(this);
		bt_confirm.setOnClickListener(this);
		rl_choose.setOnClickListener(this);
		rl_time2.setOnClickListener(this);

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Created before the request so the handler's onResult has an object to fill.
		mTheData=new TheData();
		tv_cjbId.setText(UserManager.INSTANCE.getCjbId());
		// 日历时间选择控件
		initCarlendar();
		mImageLoader = ImageLoader.getInstance();
		Intent intent = getIntent();
		mYinglouId = intent.getStringExtra("id");
		mTimeBlock = intent.getStringExtra("timeBlock");
		mStartTime = intent.getStringExtra("start");
		mEndTime = intent.getStringExtra("end");
		
		mDialog = CommonUtil.getInstance().showMyDialog(mContext);
		// Asynchronous; the answer comes back through handler as RESULT_ORDER or
		// DataRequest.REQUEST_ERROR.
		DataRequest.getInstance().getOrderInfo(mYinglouId, RESULT_ORDER,
				handler);
		mTheData.yinglouId=mYinglouId;
	}

	private String mYinglouId;

	/**
	 * 初始化日历
	 */

	private void initCarlendar() {
		mCarView = LayoutInflater.from(mContext).inflate(
				R.layout.view_carlenday, null);
		initWheelTime(mCarView, tv_calendar);
	}

	/**
	 * 滚动日历
	 * 
	 * @param mTimeView
	 * @param mText
	 */

	public void initWheelTime(View mTimeView, final TextView mText) {
		final AbWheelView mWheelViewYY = (AbWheelView) mTimeView
				.findViewById(R.id.wheelView1);
		final AbWheelView mWheelViewMM = (AbWheelView) mTimeView
				.findViewById(R.id.wheelView2);
		final AbWheelView mWheelViewDD = (AbWheelView) mTimeView
				.findViewById(R.id.wheelView3);
		okBtn = (Button) mTimeView.findViewById(R.id.okBtn);
		cancelBtn = (Button) mTimeView.findViewById(R.id.cancelBtn);
		back_today = (Button) mTimeView.findViewById(R.id.back_today);

		mWheelViewYY.setCenterSelectDrawable(getResources().getDrawable(
				R.drawable.wheel_select));
		mWheelViewMM.setCenterSelectDrawable(getResources().getDrawable(
				R.drawable.wheel_select));
		mWheelViewDD.setCenterSelectDrawable(getResources().getDrawable(
				R.drawable.wheel_select));

		AbWheelUtil.initWheelDatePicker4(this, mText, mWheelViewYY,
				mWheelViewMM, mWheelViewDD, okBtn, cancelBtn, 2013, 1, 1, 2000,
				2099, true);

		okBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// When AbWheelUtil.isOneMonth() is false the date is rejected with a toast and the
				// dialog stays open.
				if (AbWheelUtil.isOneMonth()) {
					// removeDialog(2) dismisses the managed dialog and forgets it, so the next
					// showDialog(2) calls onCreateDialog again.
					removeDialog(2);
					mToOrderTime = AbWheelUtil.getCurrentTime();
					mText.setText(mToOrderTime);
					rl_time.setSelected(true);
				} else {
					Toast.makeText(mContext, "客官,预约时间不能提前一个月",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				removeDialog(2);
			}
		});
		back_today.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar calendar = Calendar.getInstance();
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH) + 1;
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				LogUtil.d("TAG", year + "nian" + month + "yue" + day);
				// Item indexes assume the year wheel starts at 2000: year Y is item Y − 2000,
				// month m (1 to 12) is item m − 1, since Calendar.MONTH counts from 0, and day d
				// is item d − 1.
				mWheelViewYY.setCurrentItem(year - 2000);
				mWheelViewMM.setCurrentItem(month - 1);
				mWheelViewDD.setCurrentItem(day - 1);
			}
		});
	}

	private WindowManager mWindowManager = null;
	/**
	 * Placeholder sizes, replaced by the real display size on each showMyDialog call.
	 */
	public int diaplayWidth = 320;
	public int diaplayHeight = 480;
	/**
	 * Mirrored into mTheData.isDoor by the rl_out callback.
	 */
	private String isDoor = "N";

	/**
	 * Builds the window settings only the first time; later calls just swap the content. The width
	 * is the display width minus number, for example 720 − 40 = 680 pixels. showDialog(2) then
	 * shows it through onCreateDialog.
	 */
	private void showMyDialog(View contentView, int number) {
		mWindowManager = this.getWindowManager();
		Display display = mWindowManager.getDefaultDisplay();
		diaplayWidth = display.getWidth();
		diaplayHeight = display.getHeight();
		mCenterDialogView = contentView;
		if (mCenterDialog == null) {
			mCenterDialog = new Dialog(mContext);
			mCenterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			Window window = mCenterDialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			window.setGravity(Gravity.CENTER);
			lp.width = diaplayWidth - number;
			lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
			window.setAttributes(lp);
			window.setWindowAnimations(android.R.style.Animation_Dialog);
		}
		mCenterDialog.setContentView(mCenterDialogView,
				new LinearLayout.LayoutParams(diaplayWidth - number,
						LinearLayout.LayoutParams.WRAP_CONTENT));
		showDialog(2);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// Only id 2 maps to a dialog; any other id gets null.
		case 2:
			dialog = mCenterDialog;
			break;
		default:
			break;
		}
		return dialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.ib_left1:
			hsv1.arrowScroll(HorizontalScrollView.FOCUS_LEFT);
			break;
		case R.id.ib_right1:
			hsv1.arrowScroll(HorizontalScrollView.FOCUS_RIGHT);
			break;
		// 预约
		case R.id.bt_confirm:
			// Resets the cost to the order's text before each submit, replacing any per-person
			// cost.
			mTheData.cost=mPjxf;
			String time = tv_calendar.getText().toString();
			String time2 = tv_time2.getText().toString();
			// Pads a one-digit hour so the parsed text is "<date> 09:00:00" rather than "<date>
			// 9:00:00". An empty time has no hour; it can't be read and counts as past.
			int point = time2.indexOf(":");
			String hour = time2.substring(0, Math.max(point, 0));
			if (hour.length() < 2) {
				time2 = "0" + time2;
			}
			LogUtil.e(TAG, "time= " + time + " time2= " + time2);
			long cTime = CommonUtil.changeToTimeStamp1(time + " " + time2
					+ ":00");
			long currentTimeMillis = System.currentTimeMillis();// 系统时间戳
			// A rejected time returns before mTheData.time and time2 change, so they keep their
			// last accepted values.
			if (cTime < currentTimeMillis) {
				Toast.makeText(mContext, "预约时间不能小于当前时间",
						Toast.LENGTH_SHORT).show();
				return;
			}

			mTheData.time=time;
			mTheData.time2=time2;
			
			// Only the types "相册" and "放大" send a request, at most one per click; any other type
			// passes the time check and sends nothing.
			if (tv_type.getText().toString().trim().equals("相册")) {
				DataRequest.getInstance().getBookInfo2(mTheData.yinglouId,mTheData.time,mTheData.time2,mTheData.personNum,mTheData.layout1,mTheData.reason,RESULT, handler);
				break;
			}
			if (tv_type.getText().toString().trim().equals("放大")) {
				DataRequest.getInstance().getBookInfo2(mTheData.yinglouId,mTheData.time,mTheData.time2,mTheData.personNum,mTheData.layout1,mTheData.reason,RESULT, handler);
			}
			break;
		
		case R.id.rl_choose:
			toChoose(mCList, new MyCallBack() {
				@Override
				public void callBack(RoomStyle style) {
					tv_choose.setText(style.name);
					mChooseId=style.id;
					mTheData.choose=style.name;
					mTheData.chooseId=style.id;
					rl_choose.setSelected(true);
				}
			});
			break;
			
		// 日历
		case R.id.rl_time:
			// Removing first makes onCreateDialog run again, so the dialog shown is the one
			// holding the content showMyDialog just set.
			removeDialog(2);
			showMyDialog(mCarView, 40);
			break;
		case R.id.rl_time2:
			// The hour pick only changes the text; confirm reads tv_time2 when it submits.
			toChoose(mTimeList, new MyCallBack() {
				@Override
				public void callBack(RoomStyle style) {
					tv_time2.setText(style.name);
					rl_time2.setSelected(true);
				}
			});
			break;
		case R.id.rl_num:
			// Person rows use toChoose2; the callback sets the cost to mPjxf, not to the picked
			// person's cost.
			toChoose2(mPeoples, new MyCallBack2() {
				@Override
				public void callBack(Person person) {
					tv_num.setText(person.name);
					mPersonNumId = person.personNumId;
					mTheData.personNum=person.name;
					mTheData.personNumId=person.personNumId;
					LogUtil.e("TAG", mPjxf+"BBBBBBBBBBBBB");
					mTheData.cost=mPjxf;
					rl_num.setSelected(true);
				}

				
			});
			break;
		case R.id.rl_reason:
			toChoose(mReasons, new MyCallBack() {
				@Override
				public void callBack(RoomStyle style) {
					tv_reason.setText(style.name);
					mReasonId = style.id;
					mTheData.reason=style.name;
					mTheData.reasonId=style.id;
					rl_reason.setSelected(true);
				}
			});
			break;
		case R.id.rl_type:
			toChoose(mStyles, new MyCallBack() {
				@Override
				public void callBack(RoomStyle style) {
					tv_type.setText(style.name);

					// "放大" shows five rows; "相册" hides three. The people and reason rows keep
					// whatever visibility they had.
					if (style.name.trim().equals("放大")) {
						rl_num.setVisibility(View.VISIBLE);
						rl_reason.setVisibility(View.VISIBLE);
						rl_style.setVisibility(View.VISIBLE);
						rl_position.setVisibility(View.VISIBLE);
						rl_color.setVisibility(View.VISIBLE);
					}
					if (style.name.trim().equals("相册")) {
						rl_style.setVisibility(View.GONE);
						rl_position.setVisibility(View.GONE);
						rl_color.setVisibility(View.GONE);

					}
					mStyleId = style.id;
					mTheData.style=style.name;
					mTheData.mStyleId=style.id;
					rl_type.setSelected(true);
				}
			});
			break;
		case R.id.rl_style:
			toChoose(mHoomStyle, new MyCallBack() {
				@Override
				public void callBack(RoomStyle style) {
					tv_style.setText(style.name);
					mLayout1Id = style.id;
					mTheData.layout1=style.name;
					mTheData.mLayout1Id=style.id;
					rl_style.setSelected(true);
				}
			});
			break;
		case R.id.rl_position:
			toChoose(mLocations, new MyCallBack() {
				@Override
				public void callBack(RoomStyle style) {
					tv_position.setText(style.name);
					mLayout2Id = style.id;
					mTheData.layout2=style.name;
					mTheData.mLayout2Id=style.id;
					rl_position.setSelected(true);
				}
			});
			break;
		case R.id.rl_color:
			toChoose(mColors, new MyCallBack() {
				@Override
				public void callBack(RoomStyle style) {
					tv_color.setText(style.name);
					mLayout3Id = style.id;
					mTheData.layout3=style.name;
					mTheData.mLayout3Id=style.id;
					rl_color.setSelected(true);
				}
			});
			break;
		case R.id.rl_worry:
			toChoose(mWorrys, new MyCallBack() {
				@Override
				public void callBack(RoomStyle style) {
					tv_worry.setText(style.name);
					mWorryId = style.id;
					mTheData.worry=style.name;
					mTheData.mWorryId=style.id;
					rl_worry.setSelected(true);
				}
			});
			break;

		// 外拍道具
		case R.id.rl_out:
			final CharSequence[] sequences = new CharSequence[] { "是", "否" };
			// Built anew on each click; the ids "Y" and "N" are what reach isDoor and
			// mTheData.isDoor.
			List<RoomStyle> list = new ArrayList<RoomStyle>();
			RoomStyle roomStyle = new RoomStyle();
			roomStyle.name = "是";
			roomStyle.id = "Y";

			RoomStyle roomStyle2 = new RoomStyle();
			roomStyle2.name = "否";
			roomStyle2.id = "N";
			list.add(roomStyle);
			list.add(roomStyle2);
			toChoose(list, new MyCallBack() {
				@Override
				public void callBack(RoomStyle style) {
					tv_ifout.setText(style.name);
					isDoor = style.id;
					mTheData.isDoor=style.id;
					rl_out.setSelected(true);
				}
			});
			break;
		// 摄影师
		case R.id.photographer:
			// The index is stored as a tag under R.id.tv_title; only the view at that index shows
			// its marker.
			int postion = (Integer) v.getTag(R.id.tv_title);
			RoomStyle grapher = mPhotoGrapherList.get(postion);
			mGrapherId = grapher.id;
			for (int i = 0; i < mGraphetList.size(); i++) {
				ThemeView view = mGraphetList.get(i);
				ImageView iv_sele = (ImageView) view
						.findViewById(R.id.iv_sele);
				if (i != postion) {
					iv_sele.setVisibility(View.INVISIBLE);
				} else {
					iv_sele.setVisibility(View.VISIBLE);
				}
			}
			break;
		// 主题
		case R.id.themeView:
			int position = (Integer) v.getTag(R.id.imageView);
			// The index actually used comes from the view's getPosition, so it must match the
			// order of mThemes and mViewList.
			position = ((ThemeView) v).getPosition();
			RoomStyle themeStyle = mThemes.get(position);
			mThemeId = themeStyle.id;
			for (int i = 0; i < mViewList.size(); i++) {
				ThemeView view = mViewList.get(i);
				ImageView iv_sele = (ImageView) view
						.findViewById(R.id.iv_sele);
				if (i != position) {
					iv_sele.setVisibility(View.INVISIBLE);
				} else {
					iv_sele.setVisibility(View.VISIBLE);
				}
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Success on the theme screen closes this one too; any other result keeps the form open
		// for changes.
		if (requestCode == OPEN_NEXT && resultCode == Activity.RESULT_OK) {
			finish();
		}
	}
	/**
	 * Receives the RoomStyle picked in a toChoose dialog.
	 */
	public interface MyCallBack {
		public void callBack(RoomStyle style);

	}

	/**
	 * The tapped row index is used directly on list, so ChooseAdapter2 must show the people in
	 * list order.
	 */
	public void toChoose2(final List<Person> list, final MyCallBack2 callBack) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		ChooseAdapter2 chooseAdapter = new ChooseAdapter2(mContext, list);
		builder.setAdapter(chooseAdapter, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Person person = list.get(which);
				callBack.callBack(person);
			}

		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Receives the Person picked in a toChoose2 dialog.
	 */
	public interface MyCallBack2 {
		public void callBack(Person person);
	}
	/**
	 * Like toChoose2 but for RoomStyle lists; the dialog closes on tap and the callback runs with
	 * list.get(which).
	 */
	public void toChoose(final List<RoomStyle> list, final MyCallBack callBack) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		ChooseAdapter chooseAdapter = new ChooseAdapter(mContext, list);
		builder.setAdapter(chooseAdapter, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				RoomStyle style = list.get(which);
				callBack.callBack(style);
			}

		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

}
