/*
 * Shows a list as picker rows: it inflates item_choose and hands each row's two TextViews to bind,
 * which subclasses override for other item types. This base version casts items to RoomStyle and
 * hides the price.
 */
package com.telvebex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvebex.activity.R;
import com.telvebex.bean.RoomStyle;

import java.util.List;

/**
 * Rows of a picker dialog in ToOrderActivity; a row shows the option's name.
 */
public class ChooseAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<?> list;

	public ChooseAdapter(Context context, List<RoomStyle> list) {
		this(list, context);
	}

	/**
	 * Takes its parameters in the other order because a second (Context, List) constructor would
	 * have the same erasure as the public one.
	 */
	ChooseAdapter(List<?> list, Context context) {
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_choose, parent, false);
		}
		// The views are looked up on every call, since there is no holder.
		bind((TextView) convertView.findViewById(R.id.tv_name),
				(TextView) convertView.findViewById(R.id.tv_money), list.get(position));
		return convertView;
	}

	void bind(TextView tv_name, TextView tv_money, Object item) {
		tv_name.setText(((RoomStyle) item).name);
		tv_money.setVisibility(View.GONE);
	}
}
