/*
 * Lets the user rate and write a review, or confirm cancelling it. The reviewed id is chosen at
 * start: from the "ID" extra when the action is "YUYUE", or from UserManager when there is no
 * action. Submitting sends the text and rating with that id. The back button and the back key both
 * open a confirm dialog whose positive button sends a cancel request. Replies and errors all come
 * back through one handler, keyed by RESULT, RESULT_CANCLE and REQUEST_ERROR, which also closes
 * the wait dialog.
 */
package com.telvebex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.telvebex.app.UserManager;
import com.telvebex.http.DataRequest;
import com.telvebex.util.CommonUtil;
import com.telvebex.util.LogUtil;

public class ToCommentActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "ToCommentActivity";
	/**清楚评论返回码*/
	protected static final int RESULT_CANCLE = 34;
	/**返回码*/
	protected static final int RESULT = 8771;
	/**后退按钮*/
	private ImageButton ib_back;
	/**客户名字*/
	private TextView tv_name;
	/**打分条*/
	private RatingBar ratingBar;
	/**评论内容*/
	private EditText et_content;
	/**提交按钮*/
	private Button bt_sub;
	/**上下文*/
	private Context mContext;
	/** 等待框 */
	private ProgressDialog mDialog;
	/**
	 * Set only for the "YUYUE" action; when non-empty it takes precedence over user, both for
	 * submitting and for the saved id.
	 */
	private String userId;
	/**
	 * Review id read from UserManager when the intent has no action.
	 */
	private  String user;
	private Handler handler = new Handler() {
		
		public void handleMessage(Message msg) {

			if (mDialog != null) {
				mDialog.dismiss();
			}

			switch (msg.what) {
				case RESULT:
					String message = (String) msg.obj;
					// Only this exact reply text counts as success. The reviewed id (the one sent)
					// is then stored in "PJ" under itself, and the result is set to RESULT_OK.
					// The toast is still shown while the screen finishes.
					if(message.equals("评论成功")) {
						SharedPreferences sp = getSharedPreferences("PJ",
								MODE_PRIVATE);
						SharedPreferences.Editor edit = sp.edit();
						// This is the same choice as in onClick, so the key saved is the id the
						// review was sent for.
						String id = CommonUtil.isEmpty(userId) ? user : userId;
						edit.putString(id, id);
						edit.commit();
						setResult(RESULT_OK);
						finish();
					}
					CommonUtil.showToask(mContext, message);
					
					break;
				case RESULT_CANCLE:
					String cancelMessage = (String) msg.obj;
					"取消评论成功".equalsIgnoreCase(cancelMessage);
					// Any cancel reply, whatever its text, ends the screen with RESULT_OK.
					setResult(RESULT_OK);
					finish();
					break;
				case DataRequest.REQUEST_ERROR:// 失败
					String error = (String) msg.obj;
					CommonUtil.showToask(mContext, error);
					break;
		
				}
	
			};
	
		};
		
		/**
		 * Shared by both buttons of the confirm dialog built in onClick and onKeyDown.
		 */
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				// BUTTON_POSITIVE is the "确定" button set with setButton. "取消"
				// does nothing and the dialog just closes.
				case DialogInterface.BUTTON_POSITIVE:
					//取消评论
					DataRequest.getInstance().toCancelComment(RESULT_CANCLE, handler);
					break;
				default:
					break;
				}
			}
		};
		
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tocomment);
		this.mContext = this;
		initUI();
		initData();
	}



	/**
	 * 方法名: initUI初始化方法
	 */
	private void initUI() {
		Intent intent = getIntent();
		// With no action the id comes from UserManager; an action other than "YUYUE" leaves both
		// ids unset.
		if(intent.getAction() == null){
			user = UserManager.INSTANCE.getReviewBookId();
			
		}else if(intent.getAction().equals("YUYUE")) {
			userId = intent.getStringExtra("ID");
			LogUtil.e("TAG", "SSSSSSSSSSSSSSSSSSSS"+userId);
		}
		/**获取控件*/
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		tv_name = (TextView) findViewById(R.id.tv_name);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		et_content = (EditText) findViewById(R.id.et_content);
		bt_sub = (Button) findViewById(R.id.bt_sub);
		/**设置点击事件*/
		bt_sub.setOnClickListener(this);
		ib_back.setOnClickListener(this);
		tv_name.setText(UserManager.INSTANCE.getReviewName());
	}
	
	private void initData() {
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_back:
				AlertDialog isExit = new AlertDialog.Builder(this).create(); 
				isExit.setTitle("系统提示"); 
				isExit.setMessage("确定要取消评论吗?"); 
				isExit.setButton("确定", listener); 
				isExit.setButton2("取消", listener); 
				isExit.show();
				break;
			case R.id.bt_sub:
				String content = et_content.getText().toString().trim();
				// Blank or whitespace-only text is refused here, before any dialog is shown or
				// request is sent.
				if (TextUtils.isEmpty(content)) {
					CommonUtil.showToask(mContext, "评论内容不能为空");
					break;
				}
				
				float score = ratingBar.getRating();
				LogUtil.e(TAG, score+"");
				String fScore = String.valueOf(score);
				// 去掉 ".0" 之类的小数部分
				fScore = fScore.substring(0, fScore.length()-2);
				LogUtil.e(TAG, "score="+fScore);
				
				// The wait dialog appears only after validation passes; handler dismisses it when
				// any reply arrives.
				mDialog = CommonUtil.getInstance().showMyDialog(mContext);;
				
				if(!CommonUtil.isEmpty(userId)) {
					DataRequest.getInstance().toComment(userId, content, fScore, RESULT, handler);
				} else {
					DataRequest.getInstance().toComment(user, content, fScore, RESULT, handler);
				}
				
				break;
		}
	}
	/**
	 * 在此捕捉回退键按下的事件
	 * */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking the repeat count shows one dialog per press, not one for each repeat while the
		// key is held.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			AlertDialog isExit = new AlertDialog.Builder(this).create();
			isExit.setTitle("系统提示"); 
			isExit.setMessage("确定要取消评论吗?"); 
			isExit.setButton("确定", listener); 
			isExit.setButton2("取消", listener); 
			isExit.show();
		}
		return false;
	}
}
