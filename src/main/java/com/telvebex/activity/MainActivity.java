/*
 * Builds the home screen inside a SlidingMenu, with MenuFragment in the menu and ContentFragment
 * in the content area, and handles the title bar's two buttons. The area button starts
 * AreaActivity for a result. On success, the picked city is stored in UserManager and the content
 * fragment is replaced so it reloads for that city.
 */
package com.telvebex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.slidingmenu.lib.SlidingMenu;
import com.telvebex.app.UserManager;
import com.telvebex.fragment.ContentFragment;
import com.telvebex.fragment.MenuFragment;

/**
 * 主界面: a title bar over the fragment container R.id.content, with MenuFragment in the sliding
 * menu.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request code that onActivityResult checks to recognise the city picker's answer.
	 */
	private static final int REQUEST_AREA = 0x21;
	private SlidingMenu mSlidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlidingMenu = new SlidingMenu(this);
		mSlidingMenu.setContent(R.layout.activity_main);
		mSlidingMenu.setMenu(R.layout.frame_menu);
		// The menu must hold both layouts before this call, because the findViewById lookups and
		// fragment containers below resolve inside them.
		setContentView(mSlidingMenu);
		findViewById(R.id.ib_left).setOnClickListener(this);
		findViewById(R.id.tv_area).setOnClickListener(this);
		getFragmentManager().beginTransaction()
				.replace(R.id.menu, new MenuFragment())
				.replace(R.id.content, new ContentFragment()).commit();
	}

	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_left:
			mSlidingMenu.toggle();
			break;
		case R.id.tv_area:// 选择城市
			startActivityForResult(new Intent(this, AreaActivity.class), REQUEST_AREA);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The chosen city becomes the user's city, and a new home list is loaded for it.
		if (requestCode == REQUEST_AREA && resultCode == RESULT_OK) {
			UserManager.INSTANCE.setCity(data.getStringExtra("name"));
			// A new ContentFragment is needed because it reads the city and sends its request only
			// in onCreateView.
			getFragmentManager().beginTransaction()
					.replace(R.id.content, new ContentFragment()).commit();
		}
	}
}
