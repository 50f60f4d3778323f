/*
 * Shows one photographer's profile and reviews. The name and avatar come from intent extras, and
 * two requests keyed by the "caId" extra fetch the detail (RESULT) and the reviews
 * (RESULT_PINGJIA). Both replies arrive at one handler, which tells them apart by message code and
 * dismisses the one progress dialog on each message. The handler also accepts RESULT_COMMENT,
 * whose data sets the area text through onResult. Images are loaded with the app's own util
 * ImageLoader, using names appended to Constant.PIC_URL.
 */
package com.telvebex.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.telvebex.adapter.CameramanCommentAdapter;
import com.telvebex.app.Constant;
import com.telvebex.bean.CamerCom;
import com.telvebex.bean.CamerComData;
import com.telvebex.bean.CamerComResult;
import com.telvebex.bean.CamerDetail;
import com.telvebex.bean.CamerDetailResult;
import com.telvebex.bean.MyReview;
import com.telvebex.http.DataRequest;
import com.telvebex.util.CommonUtil;
import com.telvebex.util.ImageLoader;

import java.util.List;

public class CommentActivity  extends Activity implements View.OnClickListener {
	private ImageButton ib_back;
	private LinearLayout ll_comment;
	private Context mContext;
	private ProgressDialog mDialog;
	private TextView tv_name;
	private TextView tv_area;
	private CircularImageView iv_head;
	private ImageView imageView;
	private ImageLoader mImageLoader;
	private List<CamerCom>  camerCommentList;
	private List<MyReview> myReviewList;
	protected static final int RESULT_COMMENT = 0x998;
	private static final int RESULT = 0x11;
	protected static final int RESULT_PINGJIA = 0x999;
	private ListView camer_listView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		mContext=this;
		
		initUI();
		initData();
	}
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (mDialog != null) 
				mDialog.dismiss();
			switch (msg.what) {
				case RESULT_COMMENT:
					CamerComResult camerComResult = (CamerComResult)msg.obj;
					CamerComData data = camerComResult.data;
					onResult(data);
					break;
				case RESULT_PINGJIA:
					CamerComResult result  = (CamerComResult) msg.obj;
					// Reviews are listed only when the reply holds a non-empty list; a null or
					// empty result shows a "no reviews" toast instead. Each such reply creates a
					// new adapter.
					if(result!=null&&result.getData()!=null&&result.getData().getData().size()>0){
						camerCommentList = result.getData().getData();
						CameramanCommentAdapter adapter = new CameramanCommentAdapter(CommentActivity.this, camerCommentList);
						camer_listView.setAdapter(adapter);
					}else{
						CommonUtil.showToask(mContext, "暂无评价");
					}
					break;
				case RESULT:
					CamerDetailResult camerDetail = (CamerDetailResult) msg.obj;
					// Only the background of the detail reply is used; setBackgroudImg reads it.
					CamerDetail caDetail = camerDetail.data;
					setBackgroudImg(caDetail);
					break;
				
				case DataRequest.REQUEST_ERROR:
					String error = (String) msg.obj;
					CommonUtil.showToask(mContext, error);
				
			}
		};
	};
	private void setBackgroudImg(CamerDetail caDetail) {
		String background = caDetail.background;
		// An empty or missing background name leaves imageView showing its layout image.
		if(background==null||background.isEmpty()){
			
		}else{
			mImageLoader.DisplayImage(Constant.PIC_URL+background, imageView,false);
		}
	}
	private void onResult(CamerComData data) {
		// A null data object leaves the area text unchanged.
		if(data!=null){
			List<CamerCom> camerList = data.data;
			// The city from the reply becomes the area text.
			tv_area.setText(data.city);
			if(!camerList.equals(null)&&camerList.size()==0){
				
			}
		}
		
	}
	private void initUI() {
		ib_back=(ImageButton) findViewById(R.id.ib_back);
		ll_comment=(LinearLayout) findViewById(R.id.ll_comment);
		ib_back.setOnClickListener(this);
		tv_name=(TextView) findViewById(R.id.tv_name);
		tv_area=(TextView) findViewById(R.id.tv_area);
		iv_head=(CircularImageView) findViewById(R.id.iv_head);
		imageView=(ImageView) findViewById(R.id.imageView);
		camer_listView=(ListView) findViewById(R.id.camer_listView);
	}
	

	private void initData() {
		// The loader is created here, before either request is sent, so it exists when
		// setBackgroudImg runs.
		mImageLoader=new ImageLoader(mContext);
		Intent intent=getIntent();
		String caId = intent.getStringExtra("caId");
		String name = intent.getStringExtra("name");
		String image = intent.getStringExtra("image");
		tv_name.setText(name);
		// The avatar path from the "image" extra is appended to PIC_URL in the same way as the
		// background.
		mImageLoader.DisplayImage(Constant.PIC_URL+image, iv_head, false);
		
		// One dialog covers both requests, and the first reply to arrive dismisses it.
		mDialog = CommonUtil.getInstance().showMyDialog(this);
		// Both requests use the same caId, and the handler routes their replies by the RESULT and
		// RESULT_PINGJIA codes.
		DataRequest.getInstance().getCameramansDetail(caId, RESULT,handler);
		DataRequest.getInstance().getCameramanReview(caId,RESULT_PINGJIA,handler);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			
			break;
		}
	}
		
	
	
}
