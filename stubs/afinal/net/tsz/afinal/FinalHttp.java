/*
 * Stand-in for afinal's FinalHttp (afinal is served by no registry): sends a GET, or a POST of
 * URL-encoded form parameters, with HttpURLConnection on a background thread, and hands the answer,
 * read as UTF-8, to the callback on the main thread. A status of 300 or more is a failure. The
 * callback may be null.
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class FinalHttp {

	public <T> void get(String url, AjaxParams params, AjaxCallBack<T> callBack) {
		if (params != null) {
			url += (url.contains("?") ? "&" : "?") + params.getParamString();
		}
		send(url, null, callBack);
	}

	public <T> void post(String url, AjaxCallBack<T> callBack) {
		post(url, null, callBack);
	}

	public <T> void post(String url, AjaxParams params, AjaxCallBack<T> callBack) {
		send(url, params == null ? "" : params.getParamString(), callBack);
	}

	private <T> void send(final String url, final String body, final AjaxCallBack<T> callBack) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				int status = 0;
				Runnable answer;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					if (body != null) {
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
						conn.getOutputStream().write(body.getBytes("UTF-8"));
					}
					status = conn.getResponseCode();
					if (status >= 300) {
						throw new IOException("HTTP " + status);
					}
					Scanner scanner = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
					final String text = scanner.hasNext() ? scanner.next() : "";
					scanner.close();
					answer = new Runnable() {
						@SuppressWarnings("unchecked")
						@Override
						public void run() {
							callBack.onSuccess((T) text);
						}
					};
				} catch (final IOException e) {
					final int errorNo = status;
					answer = new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(e, errorNo, e.getMessage());
						}
					};
				}
				if (callBack != null) {
					handler.post(answer);
				}
			}
		}).start();
	}
}
