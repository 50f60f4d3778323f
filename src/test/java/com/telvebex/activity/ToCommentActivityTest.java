/*
 * Tests the review screen against the test server. logIn stores an activated member whose pending
 * booking is given, and then ToCommentActivity is built from an intent. submit fills the rating
 * and text and clicks send. The outcome is read back through DataRequest, and reply turns
 * DataRequest's handler callback into a plain returned value. Each test checks a way in or out:
 * the plain entry, the "YUYUE" entry from My bookings, and cancelling from the back key or button.
 */
package com.telvebex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.RatingBar;

import com.telvebex.AppTestBase;
import com.telvebex.bean.LoginInfo;
import com.telvebex.bean.MyReview;
import com.telvebex.bean.MyReviewResult;
import com.telvebex.http.DataRequest;

import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Write a review. */
public class ToCommentActivityTest extends AppTestBase {

	/** The review screen as FirstActivity opens it after activating 10001, whose booking 3002 awaits a review. */
	private static ToCommentActivity openAfterLogin(String reviewBookId, Intent intent) {
		// The login is stored before setup() so the screen finds the member and the booking when
		// it is created.
		logIn(reviewBookId);
		return Robolectric.buildActivity(ToCommentActivity.class, intent).setup().get();
	}

	/** The reply a DataRequest call hands its handler. */
	private static Object reply(Consumer<Handler> request) {
		// The one-slot array lets the anonymous handler hand msg.obj back to this method. If the
		// reply's obj were null, the wait below would not end.
		Object[] out = new Object[1];
		// The handler is bound to the main looper, so msg.obj is captured only when that looper
		// delivers the message.
		request.accept(new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				out[0] = msg.obj;
			}
		});
		waitFor(() -> out[0] != null);
		return out[0];
	}

	private static void submit(ToCommentActivity screen, float score, String text) {
		((RatingBar) screen.findViewById(R.id.ratingBar)).setRating(score);
		((EditText) screen.findViewById(R.id.et_content)).setText(text);
		// Clicking runs the screen's own checks first. Only input that passes reaches the server.
		screen.findViewById(R.id.bt_sub).performClick();
	}

	/** Member 10001's reviews as the server lists them, the newest last. */
	private static MyReview lastReview(int count) {
		// Page 1 of the member's reviews is fetched. The size check guards the index, so count 2
		// returns element 1, the newest.
		List<MyReview> reviews = ((MyReviewResult) reply(h -> DataRequest.getInstance().getMyReview("10001", 1, h))).data;
		assertEquals(count, reviews.size());
		return reviews.get(count - 1);
	}

	private static void assertClosedOk(Activity screen) {
		// The screen finishes only after the server's reply arrives, so isFinishing is polled, not
		// asserted at once.
		waitFor(screen::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
	}

	@Test
	public void scoreAndTextAreFiledForTheOpenBooking() {
		ToCommentActivity screen = openAfterLogin("3002", new Intent());
		assertEquals("王小明", text(screen, R.id.tv_name));
		// Text of blanks alone counts as empty. The screen toasts and stays open.
		submit(screen, 4, "   ");
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());

		submit(screen, 4, "光线很好，孩子笑得自然");
		assertClosedOk(screen);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		// The member had one review already, so the new one is the second.
		MyReview review = lastReview(2);
		assertEquals("光线很好，孩子笑得自然", review.reviewContent);
		assertEquals("4", review.score);
		assertEquals("张伟", review.name);
	}

	/** Opened from My bookings ("YUYUE" with the booking's "ID"), the review goes to that booking. */
	@Test
	public void fromMyBookingsTheReviewGoesToTheBookingGiven() {
		Intent intent = new Intent("YUYUE").putExtra("ID", "3002");
		// An empty pending booking in the login means the booking can come only from the intent's
		// "ID" extra.
		ToCommentActivity screen = openAfterLogin("", intent);
		submit(screen, 5, "很满意");
		assertClosedOk(screen);
		assertEquals("5", lastReview(2).score);
	}

	@Test
	public void backAsksThenCancelsTheReviewOnTheServer() {
		ToCommentActivity screen = openAfterLogin("3002", new Intent());
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要取消评论吗?", shadowOf(ask).getMessage().toString());
		// The negative button closes the dialog. Idling the main looper runs its listener before
		// the checks.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ask.isShowing());
		assertFalse(screen.isFinishing());

		// The on-screen back button asks the same question as the back key.
		screen.findViewById(R.id.ib_back).performClick();
		ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertClosedOk(screen);
		// the next activation no longer asks for this review
		LoginInfo login = (LoginInfo) reply(h -> DataRequest.getInstance().ToLogin("10001", "123456", 1, h));
		// After the cancel, the login reply names no pending booking, and the member still has
		// just one review.
		assertEquals("", login.data.reviewBookId);
		lastReview(1);
	}
}
