/*
 * Shows a booking summary built from a Serializable TheData passed as "data", collects a phone
 * number and an optional note, and submits the order. While filling the views, findView also works
 * out the chosen theme ids, theme type and photographer id and stores them in fields at the end of
 * the class. onClick later sends those values together with the record. The request is given
 * MAKE_ORDER and the handler, and the handler shows the String it receives under that code.
 */
package com.telvebex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvebex.bean.RoomStyle;
import com.telvebex.bean.TheData;
import com.telvebex.http.DataRequest;
import com.telvebex.util.CommonUtil;
import com.telvebex.util.LogUtil;

import java.util.List;

/**
 * 确认预定页面
 *
 */
public class OrderInfoActivity extends Activity implements View.OnClickListener{

	/**
	 * Code passed to the order request; handleMessage matches it to recognise the reply.
	 */
	private static final int MAKE_ORDER = 0X11;
	private Button bt_ok;
	private ImageButton ib_back;
	private TheData mData;
	private EditText mEt_phone;
	private EditText mEt_worry;
	private Context mContext;
	private LinearLayout ll_order_jzcolor;//机“构颜色”
	private LinearLayout ll_order_fengge;//“时装风格”
	private LinearLayout ll_order_weizhi;//拍照位置
	private TextView tv_theme;//影楼主题
	private TextView tv_photoers;//专业摄影师选择
	private View ll_order_fg;//时装风格的id号
	private View ll_order_wz;//拍照位置的id号
	private View ll_order_jz;//机构颜色的id号
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderinfo);
		mContext=this;
		findView();
		initData();
	}

	private void findView() {
		Intent intent = getIntent();
		mData = (TheData) intent.getSerializableExtra("data");
		// With no record, no views are bound and no listener is set on the confirm button, so the
		// page only shows its layout.
		if (mData != null) {
			ib_back = (ImageButton) findViewById(R.id.ib_back);
			ib_back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			bt_ok = (Button) findViewById(R.id.bt_ok);

			// 套餐
			TextView tv_taocan = (TextView) findViewById(R.id.tv_taocan);

			// 日期
			TextView tv_date = (TextView) findViewById(R.id.tv_date);

			// 时间
			TextView tv_time = (TextView) findViewById(R.id.tv_time);

			// 本次造型参数
			TextView tv_num = (TextView) findViewById(R.id.tv_num);
			TextView tv_money = (TextView) findViewById(R.id.tv_money);
			TextView tv_reason = (TextView) findViewById(R.id.tv_reason);

			// 拍照位置
			TextView tv_style1 = (TextView) findViewById(R.id.tv_style1);

			// 机构颜色
			TextView tv_style2 = (TextView) findViewById(R.id.tv_style2);

			// 时装风格
			TextView tv_style3 = (TextView) findViewById(R.id.tv_style3);

			TextView tv_style4 = (TextView) findViewById(R.id.tv_style4);

			// 手机号
			mEt_phone = (EditText) findViewById(R.id.et_phone);

			// 后顾之忧
			mEt_worry = (EditText) findViewById(R.id.et_worry);
			ll_order_jzcolor = (LinearLayout) findViewById(R.id.ll_order_jzcolor);// 机“构颜色”
			ll_order_fengge = (LinearLayout) findViewById(R.id.ll_order_fengge);//“时装风格”
			TextView tv_home = (TextView) findViewById(R.id.tv_home);// 是否在家拍
			ll_order_weizhi = (LinearLayout) findViewById(R.id.ll_order_weizhi);// 拍照位置

			tv_theme = (TextView) findViewById(R.id.tv_theme);// 主题
			tv_photoers = (TextView) findViewById(R.id.tv_photoers);// 摄影师
			ll_order_fg = findViewById(R.id.ll_order_fg);// 时装风格
			ll_order_wz = findViewById(R.id.ll_order_wz);// 拍照位置
			ll_order_jz = findViewById(R.id.ll_order_jz);// 机构颜色
			
			/**
			 * 给各控件赋值
			 */
			tv_taocan.setText(mData.choose);
			tv_date.setText(mData.time);
			tv_time.setText(mData.time2);
			tv_num.setText(mData.personNum);
			LogUtil.i("TAG",  mData.cost+"AAAAAAAAAAAAAAAAAAAAA");
			tv_money.setText(mData.cost);
			tv_reason.setText(mData.reason);
			tv_style1.setText(mData.layout1);
			tv_style2.setText(mData.layout2);
			tv_style3.setText(mData.layout3);
			tv_style4.setText(mData.style);
			//如果是相册就隐藏相关布局
			if(mData.style.equals("相册")){
				ll_order_jzcolor.setVisibility(View.GONE);
				ll_order_weizhi.setVisibility(View.GONE);
				ll_order_fengge.setVisibility(View.GONE);
				ll_order_fg.setVisibility(View.GONE);
				ll_order_wz.setVisibility(View.GONE);
				ll_order_jz.setVisibility(View.GONE);
			}
			
			List<RoomStyle> themeList=mData.themeList;
			List<RoomStyle> photographerlist=mData.photographerlist;
			String theme="";
			// Each selected theme appends ",name" to theme and ",themeId" to themeIds, and
			// themeType takes the type of the last selected theme. For example, selecting A (id 1)
			// and B (id 2) gives ",A,B" and ",1,2".
			for (RoomStyle roomStyle : themeList) {
				 boolean sele = roomStyle.sele;
				 if(sele){
					 theme +=","+roomStyle.name;
					 themeIds=themeIds+","+roomStyle.themeId;
					 themeType=roomStyle.themeType;
				 }
			}
			// substring(1) drops the leading comma, turning ",A,B" into "A,B" and ",1,2" into
			// "1,2"; this expects at least one selected theme.
			tv_theme.setText(theme.substring(1,theme.length()));
			themeIds=themeIds.substring(1,themeIds.length());
			
			// Only one photographer is kept: if several are selected the last one wins, and with
			// none selected the id and name stay empty strings.
			for (RoomStyle roomStyle : photographerlist) {
				boolean sele = roomStyle.sele;
				if(sele){
					photoerIds=roomStyle.id;
					name = roomStyle.name;
				}
			}
			tv_photoers.setText(name);
			// isDoor is sent with the order unchanged; only "Y" shows as yes, and any other value
			// shows as no.
			if (mData.isDoor.equals("Y")) {
				tv_home.setText("是");
			} else {
				tv_home.setText("否");
			}
			bt_ok.setOnClickListener(this);
		}
	}
	/**
	 * Left empty; all setup happens in findView.
	 */
	private void initData() {
		
	}
	/**
	 * Created along with the activity on the UI thread, so its messages run there and may update
	 * views and finish the screen.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MAKE_ORDER:
				String message = (String) msg.obj;
				Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
				// Success is recognised only by this exact message text; any other text is just
				// shown and the page stays open.
				if (message.equals("预约成功")) {
					setResult(RESULT_OK);
					finish();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_ok:
			// Both inputs are trimmed. The phone must be non-empty and pass CommonUtil.isMobileNO
			// before anything is sent, and each failure shows its own toast.
			String mPhone = mEt_phone.getText().toString().trim();
			String worry = mEt_worry.getText().toString().trim();
			if (TextUtils.isEmpty(mPhone)) {
				Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
			} else if(!CommonUtil.isMobileNO(mPhone)){
				Toast.makeText(mContext, "手机号格式不正确", Toast.LENGTH_SHORT).show();
			}else{
				// The note is stored in the record and sent as it is, even when empty.
				mData.mWorryId = worry;
				// Date and time are joined with one space into a single value. Theme ids, theme
				// type and photographer id come from the fields filled by findView, and everything
				// else comes from the record.
				DataRequest.getInstance().order(
						mData.time + " " + mData.time2, mData.reasonId,
						mData.personNumId, themeIds, themeType, mData.mLayout1Id,
						mData.mLayout2Id, mData.mLayout3Id, mData.mWorryId,
						mData.mStyleId, mData.isDoor, mPhone, photoerIds,mData.yinglouId,
						mData.chooseId,MAKE_ORDER, handler);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Written by findView and read by onClick; they start as empty strings so the theme loop has a
	 * base to append to.
	 */
	String photoerIds = "";
	String name = "";
	String themeIds = "";
	String themeType="";
}
