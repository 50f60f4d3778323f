/*
 * Feeds a gallery with RoomStyle items. Each view loads a picture from url, shows the name, and
 * shows or hides the selection mark from sele. Subclasses change the URL or the whole view.
 */
package com.telvebex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvebex.activity.R;
import com.telvebex.app.Constant;
import com.telvebex.bean.RoomStyle;

import java.util.List;

/**
 * Gallery items for themes: the picture and the name, with the mark shown while sele is true.
 */
public class GalleryAdapter extends BaseAdapter {
	/**
	 * Protected so GalleryShowAdapter can inflate its own layout.
	 */
	protected LayoutInflater inflater;
	private List<RoomStyle> list;

	public GalleryAdapter(Context context, List<RoomStyle> list) {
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
			convertView = inflater.inflate(R.layout.item_gallery_image, parent, false);
		}
		RoomStyle style = list.get(position);
		// The loader fetches asynchronously into the item's ImageView, which may be a recycled
		// one.
		ImageLoader.getInstance().displayImage(url(style),
				(ImageView) convertView.findViewById(R.id.imageView));
		((TextView) convertView.findViewById(R.id.tv_name)).setText(style.name);
		// INVISIBLE rather than GONE keeps the mark's space, so items keep their size as the
		// selection changes.
		convertView.findViewById(R.id.iv_sele).setVisibility(style.sele ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	/** A theme's picture, from the same folder as the navigation strip's. */
	protected String url(RoomStyle style) {
		// E.g. pic "a.jpg" gives BASE_URL + "/gallery/upload/a.jpg".
		return Constant.BASE_URL + "/gallery/upload/" + style.pic;
	}
}
