/*
 * Fetches the photos for the id passed in the launching intent, shows them as a thumbnail grid,
 * and opens a full-size viewer when one is tapped. onCreate builds the views, then initData shows
 * a wait dialog and starts the request. The reply lands in handler, which dismisses the dialog,
 * copies each trimmed path into picList and only then attaches an ImageAdapter. The adapter and
 * the tap listener both read picList, so grid positions match list indexes.
 */
package com.telvebex.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvebex.app.Constant;
import com.telvebex.bean.Pic;
import com.telvebex.bean.PicResult;
import com.telvebex.http.DataRequest;
import com.telvebex.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridViewShowActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Message code handed to the request so that its reply can be told apart from REQUEST_ERROR in
	 * handler.
	 */
	protected static final int RESULT_PHOTO = 4096;
	/** 标题条 */
	private RelativeLayout rl_title;
	/** 后退按钮 */
	private ImageButton ib_back;
	/** 接受的ID */
	private String mId;
	/** 用于展示所有相关图片 */
	private GridView gridView;
	/** 上下文对象 */
	private Context mContext;
	/** 标题名称 */
	private TextView title;
	/**	用来保存返回到数据*/
	private List<String> picList;
	/** 等待框 */
	private ProgressDialog mDialog;
	private Handler handler = new Handler() {
		
		public void handleMessage(Message msg) {

			// The dialog is dismissed before the switch, so it closes on success and on error
			// alike.
			if (mDialog != null) {
				mDialog.dismiss();
			}

			switch (msg.what) {

			case RESULT_PHOTO:
				
				PicResult picInfo = (PicResult) msg.obj;
				List<Pic> list = picInfo.data;
				// An empty or missing list leaves the grid without an adapter, so it stays blank
				// after the toast.
				if (list == null || list.size() < 1) {
					CommonUtil.showToask(mContext, "暂无数据");
					return;
				} else {
					for (Pic pic : list) {
						// Paths are kept relative; getView prefixes Constant.BASE_URL when it
						// loads each one.
						String path = pic.getPic().trim();
						picList.add(path);
					}
					// The adapter is set only here, after picList is filled, so the grid never
					// reads a half-built list.
					gridView.setAdapter(new ImageAdapter());
				}
				break;
				
			case DataRequest.REQUEST_ERROR:// 失败
				String error = (String) msg.obj;
				CommonUtil.showToask(mContext, error);
				break;

			}

		};

	};
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_photo);
		this.mContext = this;
		initUI();
		initData();
	}

	/**
	 * 方法名: initUI初始化方法
	 */
	private void initUI() {
		picList = new ArrayList<String>();
		/** 标题条 */
		rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		rl_title.setVisibility(View.VISIBLE);
		/** 标题名称 */
		title = (TextView) findViewById(R.id.title);
		/** 后退按钮 */
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		ib_back.setOnClickListener(this);
		/** 用于展示所有相关图片 */
		gridView = (GridView) findViewById(R.id.gridview);
		/**点击图片打开大图浏览*/
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(mContext, MyPhotosActivity.class);
				intent.setAction("pics_product");
				// The whole path list is sent with the tapped index, so the viewer can start at
				// that photo and page through the rest; for example, tapping the third cell sends
				// position 2.
				intent.putExtra("pics", picList.toArray(new String[picList.size()]));
				intent.putExtra("position", position);
				startActivity(intent);
			}
		});
	}

	/**
	 * 方法名: initData初始化数据
	 */
	private void initData() {
		Intent intent = getIntent();
		mId = intent.getStringExtra("id");
		mDialog = CommonUtil.getInstance().showMyDialog(mContext);
		// The action only picks the title style: a text title for "intent_product", a background
		// image for "intent_camera_pro", and the layout's default for any other action.
		if(intent.getAction().trim().equals("intent_product")) {
			/** 用来设置摄影师作品标题内容*/
			title.setText("摄影师作品");
		} else if(intent.getAction().trim().equals("intent_camera_pro")) {
			/** 用来设置标题背景图片*/
			title.setBackgroundResource(R.drawable.photos_title);
		}
		// The reply comes back to handler with what set to RESULT_PHOTO, or REQUEST_ERROR with an error text.
		DataRequest.getInstance().getPhotoes(mId, RESULT_PHOTO, handler);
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
	
	public class ImageAdapter extends BaseAdapter {

		public int getCount() {
			return picList == null ? 0 : picList.size();
		}

		public Object getItem(int position) {
			return picList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A cell is inflated only when there is none to recycle; recycled cells already carry
			// their ViewHolder as a tag, so findViewById runs once per cell.
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_grid_image, null);
				ViewHolder holder = new ViewHolder();
				holder.imageView = (ImageView) convertView.findViewById(R.id.image);
				convertView.setTag(holder);
			}

			ViewHolder holder = (ViewHolder) convertView.getTag();
			// Each call reloads the image into the holder's view, so a recycled cell switches to
			// the picture for its new position.
			ImageLoader.getInstance().displayImage(Constant.BASE_URL + picList.get(position), holder.imageView);
			return convertView;
		}

		private class ViewHolder {
			ImageView imageView;
		}
	}
}
