/*
 * Performs form-encoded HTTP requests. asyncConnect starts a new thread that calls connect, then
 * posts onComplete with the body, or onFault on an I/O error, to the main looper. connect builds
 * the form, sends it and returns the UTF-8 body of a 2xx reply. readAll drains the streams, both
 * here and for the image loader.
 */
package com.garlelio.sdk.util;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends a request on a background thread and posts the reply to the callback on the main looper.
 * Params are form-encoded: in the body for POST, in the query string for GET.
 */
public class HttpConnectionUtil {

	public enum HttpMethod {
		GET, POST
	}

	public interface HttpConnectionCallback {
		/**
		 * anchor is handed back unchanged, so one callback can tell its requests apart.
		 */
		void onComplete(String result, Object anchor);

		void onFault();
	}

	public static void asyncConnect(final String url, final Map<String, Object> params,
			final HttpMethod method, final Object anchor, final HttpConnectionCallback callback) {
		// Bound to the main looper rather than the caller's, so asyncConnect works from any thread
		// and the callbacks run on the UI thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// A non-2xx status also arrives as an IOException, so it ends in onFault.
					final String result = connect(url, params, method);
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onComplete(result, anchor);
						}
					});
				} catch (IOException e) {
					LogUtil.e("HttpConnectionUtil", url + " : " + e);
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onFault();
						}
					});
				}
			}
		}).start();
	}

	private static String connect(String url, Map<String, Object> params, HttpMethod method)
			throws IOException {
		StringBuilder form = new StringBuilder();
		if (params != null) {
			// Keys and values are URL-encoded in the map's iteration order, and String.valueOf
			// sends null as the text null. For example, a=1 and b="x y" give a=1&b=x+y.
			for (Map.Entry<String, Object> e : params.entrySet()) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
			}
		}
		if (method == HttpMethod.GET && form.length() > 0) {
			url = url + (url.contains("?") ? "&" : "?") + form;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Both limits are 20 seconds; exceeding either throws an IOException, which leads to
			// onFault.
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			if (method == HttpMethod.POST) {
				conn.setRequestMethod("POST");
				// Must be set before getOutputStream; without it, writing the body fails.
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(form.toString().getBytes("UTF-8"));
				out.close();
			}
			// Sends the request and waits for the status; any code outside 200 to 299 is turned
			// into an IOException below.
			int code = conn.getResponseCode();
			if (code < 200 || code > 299) {
				throw new IOException("HTTP " + code);
			}
			return new String(readAll(conn.getInputStream()), "UTF-8");
		} finally {
			// Runs on success and on every exception, releasing the connection.
			conn.disconnect();
		}
	}

	/** Reads the stream to its end and closes it. */
	public static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			// Copies the input in 4096-byte reads until read returns -1; the finally block closes
			// the stream even on error.
			for (int n; (n = in.read(b)) != -1;) {
				buf.write(b, 0, n);
			}
			return buf.toByteArray();
		} finally {
			in.close();
		}
	}
}
