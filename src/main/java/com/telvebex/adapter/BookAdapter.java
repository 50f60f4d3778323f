/*
 * Binds booking rows and handles their three row actions. getView fills the texts from a Book and
 * picks the controls by status: "1" shows a success state and a review button, "2" a delete
 * button, anything else a cancel button. Cancel and delete show a progress dialog and send a
 * request through DataRequest with DELETE_ITEM and the adapter's handler. The handler closes the
 * dialog, shows the returned text as a toast and, for DELETE_ITEM, calls the fragment's initData.
 * The review button opens ToCommentActivity for the booking's id.
 */
package com.telvebex.adapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.telvebex.activity.R;
import com.telvebex.activity.ToCommentActivity;
import com.telvebex.bean.Book;
import com.telvebex.fragment.DestineFragment;
import com.telvebex.http.DataRequest;
import com.telvebex.util.CommonUtil;
import com.telvebex.util.LogUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 预约列表Adapter
 */
public class BookAdapter extends BaseAdapter {

	/**
	 * Used to launch ToCommentActivity from its activity and to call initData after a cancel or
	 * delete reply.
	 */
	private DestineFragment fragment;
	private LayoutInflater inflater;
	/**
	 * Backs the rows and is read again by position at click time, so it must still match what is
	 * displayed.
	 */
	private List<Book> list;
	private Context context;
	/**
	 * One listener instance shared by every row's cancel button; the row comes from the button's
	 * tag.
	 */
	private CancelClick mCancelClick;

	public BookAdapter(Context context, List<Book> list, DestineFragment fragment) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.fragment = fragment;
		this.mCancelClick = new CancelClick();
		initHashMap(list);
	}

	@SuppressLint("UseSparseArrays")
	void initHashMap(List<Book> list){
		map = new HashMap<Integer,Boolean>();
		for (int i = 0; i < list.size(); i++) {
			map.put(i, true);
		}
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView==null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_book, parent, false);
			holder.book = (TextView)convertView.findViewById(R.id.book);
			holder.tv_num = (TextView)convertView.findViewById(R.id.tv_num);
			holder.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
			holder.tv_area = (TextView)convertView.findViewById(R.id.tv_area);
			holder.tv_phone = (TextView)convertView.findViewById(R.id.tv_phone);
			holder.tv_people = (TextView)convertView.findViewById(R.id.tv_people);
			holder.tv_content = (TextView)convertView.findViewById(R.id.tv_content);
			holder.bt_cancel = (Button) convertView.findViewById(R.id.bt_cancel);
			holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			holder.bt_delete = (Button) convertView.findViewById(R.id.bt_delete);
			holder.yuyue_pl = (Button) convertView.findViewById(R.id.yuyue_pl);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		Book book = list.get(position);
		holder.book.setText(book.shopName);
		holder.tv_num.setText(book.no);
		holder.tv_time.setText(book.datetime);
		holder.tv_area.setText(book.address);
		holder.tv_phone.setText(book.tel);

		String status = book.status;
		// status must be non-null, as equals is called on it.
		if (status.equals("1")) {
			LogUtil.i("TAG", ">>>>>>>>>>>>>>>>"+status+"<<<<<<<<<<<<<<<<<<<<<<<<<");
			holder.bt_cancel.setVisibility(View.GONE);
			holder.tv_state.setVisibility(View.VISIBLE);
			holder.tv_state.setText("状态:消费成功");
			holder.bt_delete.setVisibility(View.GONE);
			
			// isReview must be non-null; a value other than N or Y after trimming leaves the
			// review button's visibility, text and enabled state as they were on the recycled row.
			if (book.isReview.trim().equals("N")) {
				holder.yuyue_pl.setVisibility(View.VISIBLE);
				holder.yuyue_pl.setText("评价");
				holder.yuyue_pl.setEnabled(true);
			}else if (book.isReview.trim().equals("Y")) {
				holder.yuyue_pl.setVisibility(View.VISIBLE);
				holder.yuyue_pl.setText("已评价");
				holder.yuyue_pl.setEnabled(false);
			}
			
		}else if (status.equals("2")) {
			holder.bt_cancel.setVisibility(View.GONE);
			holder.tv_state.setVisibility(View.VISIBLE);
			holder.tv_state.setText("状态:预约失效");
			holder.bt_delete.setVisibility(View.VISIBLE);
			holder.tv_state.setVisibility(View.GONE);
			holder.yuyue_pl.setVisibility(View.GONE);

		}else {
			holder.bt_cancel.setVisibility(View.VISIBLE);
			holder.tv_state.setVisibility(View.GONE);
			holder.bt_delete.setVisibility(View.GONE);
			holder.yuyue_pl.setVisibility(View.GONE);
		}
		// The position is stored under the button's own id as tag key and rewritten on every bind,
		// because convertView is recycled and an old tag would point at another row.
		holder.bt_cancel.setTag(R.id.bt_cancel, position);
		holder.bt_cancel.setOnClickListener(mCancelClick);
		 DeleteClick deleteClick = new DeleteClick();
		holder.bt_delete.setTag(R.id.bt_delete, position);
		holder.bt_delete.setOnClickListener(deleteClick);
		
		 CommentClick comClick = new CommentClick();
		holder.yuyue_pl.setTag(R.id.yuyue_pl,position);
		holder.yuyue_pl.setOnClickListener(comClick);
		return convertView;
	}
	
	static class ViewHolder{
		TextView book;
		TextView tv_num;//编号（订单号）
		TextView tv_time;//时间
		TextView tv_area;//地址
		TextView tv_phone;//电话
		TextView tv_people;
		TextView tv_content;//内容
		TextView tv_state;
		Button bt_cancel;
		Button bt_delete;
		Button yuyue_pl;
	}
	
	private class CancelClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Reads the position written in getView and looks the Book up in the list as it is
			// now.
			int position = (Integer) v.getTag(R.id.bt_cancel);
			Book book = list.get(position);
			// Kept in mDialog so the handler can dismiss it when the reply arrives; a second click
			// before then replaces the reference.
			mDialog = CommonUtil.getInstance().showMyDialog(context);
			// Cancel also uses DELETE_ITEM, so its reply takes the same toast-and-reload path as
			// delete.
			DataRequest.getInstance().cancelBook(book.id, DELETE_ITEM, handler);
		}
		
	}
	
	private class DeleteClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag(R.id.bt_delete);
			Book book = list.get(position);
			mDialog = CommonUtil.getInstance().showMyDialog(context);
			DataRequest.getInstance().deleteBook(book.id, DELETE_ITEM, handler);
		}
		
	}
	
	private class CommentClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag(R.id.yuyue_pl);
			Book book = list.get(position);
			Intent intent = new Intent(fragment.getActivity(), ToCommentActivity.class);
			intent.setAction("YUYUE");
			intent.putExtra("ID", book.id);
			fragment.getActivity().startActivity(intent);
		}
		
	}
	private ProgressDialog mDialog;
	private HashMap<Integer, Boolean> map;
	
	/**
	 * Message code 0X999 (2457) for both cancel and delete replies; as a case label it must differ
	 * from DataRequest.REQUEST_ERROR or the switch would not compile.
	 */
	protected static final int DELETE_ITEM = 0X999;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Dismissed before dispatch, so the dialog closes for errors, successes and unknown
			// codes alike.
			if (mDialog != null) 
				mDialog.dismiss();
			switch (msg.what) {
			// REQUEST_ERROR carries an error text in msg.obj.
			case DataRequest.REQUEST_ERROR:
				String error = (String) msg.obj;
				CommonUtil.showToask(context, error);
				break;
			case DELETE_ITEM:
				// msg.obj is cast to String, so the reply must carry text.
				String message = (String) msg.obj;
				CommonUtil.showToask(context, message);
				fragment.initData();
				break;
			// Any other code only closes the dialog.
			default:
				
				break;
			}
		}
	};

}
