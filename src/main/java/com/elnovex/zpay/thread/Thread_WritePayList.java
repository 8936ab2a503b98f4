/*
 * Writes the billing XML handed over from Unity into the app-private file pay_list.xml as UTF-8
 * bytes. It reports the outcome to the handler: THREAD_DOWN_PAYXML_END after the stream closes, or
 * a log line and THREAD_DOWN_PAYXML_ERROR on any IOException.
 */
package com.elnovex.zpay.thread;

import android.content.Context;
import android.os.Handler;

import com.elnovex.utils.MSG_TYPE;
import com.elnovex.utils.Utils;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把Unity给的计费XML存到应用私有文件,完成后发20524
 */
public class Thread_WritePayList extends Thread {
	/** 计费XML的文件名 */
	public static final String PAY_FILE = "pay_list.xml";
	private Context context;
	private Handler handler;
	private String xml;

	public Thread_WritePayList(Context context, Handler handler, String xml) {
		this.context = context;
		this.handler = handler;
		this.xml = xml;
	}

	@Override
	public void run() {
		try {
			// MODE_PRIVATE replaces any earlier contents of the file rather than appending to it.
			FileOutputStream out = context.openFileOutput(PAY_FILE, Context.MODE_PRIVATE);
			out.write(xml.getBytes("UTF-8"));
			out.close();
			// Sent only after close returns, so a reader woken by this message finds the whole XML
			// written.
			handler.sendEmptyMessage(MSG_TYPE.THREAD_DOWN_PAYXML_END);
		} catch (IOException e) {
			Utils.Log("Thread_WritePayList", e.toString());
			handler.sendEmptyMessage(MSG_TYPE.THREAD_DOWN_PAYXML_ERROR);
		}
	}
}
