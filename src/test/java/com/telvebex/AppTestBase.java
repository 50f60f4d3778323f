/*
 * Base for the Robolectric tests. A shared StubServer is fetched once and its URL goes into the
 * server.url and gallery.url system properties. Before each test the server data and UserManager
 * are reset, so tests don't see each other's bookings or login. The helpers read views, click, and
 * pump the main looper until the app's background requests have answered.
 */
package com.telvebex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telvebex.app.UserManager;
import com.telvebex.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/**
 * Runs the app in Robolectric against the stub server from stubs/, which the Constant settings
 * point at; each test starts from the seed data and a logged-out user.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static StubServer server;

	@BeforeClass
	public static void pointAtStubServer() throws Exception {
		server = StubServer.shared();
		System.setProperty("server.url", server.url());
		System.setProperty("gallery.url", server.url());
	}

	@Before
	public void freshState() throws Exception {
		server.reset();
		UserManager.INSTANCE.clear();
	}

	/** Leaves UserManager as FirstActivity's handler does after activating member 10001. */
	protected static void logIn(String reviewBookId) {
		UserManager.INSTANCE.setLogin(true);
		UserManager.INSTANCE.setCjbId("10001");
		UserManager.INSTANCE.setCheckCode("123456");
		UserManager.INSTANCE.setReviewBookId(reviewBookId);
		UserManager.INSTANCE.setReviewName("王小明");
	}

	/** The text of view `id` in an activity or a view. */
	protected static String text(Object in, int id) {
		View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	/** Row `position` of a list, bound fresh from its adapter. */
	protected static View row(ListView list, int position) {
		// A null convertView makes the adapter inflate and bind a new row.
		return list.getAdapter().getView(position, null, list);
	}

	/** Clicks view `id` and lets the main looper run what the click posted. */
	protected static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, as the app's background requests answer. */
	protected static void waitFor(BooleanSupplier condition) {
		// Ten seconds at most, checking after each pass of the main looper.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling first delivers the messages background threads have posted, so the condition
			// sees their results.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached in 10 s");
			}
			try {
				// The pause gives background threads time to progress between checks.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
