/*
 * Inflates the item_theme layout into this view and toggles its selection marker image between
 * visible and invisible. The position field is plain storage that callers set and read, starting
 * at 0.
 */
package com.telvebex.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telvebex.activity.R;

public class ThemeView extends LinearLayout {
	private View mView;
	private int position = 0;
	private ImageView mIv_sele;

	public ThemeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mView = LayoutInflater.from(context)
				.inflate(R.layout.item_theme, this, true);
		init();
	}

	private void init() {
		mIv_sele = (ImageView) findViewById(R.id.iv_sele);

	}

	public View findView() {
		return mView;
	}
	
	public void toSele(){
		mIv_sele.setVisibility(View.VISIBLE);
	}
	
	/**
	 * INVISIBLE keeps the marker's space, so the layout does not shift.
	 */
	public void unSele(){
		mIv_sele.setVisibility(View.INVISIBLE);
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}

}
