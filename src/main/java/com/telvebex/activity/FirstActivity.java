/*
 * Start screen that either lets the user browse without logging in or logs in with an ID and
 * activation code through ToLogin, handling the reply in handler. A successful login stores its
 * details in UserManager.INSTANCE. When the "isOpen" extra is true, this screen only returns
 * RESULT_OK and finishes, leaving navigation to its caller. Otherwise it opens ToCommentActivity
 * when a review book id came back, or MainActivity when it did not.
 */
package com.telvebex.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.telvebex.app.UserManager;
import com.telvebex.bean.LoginData;
import com.telvebex.bean.LoginInfo;
import com.telvebex.http.DataRequest;
import com.telvebex.util.CommonUtil;

public class FirstActivity extends BaseActivity implements View.OnClickListener {
	private Button bt_stroll;
	private Button bt_activate;
	private ProgressDialog dialog;
	private EditText et_id;
	private EditText et_pass;
	protected static final int RESULT_COMMENT = 0x8373;
	private static final int RESULT_LOGIN =0X11;
	private boolean mIsOpen;

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent arg2) {
		// Only an OK result from ToCommentActivity, started with RESULT_COMMENT, moves on to
		// MainActivity. Any other result leaves the user on this screen.
		if(resultCode==RESULT_OK&&requestCode==RESULT_COMMENT){
			Intent intent=new Intent();
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first);
		
		initUI();
		setClick();
		initData();
	}
	
	private void initUI() {
		bt_stroll=(Button) findViewById(R.id.bt_stroll);
		bt_activate=(Button) findViewById(R.id.bt_activate);
		et_id=(EditText) findViewById(R.id.et_id);
		et_pass=(EditText) findViewById(R.id.et_pass);
	}


	private void setClick() {
		bt_stroll.setOnClickListener(this);
		bt_activate.setOnClickListener(this);
	}

	
	private void initData() {
		// isOpen defaults to false, which means this screen opens the next one itself.
		mIsOpen=getIntent().getBooleanExtra("isOpen", false);	
	}

	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.bt_activate :
			String id = et_id.getText().toString().trim();
			String pass = et_pass.getText().toString().trim();
			// Because of trim, input made only of whitespace counts as empty. The ID is checked
			// before the activation code, so only one toast shows at a time.
			if(id!=null&&id.length()==0){
				Toast.makeText(this, "传家宝ID不能为空", Toast.LENGTH_SHORT).show();
			}else if(pass!=null&&pass.length()==0){
				Toast.makeText(this, "激活码不能为空", Toast.LENGTH_SHORT).show();
			}else{
				dialog = CommonUtil.getInstance().showMyDialog(this);
				DataRequest.getInstance().ToLogin(id, pass,RESULT_LOGIN,  handler);
			}
			
			break;
		case R.id.bt_stroll:
			// Browsing clears the login flag before leaving, so a guest is never marked as logged
			// in.
			UserManager.INSTANCE.setLogin(false);
			if(mIsOpen){
				setResult(RESULT_OK);
			}else{
				intent=new Intent();
				intent.setClass(this, MainActivity.class);
				startActivity(intent);
			}
			finish();
			break;
		}
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(dialog!=null){
				dialog.dismiss();
			}
			switch (msg.what) {
			case RESULT_LOGIN:
				LoginInfo loginInfo  =  (LoginInfo) msg.obj;
				// A reply without data is a failed login, and its msg text is shown instead.
				if(loginInfo.data!=null){
                  LoginData data = loginInfo.data;
                    
                  //把登陆的信息保存到UserManager中
                  UserManager.INSTANCE.setLogin(true);
                  UserManager.INSTANCE.setCjbId(data.cjbId);
                  UserManager.INSTANCE.setCheckCode(data.checkCode);
                  UserManager.INSTANCE.setReviewBookId(data.reviewBookId);
                  UserManager.INSTANCE.setReviewName(data.name);              
                  if(mIsOpen){
						setResult(RESULT_OK);
						finish();
					}else{
						// This screen stays open while the review screen runs, so onActivityResult
						// can later send the user on to MainActivity.
						if(!TextUtils.isEmpty(UserManager.INSTANCE.getReviewBookId())){
							/**
							 * 跳到评价页面
							 */
							Intent intent=new Intent();
							intent.setClass(FirstActivity.this, ToCommentActivity.class);
							startActivityForResult(intent, RESULT_COMMENT);
						}else{
							Intent intent=new Intent();
							intent.setClass(FirstActivity.this, MainActivity.class);
							startActivity(intent);
							finish();
						}
					}
				}else{
					Toast.makeText(FirstActivity.this,loginInfo.msg, Toast.LENGTH_SHORT).show();
				}
	
				break;
			// JSON_ERROR carries a message string that is shown as a toast.
			case DataRequest.JSON_ERROR:
				String message = (String) msg.obj;
				Toast.makeText(FirstActivity.this,message, Toast.LENGTH_SHORT).show();
				break;
			// REQUEST_ERROR is the last case, so no break is needed after its toast.
			case DataRequest.REQUEST_ERROR:
				String error  = (String) msg.obj;
				Toast.makeText(FirstActivity.this, error, Toast.LENGTH_SHORT).show();
			}
		}
	};

}
