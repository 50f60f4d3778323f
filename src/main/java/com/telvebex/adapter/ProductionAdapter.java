/*
 * Inflates item_production for each row and loads the row's Pic into its ImageView through the
 * shared ImageLoader; a row view is reused when one is given.
 */
package com.telvebex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvebex.activity.R;
import com.telvebex.app.Constant;
import com.telvebex.bean.Pic;

import java.util.List;

/**
 * One picture a row. Reads the caller's list as it is, so notifyDataSetChanged shows new contents.
 */
public class ProductionAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Pic> list;

	public ProductionAdapter(Context context, List<Pic> list) {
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
		// Ids are the positions, so they do not stay attached to an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only rows with nothing to recycle are inflated; a recycled row just gets the new image
		// address.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_production, parent, false);
		}
		// Paths come without the host, as in the picture grids.
		ImageLoader.getInstance().displayImage(Constant.BASE_URL + list.get(position).getPic(),
				(ImageView) convertView.findViewById(R.id.iv_pic));
		return convertView;
	}
}
