/*
 * Sends a URL-encoded form POST and returns the response body decoded as UTF-8. run wraps this for
 * background use: it sends the reply with the caller's what, or THREAD_IO_ERROR on an IOException.
 * Other worker threads, such as Thread_CheckVer, call the static post directly.
 */
package com.elnovex.zpay.thread;

import android.os.Handler;
import android.os.Message;

import com.elnovex.utils.MSG_TYPE;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 以表单POST参数,把返回内容以what发给handler;失败时发MSG_TYPE里的错误what
 */
public class Thread_Post extends Thread {
	private Handler handler;
	private String url;
	private Map<String, String> params;
	private int what;

	public Thread_Post(Handler handler, String url, Map<String, String> params, int what) {
		this.handler = handler;
		this.url = url;
		this.params = params;
		this.what = what;
	}

	@Override
	public void run() {
		// One message is obtained up front and filled in either branch, so both outcomes go out
		// through the same send call.
		Message msg = handler.obtainMessage();
		try {
			msg.obj = post(url, params);
			msg.what = what;
		} catch (IOException e) {
			msg.what = MSG_TYPE.THREAD_IO_ERROR;
		}
		handler.sendMessage(msg);
	}

	/**
	 * POST表单,返回UTF-8的内容
	 */
	public static String post(String url, Map<String, String> params) throws IOException {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (form.length() > 0)
				form.append('&');
			// Null values are sent as empty strings; for example, {gid=7, sp=null} becomes
			// gid=7&sp=, with pairs in map iteration order.
			form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// Any status other than 200 becomes an IOException, so run reports it as
			// THREAD_IO_ERROR.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + conn.getResponseCode());
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1)
				body.write(buf, 0, n);
			in.close();
			return body.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
