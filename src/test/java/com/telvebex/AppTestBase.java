package com.telvebex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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

	/** Runs the main looper until the condition holds, as the app's background requests answer. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached in 10 s");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
