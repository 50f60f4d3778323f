/*
 * toggle() shows or hides the menu and shifts the content at once, with no slide animation, unlike
 * the library's SlidingMenu, whose toggle() animates by default.
 */
package com.slidingmenu.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library, which no registry serves. Only what MainActivity and
 * MenuFragment call: a container with the content and, beside it on the left, a menu three
 * quarters of the screen wide; toggle() shows the menu and moves the content aside, or hides it.
 */
public class SlidingMenu extends FrameLayout {
	private View mContent;
	private View mMenu;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setContent(int res) {
		mContent = LayoutInflater.from(getContext()).inflate(res, this, false);
		addView(mContent);
	}

	public void setMenu(int res) {
		mMenu = LayoutInflater.from(getContext()).inflate(res, this, false);
		mMenu.setVisibility(View.GONE);
		// Added after the content, so findViewById meets the content's views first.
		addView(mMenu, new LayoutParams(getResources().getDisplayMetrics().widthPixels * 3 / 4,
				LayoutParams.MATCH_PARENT));
	}

	public void toggle() {
		boolean show = mMenu.getVisibility() != View.VISIBLE;
		mMenu.setVisibility(show ? View.VISIBLE : View.GONE);
		mContent.setTranslationX(show ? mMenu.getLayoutParams().width : 0);
	}
}
