/*
 * Keeps the gallery adapter's list but replaces each view with a plain text item showing the name.
 * It reads items through getItem, since the list is private to the parent.
 */
package com.telvebex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvebex.activity.R;
import com.telvebex.bean.RoomStyle;

import java.util.List;

/**
 * The chosen themes or photographers in the order summary dialog, by name.
 */
public class GalleryShowAdapter extends GalleryAdapter {

	public GalleryShowAdapter(Context context, List<RoomStyle> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_show, parent, false);
		}
		((TextView) convertView).setText(((RoomStyle) getItem(position)).name);
		return convertView;
	}
}
