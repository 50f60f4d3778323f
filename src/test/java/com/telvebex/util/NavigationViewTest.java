/*
 * Builds a NavigationView by hand with six themes in a 320 px-wide screen. All six columns sit in
 * one row wider than the screen, so the HorizontalScrollView must scroll, and the left and right
 * arrows must follow the scroll position. It then checks that a ThemeView's selection mark is
 * toggled by toSele and unSele. Finally it checks that destroying the screen ends the strip's
 * handlerThread.
 */
package com.telvebex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvebex.AppTestBase;
import com.telvebex.activity.R;
import com.telvebex.bean.RoomStyle;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * No screen of the app creates a NavigationView or a ThemeView (ToOrderActivity only declares
 * the field; its theme and photographer lists are never filled), so they are used here as such a screen would.
 */
public class NavigationViewTest extends AppTestBase {

	@Test
	public void stripShowsThemesInOneScrollingRowAndThemeViewsMarkTheChosenOne() throws Exception {
		// The controller is kept so the screen can be destroyed at the end, which is what stops
		// handlerThread.
		ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
		Activity a = screen.get();
		List<RoomStyle> themes = new ArrayList<RoomStyle>();
		for (String name : new String[] {"复古胶片", "森系清新", "中式古风", "黑白经典", "日系小清新", "外滩夜景"}) {
			RoomStyle theme = new RoomStyle();
			theme.name = name;
			theme.pic = "t11.png";
			themes.add(theme);
		}
		NavigationView strip = new NavigationView(a, null);
		// A width of 320 px is narrower than six columns, so the strip is forced to scroll.
		a.setContentView(strip, new LinearLayout.LayoutParams(320, 200));
		strip.setImageList(themes);
		GridView grid = strip.findViewById(R.id.list);
		HorizontalScrollView scroll = strip.findViewById(R.id.scrollview);
		View left = strip.findViewById(R.id.left), right = strip.findViewById(R.id.right);
		// Sizes are only known after layout, so the widths are read once the grid has been
		// measured.
		waitFor(() -> grid.getWidth() > 0);
		assertEquals(6, grid.getAdapter().getCount());
		assertEquals("森系清新", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_title)).getText());
		// At scroll 0 there is nothing to the left, so the left arrow is hidden.
		assertEquals(View.INVISIBLE, left.getVisibility());
		// all six in one row, wider than the strip: scrolled to the end, only the left arrow shows
		assertTrue("grid " + grid.getWidth() + " in " + scroll.getWidth(), grid.getWidth() >= 6 * grid.getColumnWidth());
		// The right arrow scrolls the row, which in turn must reveal the left arrow.
		right.performClick();
		waitFor(() -> scroll.getScrollX() > 0 && left.getVisibility() == View.VISIBLE);
		scroll.scrollTo(grid.getWidth(), 0);
		// The arrows are expected to update when the touch is released, so a bare ACTION_UP
		// follows the jump to the end.
		scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		waitFor(() -> left.getVisibility() == View.VISIBLE && right.getVisibility() == View.INVISIBLE);

		ThemeView theme = new ThemeView(a, null);
		// findView gives the view holding iv_sele; the mark starts hidden.
		View mark = theme.findView().findViewById(R.id.iv_sele);
		assertEquals(View.INVISIBLE, mark.getVisibility());
		theme.toSele();
		assertEquals(View.VISIBLE, mark.getVisibility());
		theme.unSele();
		assertEquals(View.INVISIBLE, mark.getVisibility());

		// the strip's listen thread ends with its screen
		screen.destroy();
		// The join is capped at one second so a thread that never ends fails the assertion instead
		// of hanging the test.
		strip.handlerThread.join(1000);
		assertFalse(strip.handlerThread.isAlive());
	}
}
