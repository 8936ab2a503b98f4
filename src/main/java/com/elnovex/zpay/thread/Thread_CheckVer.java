/*
 * Worker thread that sends the version-check form through Thread_Post.post, so the network wait
 * blocks only this thread. A start message goes out first. The reply is stored in Utils.check_XML
 * before the success message is sent, so a handler can read either the message obj or the field.
 */
package com.elnovex.zpay.thread;

import android.os.Handler;

import com.elnovex.utils.MSG_TYPE;
import com.elnovex.utils.Utils;

import java.io.IOException;
import java.util.Map;

/**
 * 版本检测:开始发20502,返回的XML存入Utils.check_XML并以20503发出,失败发20505
 */
public class Thread_CheckVer extends Thread {
	private Handler handler;
	private String url;
	private Map<String, String> params;

	public Thread_CheckVer(Handler handler, String url, Map<String, String> params) {
		this.handler = handler;
		this.url = url;
		this.params = params;
	}

	@Override
	public void run() {
		handler.sendEmptyMessage(MSG_TYPE.THREAD_CHECK_VERSION_START);
		try {
			Utils.check_XML = Thread_Post.post(url, params);
			handler.obtainMessage(MSG_TYPE.THREAD_CHECK_VERSION_LOADING, Utils.check_XML).sendToTarget();
		} catch (IOException e) {
			Utils.Log("Thread_CheckVer", e.toString());
			handler.sendEmptyMessage(MSG_TYPE.THREAD_CHECK_VERSION_ERROR);
		}
	}
}
