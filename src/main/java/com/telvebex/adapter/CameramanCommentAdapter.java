/*
 * Binds a list of CamerCom reviews to item_comment rows. A ViewHolder kept as each row's tag lets
 * recycled rows skip the view lookups. The list is held by reference, so the owner's changes show
 * after notifyDataSetChanged.
 */
package com.telvebex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.telvebex.activity.R;
import com.telvebex.bean.CamerCom;

import java.util.List;

/**
 * Reviews of a photographer: who, when, score, text, and the photographer's reply when there is
 * one.
 */
public class CameramanCommentAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<CamerCom> list;

	public CameramanCommentAdapter(Context context, List<CamerCom> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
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
		ViewHolder holder;
		// A new row is inflated only when there is none to recycle; its holder is built once and
		// stored with setTag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_comment, parent, false);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.camera_reply_ll = convertView.findViewById(R.id.camera_reply_ll);
			holder.tv_reply = (TextView) convertView.findViewById(R.id.tv_reply);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CamerCom com = list.get(position);
		holder.tv_name.setText(com.name);
		holder.tv_time.setText(com.time);
		// The score arrives as text; e.g. "4.5" becomes a rating of 4.5.
		holder.ratingBar.setRating(Float.parseFloat(com.score));
		holder.tv_content.setText(com.reviewContent);
		// Text and visibility are both set on every bind, since a recycled row may carry a hidden
		// or shown reply block from another review; a null or empty reply hides the block with
		// GONE.
		holder.tv_reply.setText(com.replyContent);
		holder.camera_reply_ll.setVisibility(TextUtils.isEmpty(com.replyContent) ? View.GONE : View.VISIBLE);
		return convertView;
	}

	private static class ViewHolder {
		TextView tv_name, tv_time, tv_content, tv_reply;
		RatingBar ratingBar;
		View camera_reply_ll;
	}
}
