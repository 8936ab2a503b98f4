/*
 * Streams an apk from url to path on this thread and reports start, percent progress, end or error
 * to the handler. A non-200 response, an IO error and a cancellation all delete the partial file
 * and send the error message. Subclasses can override isStopped to cancel between reads.
 */
package com.elnovex.zpay.thread;

import android.os.Handler;

import com.elnovex.utils.MSG_TYPE;
import com.elnovex.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载apk到path:开始发20512(arg1为最大值100),进度发20513(arg1为百分比),完成发20514,失败发20515
 */
public class Thread_DownApk extends Thread {
	private Handler handler;
	private String url;
	private String path;

	public Thread_DownApk(Handler handler, String url, String path) {
		this.handler = handler;
		this.url = url;
		this.path = path;
	}

	/** 下载是否被取消 */
	protected boolean isStopped() {
		return false;
	}

	@Override
	public void run() {
		handler.obtainMessage(MSG_TYPE.THREAD_DOWN_APK_START, 100, 0).sendToTarget();
		File file = new File(path);
		try {
			file.getParentFile().mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + conn.getResponseCode());
			// A length of -1 (unknown) or 0 turns off progress messages, but the download still
			// runs to the end.
			long total = conn.getContentLengthLong();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				long done = 0;
				int percent = 0;
				int n;
				while ((n = in.read(buf)) != -1) {
					if (isStopped()) {
						out.close();
						file.delete();
						handler.sendEmptyMessage(MSG_TYPE.THREAD_DOWN_APK_ERROR);
						return;
					}
					out.write(buf, 0, n);
					done += n;
					// Progress is sent only when the whole percent changes, so at most 100
					// progress messages go out; for example, 3,500,000 of 7,000,000 bytes gives
					// 50.
					if (total > 0 && (int) (done * 100 / total) != percent) {
						percent = (int) (done * 100 / total);
						handler.obtainMessage(MSG_TYPE.THREAD_DOWN_APK_LOADING, percent, 0).sendToTarget();
					}
				}
			} finally {
				out.close();
				in.close();
				conn.disconnect();
			}
			handler.sendEmptyMessage(MSG_TYPE.THREAD_DOWN_APK_END);
		} catch (IOException e) {
			Utils.Log("Thread_DownApk", e.toString());
			// After an IOException the partial file is deleted, so a truncated apk is not left at
			// path.
			file.delete();
			handler.sendEmptyMessage(MSG_TYPE.THREAD_DOWN_APK_ERROR);
		}
	}
}
