/*
 * Wraps android.util.Log so error, info and debug lines appear only when BuildConfig.DEBUG is
 * true. Release builds log nothing, though callers still build the message string.
 */
package com.telvebex.util;

import android.util.Log;

import com.telvebex.activity.BuildConfig;

/** Logs only in debug builds. */
public class LogUtil {
	public static void e(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.e(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.i(tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.d(tag, msg);
		}
	}
}
