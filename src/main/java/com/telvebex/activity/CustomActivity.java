/*
 * Fills a plain detail screen from the launching intent and closes it from the back button; it
 * keeps no other state.
 */
package com.telvebex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 自定义模块: shows the extras "title" and "content", each only when present.
 */
public class CustomActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom);
		findViewById(R.id.ib_back).setOnClickListener(this);
		Intent intent = getIntent();
		// Each extra is checked on its own, so a missing one leaves that view with the layout's
		// own text.
		if (intent.hasExtra("title")) {
			((TextView) findViewById(R.id.title)).setText(intent.getStringExtra("title"));
		}
		if (intent.hasExtra("content")) {
			((TextView) findViewById(R.id.tv_content)).setText(intent.getStringExtra("content"));
		}
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
