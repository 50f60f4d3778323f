/*
 * Exercises the home screen and the flows it opens: the studio list loaded for the stored city,
 * the city picker with its grouped list, letter bar and pinyin search, and the menu's feedback,
 * about, update and log-out items. Helpers set UserManager state before building MainActivity,
 * because building runs its creation and the first list request. waitFor polls until the
 * asynchronous server answers reach the views. row, tap, text, logIn and the server fixture are
 * inherited from AppTestBase.
 */
package com.telvebex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telvebex.AppTestBase;
import com.telvebex.adapter.AreaAdapter;
import com.telvebex.addressbook.StickyListHeadersListView;
import com.telvebex.app.UserManager;
import com.telvebex.bean.Data;
import com.telvebex.fragment.AboutMeFragment;
import com.telvebex.fragment.ContentFragment;
import com.telvebex.util.EditCancel;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {

	/**
	 * The city must be stored before build so the first request, made during setup(), already uses
	 * it.
	 */
	private static MainActivity home(String city) {
		UserManager.INSTANCE.setCity(city);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The home list once it shows the given number of studios. */
	private static ListView studios(MainActivity main, int count) {
		// The list view is looked up anew on each poll since it may be null before the content is
		// in place; waiting for the exact count also passes over an empty adapter set before the
		// answer.
		waitFor(() -> {
			ListView list = (ListView) main.findViewById(R.id.listView);
			return list != null && list.getAdapter() != null && list.getAdapter().getCount() == count;
		});
		return (ListView) main.findViewById(R.id.listView);
	}

	/** Logs in as FirstActivity's handler does, then opens the home with the menu shown. */
	private static MainActivity loggedInHomeWithMenu() {
		// Logs in with the review booking argument, then opens the side menu with ib_left so every
		// menu item can be reached with tap.
		logIn("3002");
		MainActivity main = home("北京");
		main.findViewById(R.id.ib_left).performClick();
		return main;
	}

	/**
	 * Casts each item to String, which holds for the city search list's adapter.
	 */
	private static List<String> names(ListAdapter adapter) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add((String) adapter.getItem(i));
		}
		return names;
	}

	@Test
	public void homeListsTheCityStudiosAndARowOpensItsPage() {
		// Gives only the first studio a distance in the list answer, so one row shows the field
		// and the other hides it.
		server.edit("list.api", r -> r.getAsJsonArray("data").get(0).getAsJsonObject().addProperty("distance", "1.2km"));
		MainActivity main = home("北京");
		ListView list = studios(main, 2);
		// the first studio's distance shows again in the second's recycled row, which hid its empty one
		View recycled = row(list, 1);
		assertEquals(View.INVISIBLE, recycled.findViewById(R.id.tv_distance).getVisibility());
		list.getAdapter().getView(0, recycled, list);
		assertEquals(View.VISIBLE, recycled.findViewById(R.id.tv_distance).getVisibility());
		assertEquals("距您1.2km", ((TextView) recycled.findViewById(R.id.tv_distance)).getText().toString());
		assertEquals("北京", ((TextView) main.findViewById(R.id.tv_area)).getText().toString());
		View first = row(list, 0);
		assertEquals("时光印象摄影(国贸店)", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("599起拍", ((TextView) first.findViewById(R.id.tv_money)).getText().toString());
		// A row click passes the studio's Data to the detail page as the parcelable extra "data".
		list.performItemClick(first, 0, 0);
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(GalleryDetaliActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("101", ((Data) page.getParcelableExtra("data")).id);
	}

	@Test
	public void orderButtonNeedsALoginAndCarriesTheStudioHours() {
		MainActivity main = home("北京");
		View second = row(studios(main, 2), 1);
		// no position is sent, so the server gives no distance and the row hides it
		assertEquals(View.INVISIBLE, second.findViewById(R.id.tv_distance).getVisibility());
		// Without a login the order button only toasts and starts nothing.
		second.findViewById(R.id.bt_order).performClick();
		assertEquals("您还未登录，请先登陆", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		UserManager.INSTANCE.setLogin(true);
		second.findViewById(R.id.bt_order).performClick();
		// The check of the booking form's intent is shared with StudioTest.
		StudioTest.assertOpensFormOf102(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void aCityFoundByPinyinComesBackAndTheHomeReloadsForIt() {
		MainActivity main = home("北京");
		studios(main, 2);
		main.findViewById(R.id.tv_area).performClick();
		Intent pick = shadowOf(main).getNextStartedActivity();
		AreaActivity area = Robolectric.buildActivity(AreaActivity.class, pick).setup().get();
		((EditCancel) area.findViewById(R.id.et_search)).et.setText("sh");
		ListView found = (ListView) area.findViewById(R.id.lv_city);
		int shanghai = names(found.getAdapter()).indexOf("上海");
		found.performItemClick(null, shanghai, shanghai);
		assertTrue(area.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(area).getResultCode());

		// Passing the picker's result intent back makes the home store the city, retitle and
		// reload, here to a single studio.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(area).getResultIntent());
		ListView list = studios(main, 1);
		assertEquals("103", ((Data) list.getAdapter().getItem(0)).id);
		assertEquals("上海", ((TextView) main.findViewById(R.id.tv_area)).getText().toString());
		assertEquals("上海", UserManager.INSTANCE.getCity());
	}

	@Test
	public void cityListGroupsByInitialAndSearchMatchesNamesAndPinyinInitials() {
		UserManager.INSTANCE.setCity("北京");
		AreaActivity area = Robolectric.buildActivity(AreaActivity.class).setup().get();
		StickyListHeadersListView sticky = (StickyListHeadersListView) area.findViewById(R.id.list);
		AreaAdapter cities = (AreaAdapter) sticky.getAdapter();
		// getWrappedList gives the inner ListView that the adapter's rows are built against.
		ListView rows = sticky.getWrappedList();

		// rows run A..Z in groups; a group's rows share its header, and a tap returns the row's name
		int jinzhou = -1;
		for (int i = 0; i < cities.getCount(); i++) {
			String name = ((TextView) cities.getView(i, null, rows).findViewById(R.id.text)).getText().toString();
			String header = ((TextView) cities.getHeaderView(i, null, rows).findViewById(R.id.text)).getText().toString();
			// Each header id equals the first character of its header text, and the next check
			// ensures ids never fall, which is what keeps rows in A..Z groups.
			assertEquals(header.charAt(0), cities.getHeaderId(i));
			assertTrue(i == 0 || cities.getHeaderId(i - 1) <= cities.getHeaderId(i));
			// Keeps the index of the row named 锦州, or -1 if no row matches.
			jinzhou = name.equals("锦州") ? i : jinzhou;
		}
		assertEquals("J", ((TextView) cities.getHeaderView(jinzhou, null, rows).findViewById(R.id.text)).getText());
		rows.performItemClick(null, jinzhou, jinzhou);
		assertEquals("锦州", shadowOf(area).getResultIntent().getStringExtra("name"));

		// the letter bar scrolls to the first city of the touched letter (S is the 17th of 22)
		View bar = area.findViewById(R.id.cityLetterListView);
		long t = SystemClock.uptimeMillis();
		// A touch at 16.5/22 of the bar's height lands mid-band in the 17th of 22 equal letter
		// bands: with a 440 px bar, y = 330, inside band 16's span 320..340.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 16.5f / 22, 0));
		// idleFor runs the scroll work posted by the touch before the position is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// alphaIndexer maps a letter to the position of its first city.
		assertEquals((int) cities.alphaIndexer.get("S"), sticky.getFirstVisiblePosition());

		EditCancel search = (EditCancel) area.findViewById(R.id.et_search);
		ListView found = (ListView) area.findViewById(R.id.lv_city);
		// Any text swaps the sticky list for the flat match list; Chinese text matches names,
		// Latin letters match pinyin initials.
		search.et.setText("上");
		assertEquals("[上海, 上饶]", names(found.getAdapter()).toString());
		assertEquals(View.GONE, sticky.getVisibility());
		search.et.setText("tmsk");
		assertEquals("[图木舒克]", names(found.getAdapter()).toString());
		search.et.setText("dy");
		assertTrue(names(found.getAdapter()).contains("都匀"));
		// Text that matches nothing leaves an empty match list rather than an error.
		search.et.setText("xyz");
		assertEquals("[]", names(found.getAdapter()).toString());
		// a character with no pinyin reading is kept
		assertEquals("BJ（", AreaAdapter.converterToFirstSpell("北京（"));
		// EditCancel's ib button restores the sticky list and hides the match list.
		search.findViewById(R.id.ib).performClick();
		assertEquals(View.VISIBLE, sticky.getVisibility());
		assertEquals(View.GONE, found.getVisibility());

		// the location row gives back the current city
		area.findViewById(R.id.tv_location).performClick();
		assertEquals("北京", shadowOf(area).getResultIntent().getStringExtra("name"));
	}

	@Test
	public void feedbackIsRefusedEmptyAndSentWithText() {
		MainActivity main = loggedInHomeWithMenu();
		// The feedback form opens in the content area.
		tap(main, R.id.tv_feedback);
		// An empty form is refused locally with an immediate toast; filled text is sent to the
		// server, so its success toast is polled.
		main.findViewById(R.id.bt_advice_submit).performClick();
		assertEquals("请输入您的意见", ShadowToast.getTextOfLatestToast());
		((EditText) main.findViewById(R.id.et_advice)).setText("希望增加夜间预约");
		main.findViewById(R.id.bt_advice_submit).performClick();
		waitFor(() -> "提交成功，感谢您的意见".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aboutOpensInTheContentEvenBeforeTheHomeHasLoaded() {
		MainActivity main;
		// the stub server answers under its own lock: holding it keeps the home's list from coming in
		// until the menu has swapped the home out
		synchronized (server) {
			main = loggedInHomeWithMenu();
			assertEquals(View.VISIBLE, main.findViewById(R.id.menu).getVisibility());
			// tv_abort opens the about fragment while the list request is still held back.
			tap(main, R.id.tv_abort);
		}
		assertTrue(main.getFragmentManager().findFragmentById(R.id.content) instanceof AboutMeFragment);
		assertEquals(View.GONE, main.findViewById(R.id.menu).getVisibility());
		// The about screen also hides the city selector and closes the menu.
		assertEquals(View.GONE, main.findViewById(R.id.tv_area).getVisibility());
		// now the list answers, to a home no longer shown
		long later = System.currentTimeMillis() + 1000;
		// Waits about a second of wall-clock time so the late answer lands while the test still
		// runs.
		waitFor(() -> System.currentTimeMillis() > later);
	}

	@Test
	public void updateCheckSaysTheVersionIsCurrent() {
		// The update check answers with an immediate toast.
		tap(loggedInHomeWithMenu(), R.id.tv_update);
		assertEquals("当前版本为最新版本", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logOutAsksThenForgetsTheUserAndShowsTheHome() {
		MainActivity main = loggedInHomeWithMenu();
		// Opens the reviews item first and reopens the menu, so log-out starts from a screen other
		// than the home.
		tap(main, R.id.tv_evaluate);
		main.findViewById(R.id.ib_left).performClick();
		tap(main, R.id.tv_exit);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// Cancelling the dialog keeps the user logged in.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertTrue(UserManager.INSTANCE.isLogin());

		tap(main, R.id.tv_exit);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idles the main looper so work posted by the confirm button runs before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(UserManager.INSTANCE.isLogin());
		assertNull(UserManager.INSTANCE.getCjbId());
		// Log-out puts the home's ContentFragment back, resets the label, and hides the exit row
		// and the menu.
		assertTrue(main.getFragmentManager().findFragmentById(R.id.content) instanceof ContentFragment);
		assertEquals("登录", ((TextView) main.findViewById(R.id.tv_login)).getText().toString());
		assertEquals(View.GONE, main.findViewById(R.id.tv_exit).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.menu).getVisibility());
	}
}
