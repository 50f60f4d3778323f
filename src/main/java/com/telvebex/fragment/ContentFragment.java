/*
 * Loads the studio list for UserManager's city each time its view is created and opens the detail
 * screen for a tapped row. The reply returns through the Handler, which fills mList and the
 * adapter. Taps use mList, so rows exist only once data has arrived.
 */
package com.telvebex.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvebex.activity.GalleryDetaliActivity;
import com.telvebex.activity.R;
import com.telvebex.adapter.MainAdapter;
import com.telvebex.app.UserManager;
import com.telvebex.bean.Data;
import com.telvebex.bean.MainInfo;
import com.telvebex.http.DataRequest;
import com.telvebex.util.CommonUtil;

import java.util.List;

/**
 * 首页: the studios of the chosen city.
 */
public class ContentFragment extends Fragment implements AdapterView.OnItemClickListener {
	/**
	 * Message code the handler matches to spot the list reply.
	 */
	private static final int RESULT_MAIN = 0x2001;
	private ListView mListView;
	private List<Data> mList;
	private ProgressDialog mDialog;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (mDialog != null) {
				mDialog.dismiss();
			}
			// the menu may have swapped this page out before the answer came
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case RESULT_MAIN:
				MainInfo info = (MainInfo) msg.obj;
				// A null or empty list leaves the list view as it was and only shows a toast.
				if (info.data == null || info.data.size() == 0) {
					CommonUtil.showToask(getActivity(), "暂无数据");
				} else {
					// Stored for onItemClick, which maps the tapped position back to its Data.
					mList = info.data;
					mListView.setAdapter(new MainAdapter(getActivity(), mList));
				}
				break;
			case DataRequest.REQUEST_ERROR:
				CommonUtil.showToask(getActivity(), (String) msg.obj);
				break;
			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frame_content, container, false);
		((TextView) getActivity().findViewById(R.id.tv_title))
				.setBackgroundResource(R.drawable.main_title);
		// The area button is shown again here, since other pages hide it, and it displays the city
		// being loaded.
		TextView tv_area = (TextView) getActivity().findViewById(R.id.tv_area);
		tv_area.setText(UserManager.INSTANCE.getCity());
		tv_area.setVisibility(View.VISIBLE);
		mListView = (ListView) view.findViewById(R.id.listView);
		mListView.setOnItemClickListener(this);
		// The dialog opens before the request so the handler always has one to dismiss.
		mDialog = CommonUtil.getInstance().showMyDialog(getActivity());
		// No location source is used, so the position is sent empty.
		DataRequest.getInstance().getMainData(UserManager.INSTANCE.getCity(), "", "", RESULT_MAIN, handler);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), GalleryDetaliActivity.class);
		// The whole Data object travels in the intent under "data".
		intent.putExtra("data", mList.get(position));
		startActivity(intent);
	}
}
