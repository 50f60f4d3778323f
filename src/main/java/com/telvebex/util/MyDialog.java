/*
 * Inflates its layout once, in the constructor, and keeps the root view so callers can reach its
 * child views; the theme passed in goes straight to Dialog.
 */
package com.telvebex.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telvebex.activity.R;

/** Dialog showing layout dialog_to_order; the caller fills the view from findView(). */
public class MyDialog extends Dialog {
	private View view;

	public MyDialog(Context context, int theme) {
		super(context, theme);
		// With no parent given, the root's own layout_ attributes are not applied.
		view = LayoutInflater.from(context).inflate(R.layout.dialog_to_order, null);
		setContentView(view);
	}

	public View findView() {
		return view;
	}
}
