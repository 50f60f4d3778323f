/*
 * Shows the production photos for the id from the launching intent in a pull-to-refresh list, and
 * opens a photo viewer on tap. initData creates mPicList, hands that same list to
 * ProductionAdapter, shows a wait dialog and requests the photos; onRefresh repeats the request.
 * Each reply reaches handler, which dismisses the dialog, refills mPicList through onResult and
 * stops the list's indicators.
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
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.telvebex.adapter.ProductionAdapter;
import com.telvebex.bean.Pic;
import com.telvebex.bean.PicResult;
import com.telvebex.http.DataRequest;
import com.telvebex.util.CommonUtil;
import com.telvebex.util.LogUtil;
import com.telvebex.xlistview.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductionActivity extends Activity implements XListView.IXListViewListener, View.OnClickListener{
	/**
	 * Code passed to each photo request so that handler can tell its reply from REQUEST_ERROR.
	 */
	private static final int RESULT = 17;
	private Context mContext;
	private ImageButton ib_back;
	private String mId;
	private XListView lv_photo;
	
	
	private ProductionAdapter mProductionAdapter;
	private List<Pic> mPicList;
	/** 等待框 */
	private ProgressDialog mDialog;
	/**
	 * 方法名: onResult处理数据
	 */
	private void onResult(PicResult picInfo) {
		List<Pic> data = picInfo.data;
			// The list is cleared and refilled in place rather than replaced, because the adapter
			// holds this same instance; a refresh therefore swaps old items for new ones without
			// duplicates.
			mPicList.clear();
			for (Pic pic : data) {
				mPicList.add(pic);
			}
			mProductionAdapter.notifyDataSetChanged();
	}
	private Handler handler = new Handler() {
		
		public void handleMessage(Message msg) {

			if (mDialog != null) {
				mDialog.dismiss();
			}

			switch (msg.what) {
			case RESULT:
				PicResult picInfo = (PicResult) msg.obj;
				onResult(picInfo);
				// onLoad runs on both success and error, so the pull-to-refresh header never stays
				// spinning.
				onLoad();
				break;
				
			case DataRequest.REQUEST_ERROR:// 失败
				String error = (String) msg.obj;
				Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
				onLoad();
				break;

			}

		};

	};
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_production);
		this.mContext = this;
		initUI();
		initData();
	}

	/**
	 * 方法名: initUI初始化方法
	 */
	private void initUI() {
		lv_photo = (XListView) findViewById(R.id.lv_photo);
		// Only refresh is offered: loading more is turned off and the footer is hidden.
		lv_photo.setPullLoadEnable(false);
		lv_photo.setXListViewListener(this);
		lv_photo.setFooterInvisible();
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		ib_back.setOnClickListener(this);
	}

	/**
	 * 方法名: initData初始化数据
	 */
	private void initData() {
		mId = getIntent().getStringExtra("id");
		mPicList = new ArrayList<Pic>();
		mProductionAdapter = new ProductionAdapter(mContext, mPicList);
		lv_photo.setAdapter(mProductionAdapter);
		// Only the first load shows the wait dialog; a refresh shows only the list header's
		// indicator.
		mDialog = CommonUtil.getInstance().showMyDialog(mContext);
		DataRequest.getInstance().getProductionPhoto(mId, RESULT, handler);
		lv_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LogUtil.e("aaa", position+"");
				Intent intent = new Intent();
				intent.setClass(mContext, PhotosActivity.class);
				// The full list is sent, so the viewer can page through every photo starting from
				// the tapped one.
				intent.putExtra("pics", (Serializable)mPicList);
				// 列表头部占一个位置
				intent.putExtra("position", position - 1);
				startActivity(intent);
			}
		});
	}


	@Override
	public void onRefresh() {
		DataRequest.getInstance().getProductionPhoto(mId, RESULT, handler);
	}

	@Override
	public void onLoadMore() {

	}

	/**
	 * ListView数据加载完成
	 */
	private void onLoad() {
		lv_photo.stopRefresh();
		lv_photo.stopLoadMore();
	}
	
	/**
	 * 点击事件的方法实现
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		/** 返回按钮事件 */
		case R.id.ib_back:
			finish();
			break;
		}
	}
}
