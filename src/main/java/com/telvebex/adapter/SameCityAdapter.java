/*
 * Lists city names as item_city rows by setting each row's tv_city text. The list is kept by
 * reference, and rows are reused when given.
 */
package com.telvebex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvebex.activity.R;

import java.util.List;

/**
 * The cities found by a search; an item is the city's name.
 */
public class SameCityAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<String> list;

	public SameCityAdapter(Context context, List<String> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Items are the name strings themselves, so a click handler can read the chosen city from
		// getItem.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A view is inflated only when no recycled one is passed in.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_city, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_city)).setText(list.get(position));
		return convertView;
	}
}
