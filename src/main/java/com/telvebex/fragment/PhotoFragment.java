/*
 * Loads the signed-in user's photo names, shows them as a grid of remote images, and opens
 * MyPhotosActivity at the tapped position. initData starts the request with RESULT_PHOTO and the
 * handler; the reply fills picList and installs ImageAdapter. The adapter and the item click
 * listener both read that shared list. Without a login id no request is made.
 */
package com.telvebex.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvebex.activity.MyPhotosActivity;
import com.telvebex.activity.R;
import com.telvebex.app.Constant;
import com.telvebex.app.UserManager;
import com.telvebex.bean.MyPhotoResult;
import com.telvebex.http.DataRequest;
import com.telvebex.util.CommonUtil;

import java.util.List;

/**
 * 我的相册
 */
public class PhotoFragment extends Fragment implements View.OnClickListener {
	private GridView gridView;
	/**
	 * Reply code; the handler expects a MyPhotoResult in msg.obj for it.
	 */
	protected static final int RESULT_PHOTO = 0x1000;
	private ProgressDialog mDialog;
	private List<String> picList;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Every reply closes the loading dialog before it is handled.
			if (mDialog != null) {
				mDialog.dismiss();
			}

			switch (msg.what) {
			case RESULT_PHOTO:

				MyPhotoResult result = (MyPhotoResult) msg.obj;

				// Only code "0000" counts as success; any other code shows the server's message.
				if (TextUtils.equals(result.getCode(), "0000")) {

					// A null or empty list stops here with a toast, so no adapter is set and
					// picList keeps its earlier value.
					if (result.getData() == null || result.getData().size() < 1) {

						CommonUtil.showToask(getActivity(), "暂无数据");
						return;
					}

					picList = result.getData();
					gridView.setAdapter(new ImageAdapter());
				

				} else {
					CommonUtil.showToask(getActivity(), result.getMsg());
				}

				break;
			case DataRequest.REQUEST_ERROR:
				String error = (String) msg.obj;
				CommonUtil.showToask(getActivity(), error);
				break;
			default:
				break;
			}

		};
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 初始化视图和变量
		View view = inflater.inflate(R.layout.fragment_photo, container, false);
		initUI(view);
		initData();
		return view;
	}

	private void initData() {

		mDialog = CommonUtil.getInstance().showMyDialog(getActivity());

		String cjbId = UserManager.INSTANCE.getCjbId();

		if (TextUtils.isEmpty(cjbId)) {
			Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
			// Dismissed at once, because no reply will arrive to close it.
			mDialog.dismiss();

		} else {
			DataRequest.getInstance().getMyPhoto(cjbId, RESULT_PHOTO, handler);

		}
	}

	private void initUI(View view) {
		((TextView) getActivity().findViewById(R.id.tv_title))
				.setBackgroundResource(R.drawable.title_myphoto);
		((TextView) getActivity().findViewById(R.id.tv_area))
				.setVisibility(View.GONE);
		gridView = (GridView) view.findViewById(R.id.gridview);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), MyPhotosActivity.class);
				// Passes the whole list as an array plus the index, so the viewer can start at the
				// tapped photo. Taps can happen only once the adapter exists, so picList is set by
				// then.
				intent.putExtra(
						"pics",
						picList.toArray(new String[picList
								.size()]));
				intent.putExtra("position", position);
				getActivity().startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}
	
	public class ImageAdapter extends BaseAdapter  {

		@Override
		public int getCount() {
			// Null-safe count; getItem and getView are called only for positions below it.
			return picList == null ? 0 : picList.size();
		}

		@Override
		public Object getItem(int position) {
			return picList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// View holder pattern: the image view is looked up once per inflated cell and reused
			// when the grid recycles convertView.
			if (convertView == null) {
				convertView = View.inflate(getActivity(),
						R.layout.item_grid_image, null);
				ViewHolder holder = new ViewHolder();
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.image);
				convertView.setTag(holder);
			}

			ViewHolder holder = (ViewHolder) convertView.getTag();

			// Photo names are joined to BASE_URL, while the profile portrait uses PIC_URL.
			ImageLoader.getInstance().displayImage(Constant.BASE_URL + picList.get(position),
					holder.imageView);

			return convertView;
		}

		/**
		 * holder持有的实例
		 */
		private class ViewHolder {
			ImageView imageView;
		}
	}

}
