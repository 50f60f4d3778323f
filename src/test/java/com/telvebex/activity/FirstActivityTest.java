/*
 * Drives the activation screen through Robolectric: each test fills the ID and code fields, clicks
 * activate, and waits for the server's asynchronous answer to appear as a started activity, a
 * toast or the screen finishing. The tests check what activation leaves in the shared UserManager
 * singleton and which screen comes next. That is the review screen when an open review exists, and
 * the home otherwise. The last test opens the screen from the home's menu with an isOpen intent.
 * In that mode both buttons end with RESULT_OK and start nothing.
 */
package com.telvebex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvebex.AppTestBase;
import com.telvebex.app.UserManager;
import com.telvebex.http.HttpMethod;
import com.telvebex.http.HttpUtility;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FirstActivityTest extends AppTestBase {

	/**
	 * Types both fields and clicks activate, then returns the same activity so calls can chain;
	 * any network answer is left for the caller to wait on.
	 */
	private static FirstActivity activate(FirstActivity first, String id, String code) {
		((EditText) first.findViewById(R.id.et_id)).setText(id);
		((EditText) first.findViewById(R.id.et_pass)).setText(code);
		first.findViewById(R.id.bt_activate).performClick();
		return first;
	}

	/**
	 * setup() runs create, start and resume, so the views exist before activate looks them up; a
	 * null intent is a launch without the isOpen extra.
	 */
	private static FirstActivity start(Intent intent) {
		return Robolectric.buildActivity(FirstActivity.class, intent).setup().get();
	}

	@Test
	public void activatingKeepsTheUserAndAsksForTheOpenReviewBeforeTheHome() {
		FirstActivity first = activate(start(null), "10001", "123456");
		// The review screen starts only after the server replies off the main thread, so the test
		// polls instead of reading the next started activity at once.
		waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
		// getNextStartedActivity consumes this intent, so the later home check sees only what is
		// started after the result.
		Intent review = shadowOf(first).getNextStartedActivity();
		assertEquals(ToCommentActivity.class.getName(), review.getComponent().getClassName());
		assertTrue(UserManager.INSTANCE.isLogin());
		assertEquals("10001", UserManager.INSTANCE.getCjbId());
		assertEquals("3002", UserManager.INSTANCE.getReviewBookId());
		assertEquals("王小明", UserManager.INSTANCE.getReviewName());
		assertFalse(first.isFinishing());

		// the review screen answers RESULT_OK when done: the home opens and this screen closes
		shadowOf(first).receiveResult(review, Activity.RESULT_OK, null);
		assertEquals(MainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
		assertTrue(first.isFinishing());
	}

	@Test
	public void emptyFieldsAndRefusedCodesOnlyShowTheirToast() {
		FirstActivity first = start(null);
		// A single space is refused like an empty ID, and both local checks toast at once, with no
		// wait.
		activate(first, " ", "123456");
		assertEquals("传家宝ID不能为空", ShadowToast.getTextOfLatestToast());
		activate(first, "10001", "");
		assertEquals("激活码不能为空", ShadowToast.getTextOfLatestToast());
		// A wrong code and an unknown ID are refused by the server, so their toasts arrive later
		// and must be polled.
		activate(first, "10001", "654321");
		waitFor(() -> "激活码错误".equals(ShadowToast.getTextOfLatestToast()));
		activate(first, "99999", "123456");
		waitFor(() -> "传家宝ID不存在".equals(ShadowToast.getTextOfLatestToast()));
		// a server out of service: the failed request's message is shown
		server.setDown(true);
		activate(first, "10001", "123456");
		waitFor(() -> "网络异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		// After every refusal nobody is logged in, nothing is started and the screen stays open.
		assertFalse(UserManager.INSTANCE.isLogin());
		assertNull(shadowOf(first).getNextStartedActivity());
		assertFalse(first.isFinishing());
	}

	@Test
	public void withoutAnOpenReviewTheHomeOpensAtOnce() throws Exception {
		// the user declined to review booking 3002, as the review screen's back button tells the server
		Map<String, String> decline = new HashMap<String, String>();
		decline.put("cjbId", "10001");
		decline.put("bookId", "3002");
		HttpUtility.getInstance().executeNormalTask(HttpMethod.Post, server.url() + "/yxj-server-new/book/cancelreview.api", decline);

		FirstActivity first = activate(start(null), "10001", "123456");
		// Without an open review, activation finishes the screen with no result round trip.
		waitFor(first::isFinishing);
		assertEquals(MainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
		assertTrue(UserManager.INSTANCE.isLogin());
	}

	@Test
	public void strollingOpensTheHomeLoggedOut() {
		// Login is set first so the test can show that strolling clears it.
		UserManager.INSTANCE.setLogin(true);
		FirstActivity first = start(null);
		first.findViewById(R.id.bt_stroll).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
		assertTrue(first.isFinishing());
		assertFalse(UserManager.INSTANCE.isLogin());
	}

	@Test
	public void fromTheMenuBothButtonsAnswerOkAndALoginShowsTheMemberItems() {
		// The home's login row opens this screen with isOpen set and waits for its result.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View login = main.findViewById(R.id.ll_login);
		TextView label = (TextView) main.findViewById(R.id.tv_login);

		login.performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertTrue(open.getBooleanExtra("isOpen", false));
		FirstActivity first = start(open);
		// In menu mode stroll only sets RESULT_OK and finishes; the home is not started again.
		first.findViewById(R.id.bt_stroll).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(first).getResultCode());
		assertNull(shadowOf(first).getNextStartedActivity());
		// The result is handed back by hand; the label stays on login because nobody logged in.
		shadowOf(main).receiveResult(open, Activity.RESULT_OK, null);
		assertEquals("登录", label.getText().toString());

		login.performClick();
		open = shadowOf(main).getNextStartedActivity();
		// A second open from the menu, this time with a successful activation.
		FirstActivity second = activate(start(open), "10001", "123456");
		waitFor(second::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(second).getResultCode());
		assertNull(shadowOf(second).getNextStartedActivity());
		shadowOf(main).receiveResult(open, Activity.RESULT_OK, null);
		// After a login result the menu shows the member items, including the exit row.
		assertEquals("我的预约", label.getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_exit).getVisibility());
	}
}
