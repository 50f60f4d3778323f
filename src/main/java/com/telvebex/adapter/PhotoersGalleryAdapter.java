/*
 * Reuses the gallery item binding unchanged apart from the picture's address.
 */
package com.telvebex.adapter;

import android.content.Context;

import com.telvebex.app.Constant;
import com.telvebex.bean.RoomStyle;

import java.util.List;

/**
 * Gallery items for photographers: the logo and the name, marked while sele is true.
 */
public class PhotoersGalleryAdapter extends GalleryAdapter {

	public PhotoersGalleryAdapter(Context context, List<RoomStyle> list) {
		super(context, list);
	}

	@Override
	protected String url(RoomStyle style) {
		// The image comes from PIC_URL plus logo, not from the gallery folder plus pic.
		return Constant.PIC_URL + style.logo;
	}
}
