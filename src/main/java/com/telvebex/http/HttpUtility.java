/*
 * Turns a parameter map into a UTF-8 form, sends it by GET or POST over HttpURLConnection and
 * reads the whole reply back as UTF-8 text. Every failure comes out as a SageException carrying a
 * string resource read through MyApp, so callers only need to show its message. The single shared
 * instance keeps no state between calls; everything lives in local variables.
 */
package com.telvebex.http;

import com.telvebex.activity.R;
import com.telvebex.app.MyApp;
import com.telvebex.util.SageException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends the app's requests to the server and returns the body as text.
 */
public class HttpUtility {
	/**
	 * Used for both the connect and the read timeout, in milliseconds, so a call can wait about 15
	 * s for each of the two.
	 */
	private static final int TIMEOUT = 15000;
	private static HttpUtility httpUtility = new HttpUtility();

	public static HttpUtility getInstance() {
		return httpUtility;
	}

	/**
	 * The map goes form-encoded in UTF-8: as the body for Post, as the query string for Get; a null
	 * value is sent empty. A timeout, no connection or a non-2xx answer throws a readable message.
	 */
	public String executeNormalTask(HttpMethod method, String url,
			Map<String, String> params) throws SageException {
		HttpURLConnection conn = null;
		try {
			StringBuilder form = new StringBuilder();
			// Pairs are joined with & only between them: {a="1 2", b=null} gives a=1+2&b=.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				String value = entry.getValue() == null ? "" : entry.getValue();
				form.append(form.length() == 0 ? "" : "&")
						.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value, "UTF-8"));
			}
			if (method == HttpMethod.Get && form.length() > 0) {
				url = url + "?" + form;
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// setDoOutput must come before getOutputStream, and writing a body is what makes
			// HttpURLConnection send the request as a POST.
			if (method == HttpMethod.Post) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(form.toString().getBytes("UTF-8"));
				out.close();
			}
			// Reading the status sends the request; any code outside 200-299, such as 404 or 500,
			// gives the R.string.unknown message without reading a body.
			if (conn.getResponseCode() / 100 != 2) {
				throw new SageException(message(R.string.unknown));
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (SocketTimeoutException e) {
			throw new SageException(message(R.string.timeout), e);
		} catch (IOException e) {
			throw new SageException(message(R.string.unknown), e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String message(int resId) {
		return MyApp.getInstance().getString(resId);
	}
}
