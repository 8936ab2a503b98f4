/*
 * Runs the Thread_DownApk download unchanged, except that it counts as stopped whenever the static
 * View_WebView.downFlag is false.
 */
package com.elnovex.zpay.thread;

import android.os.Handler;

import com.elnovex.myview.View_WebView;

/**
 * 网页里发起的下载,与Thread_DownApk相同,View_WebView.downFlag变为false时停止并删除文件
 */
public class Thread_WebDownApk extends Thread_DownApk {

	public Thread_WebDownApk(Handler handler, String url, String path) {
		super(handler, url, path);
	}

	@Override
	protected boolean isStopped() {
		return !View_WebView.downFlag;
	}
}
