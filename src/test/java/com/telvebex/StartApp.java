/*
 * Starts whatever activity the manifest marks as launcher, draws its window into a bitmap saved as
 * target/start.png, and prints every visible text, so the first screen can be checked without a
 * device.
 */
package com.telvebex;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (README): runs the app as Android would, from the launcher activity in the manifest,
 * against the stub server; saves target/start.png and prints the screen's visible texts.
 * Not among the tests: `mvn test -Dstart` runs it alone.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0).get(0);
		Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		// setup() runs create, start and resume and makes the activity visible, so the window has
		// a size to draw.
		Activity activity = Robolectric.buildActivity(cls, launcher).setup().get();
		View root = activity.getWindow().getDecorView();
		// A condition that is already true idles the main looper just once, running what the start
		// posted.
		waitFor(() -> true);
		// Native graphics mode makes draw produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Started " + cls.getSimpleName() + " (" + RuntimeEnvironment.getApplication().getClass().getName()
				+ "), server " + server.url() + "; screen saved to target/start.png; visible texts:");
		printTexts(root);
	}

	private static void printTexts(View view) {
		// GONE and INVISIBLE views are skipped together with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			System.out.println("  " + text.getClass().getSimpleName() + ": "
					+ (text.getText().length() > 0 ? text.getText() : "(hint) " + text.getHint()));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
