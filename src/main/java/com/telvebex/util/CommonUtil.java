/*
 * Small shared helpers for the screens: a loading dialog, short toasts, text checks for blank
 * values, mobile numbers and e-mail addresses, time parsing, and the screen size.
 */
package com.telvebex.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class CommonUtil {
	private static CommonUtil commonUtil = new CommonUtil();

	public static CommonUtil getInstance() {
		return commonUtil;
	}

	/** Shows a loading dialog; the caller dismisses it when the reply arrives. */
	public ProgressDialog showMyDialog(Context context) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage("正在加载...");
		dialog.show();
		return dialog;
	}

	public static void showToask(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** True for null, blank text and the text "null" a server may send for a missing value. */
	public static boolean isEmpty(String str) {
		// The text is trimmed first, so " null " counts as empty too.
		return str == null || str.trim().length() == 0 || str.trim().equals("null");
	}

	/** An 11-digit mainland mobile number: 1, then 3-9, then nine digits. */
	public static boolean isMobileNO(String mobiles) {
		// matches needs the whole string to fit: 13912345678 passes, while the ten-digit
		// 1391234567 and anything starting 12 fail.
		return mobiles.matches("1[3-9]\\d{9}");
	}

	public static boolean isEmail(String email) {
		return email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/** "yyyy-MM-dd HH:mm:ss" to epoch millis; text that doesn't parse gives 0, a time long past. */
	public static long changeToTimeStamp1(String time) {
		try {
			// Parses in the device's default time zone, so the same text gives different millis on
			// devices set to other zones.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	public static int getScreenWidth(Context context) {
		// Pixels from the current display metrics, so width and height swap with the screen's
		// orientation.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
