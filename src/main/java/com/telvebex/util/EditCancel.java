/*
 * A compound view pairing an EditText with a clear button. A watcher on the text shows the button
 * whenever there is text and hides it when the field is empty. A click on the button empties the
 * text, which in turn hides the button through that same watcher.
 */
package com.telvebex.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.telvebex.activity.R;

/** An EditText with a button that clears it, shown only while there is text. */
public class EditCancel extends LinearLayout implements EdtInterface {
	public EditText et;
	private ImageButton ib;

	public EditCancel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		// Attaching to this layout makes et and ib its children, so findViewById finds them right
		// after.
		LayoutInflater.from(context).inflate(R.layout.layout_edittext, this, true);
		et = (EditText) findViewById(R.id.et);
		ib = (ImageButton) findViewById(R.id.ib);
		// The field starts empty, so the button starts hidden; GONE also gives its space back to
		// the field.
		hideBtn();
		ib.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				et.setText("");
			}
		});
		et.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					showBtn();
				} else {
					hideBtn();
				}
			}
		});
	}

	public void showBtn() {
		ib.setVisibility(View.VISIBLE);
	}

	public void hideBtn() {
		ib.setVisibility(View.GONE);
	}
}
