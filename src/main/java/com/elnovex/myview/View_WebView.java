/*
 * Shows a URL inside a full-screen dialog. ShowWeb builds this view and the dialog on the UI
 * thread, and the constructor starts a background thread that sends a HEAD request; its result
 * reaches the view's handler, which either loads the page or shows the error text. Downloads
 * started by the page run on a download thread that reports start, progress, end or error to the
 * same handler, and the static downFlag allows one download at a time. The labels, dialog,
 * activity and handler are static, so each newly built view replaces the previous one's, and
 * ChangeCoin or a WEB_UPDATA message update whichever view was built last.
 */
package com.elnovex.myview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elnovex.InfoMation;
import com.elnovex.utils.MSG_TYPE;
import com.elnovex.utils.Utils;
import com.elnovex.zoxunsdk.v2.R;
import com.elnovex.zpay.thread.Thread_WebDownApk;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 
 *WebView组建
 */
@SuppressLint({ "SetJavaScriptEnabled", "ViewConstructor", "HandlerLeak" })
public class View_WebView extends FrameLayout implements View.OnClickListener {

	/**
	 * 控件
	 */
	private ProgressBar bar;
	private MyProgressBar2 bar2;
	private TextView error_t, down_t;
	// Static so ChangeCoin can reach them without an instance; each initView rebinds them to the
	// newest layout.
	private static TextView dou_t, coin_t, quan_t;
	private Button back_b, reload_b, stop_b;
	private WebView webview_webview;
	private LinearLayout webview_down;
	private ImageView webview_exit_img;

	// Set by ShowWeb and the constructor and read by the handler, click and download code, so they
	// always refer to the last view shown.
	public static FrameLayout web_FrameLayout;
	public static Dialog webView_dialog;
	public static Activity webActivity;
	public static Handler web_handler;

	/**
	 * 货币情况
	 */
	public static String coin = null;
	public static String dou = null;
	public static String quan = null;
	// True while a download is running; onDownloadStart refuses a new one while it is set, and the
	// END message or the stop button clears it.
	public static boolean downFlag = false;

	/**
	 * WebView状态信息
	 */
	public static final int WEB_SUCCESS = 56200;
	public static final int WEB_ERROR = 56404;
	public static final int WEB_UPDATA = 56321;

	/**
	 * String
	 */
	public String down_ToastD = "有任务正在进行,请稍后";
	public String down_ToastE = "下载文件不存在";
	public String down_ToastR = "网络连接错误";

	/**
	 * 下载信息
	 */
	public String fileName = null;
	// Target file of the current download: the app's storage directory plus the last URL segment.
	// The END case hands it to the package installer.
	public static String sdPath;
	// Kept so that tapping the error text can retry with the same URL.
	private HttpGet httpGet;
	/** 本页面的handler,检测线程只通知它 */
	private Handler handler;

	@SuppressLint("HandlerLeak")
	public View_WebView(Context context, final String url) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_webview, this, true);
		initView();
		WebSettings settings = webview_webview.getSettings();
		settings.setJavaScriptEnabled(true);// 允许js
		webview_webview.setDownloadListener(new MyWebViewDownLoadListener());
		webview_webview.setWebViewClient(new WebViewClient());
		// The same handler is stored in the static web_handler, which is the one passed to the
		// download thread.
		web_handler = handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case WEB_SUCCESS:// 显示页面
					// Runs only after the HEAD check has returned status 200.
					webview_webview.loadUrl(url);
					break;
				case MSG_TYPE.THREAD_DOWN_APK_START:
					if (fileName != null)
						down_t.setText(fileName);
					// arg1 carries the total size at START and the amount so far during LOADING,
					// so max and progress share one unit.
					bar2.setMax(msg.arg1);
					break;

				case MSG_TYPE.THREAD_DOWN_APK_LOADING:
					bar2.setProgress(msg.arg1);
					break;

				case MSG_TYPE.THREAD_DOWN_APK_END:
					// The extension is the text after the last dot. For example, "game.apk" gives
					// "apk" and opens the installer, while "notes.txt" only shows a toast. With no
					// dot, lastIndexOf gives -1 and the whole name is compared.
					String str = fileName.substring(fileName.lastIndexOf('.') + 1);
					if (str.equals("apk")) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setDataAndType(Uri.fromFile(new File(sdPath)), "application/vnd.android.package-archive");
						webActivity.startActivity(intent);
					} else
						Toast.makeText(webActivity, "文件下载完毕", Toast.LENGTH_SHORT).show();
					// Clearing the flag, resetting the label and hiding the panel lets the next
					// download start.
					downFlag = false;
					down_t.setText("正在下载");
					webview_down.setVisibility(View.GONE);
					break;

				case MSG_TYPE.THREAD_DOWN_APK_ERROR:
					bar2.setProgress(0);
					Toast.makeText(webActivity, "取消下载", Toast.LENGTH_SHORT).show();
					break;

				case WEB_UPDATA:
					// Labels are refreshed only while the dialog is showing.
					if (webView_dialog.isShowing()) {
						dou_t.setText(dou);
						coin_t.setText(coin);
						quan_t.setText(quan);
					}
					break;

				case WEB_ERROR:
					webview_webview.setVisibility(View.GONE);
					error_t.setVisibility(View.VISIBLE);
					break;

				}
			}
		};
		// Started after the handler exists, because the thread's run posts its result to it.
		httpGet = new HttpGet(url);
		httpGet.start();
	}

	private void initView() {
		bar = (ProgressBar) findViewById(R.id.webview_bar);
		bar2 = (MyProgressBar2) findViewById(R.id.webview_down_bar);
		dou_t = (TextView) findViewById(R.id.webview_dou_t);
		stop_b = (Button) findViewById(R.id.webview_down_btn);
		coin_t = (TextView) findViewById(R.id.webview_coin_t);
		down_t = (TextView) findViewById(R.id.webview_down_text);
		quan_t = (TextView) findViewById(R.id.webview_quan_t);
		error_t = (TextView) findViewById(R.id.webview_error_t);
		back_b = (Button) findViewById(R.id.webview_back_btn);
		reload_b = (Button) findViewById(R.id.webview_reload_btn);
		webview_down = (LinearLayout) findViewById(R.id.webview_down);
		webview_webview = (WebView) findViewById(R.id.webview_webview);
		webview_exit_img = (ImageView) findViewById(R.id.webview_exit_img);
		// Fills the new labels with the last known currency values.
		dou_t.setText(dou);
		quan_t.setText(quan);
		coin_t.setText(coin);
		stop_b.setOnClickListener(this);
		back_b.setOnClickListener(this);
		error_t.setOnClickListener(this);
		reload_b.setOnClickListener(this);
		webview_exit_img.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Back walks the page history first and closes the dialog only when there is nothing left
		// to go back to.
		if (v.getId() == R.id.webview_back_btn) {
			if (webview_webview.canGoBack()) {
				webview_webview.goBack();
			} else
				webView_dialog.cancel();
		} else if (v.getId() == R.id.webview_reload_btn) {
			webview_webview.reload();
		} else if (v.getId() == R.id.webview_exit_img) {
			webView_dialog.cancel();
		} else if (v.getId() == R.id.webview_error_t) {
			// a thread can only be started once, so retry with a new one
			httpGet = new HttpGet(httpGet.url);
			httpGet.start();
		} else if (v.getId() == R.id.webview_down_btn) {
			// Only clears the flag, which lets onDownloadStart accept a new download.
			downFlag = false;
		}
	}

	/**
	 * 打开网页
	 */
	public static void ShowWeb(final Activity act, final String url) {
		// Posts to the UI thread, so callers on any thread can open the page. Views and the dialog
		// must be created there.
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webActivity = act;
				web_FrameLayout = new View_WebView(act, url);
				webView_dialog = new Dialog(act, R.style.DialogSplash);
				webView_dialog.setContentView(web_FrameLayout);
				webView_dialog.show();
				// The size is set after show(), to the display size taken from Utils.dm.
				WindowManager.LayoutParams params = webView_dialog.getWindow().getAttributes();
				params.width = Utils.dm.widthPixels;
				params.height = Utils.dm.heightPixels;
				webView_dialog.getWindow().setAttributes(params);
			}
		});
	}

	// Thread that checks the URL with a HEAD request and posts WEB_SUCCESS only for status 200.
	// Any other status, including -1 after an IOException, posts WEB_ERROR.
	public class HttpGet extends Thread {
		private String url = null;

		public HttpGet(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			Message msg = new Message();
			if (getRespStatus(url) == HttpStatus.SC_OK)
				msg.what = WEB_SUCCESS;
			else
				msg.what = WEB_ERROR;
			handler.sendMessage(msg);
			super.run();
		}
	}

	/**
	 * 判定通道可用
	 * 
	 * @param url
	 * @return
	 */
	private int getRespStatus(String url) {
		// -1 is returned when execute throws an IOException and can never match 200.
		int status = -1;
		HttpClient client = new DefaultHttpClient();
		try {
			HttpHead httphead = new HttpHead(url);
			HttpResponse resp = client.execute(httphead);
			status = resp.getStatusLine().getStatusCode();
		} catch (IOException e) {
		} finally {
			// Shutting down in finally releases each call's client on success and on failure.
			client.getConnectionManager().shutdown();
		}
		return status;
	}

	/**
	 * 更新货币值
	 */
	public static void ChangeCoin(String dou, String quan, String coin) {
		// Any exception is swallowed, for example when the labels are still null because no view
		// has been built yet.
		try {
			dou_t.setText(dou);
			quan_t.setText(quan);
			coin_t.setText(coin);
		} catch (Exception e) {
		}
	}

	/**
	 * 监听器
	 */
	private class MyWebViewDownLoadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			if (!downFlag) {
				// The name is the last path segment; a URL ending in "/files/game.apk" gives
				// "game.apk".
				fileName = url.substring(url.lastIndexOf('/') + 1);
				webview_down.setVisibility(View.VISIBLE);
				downFlag = true;
				sdPath = InfoMation.SD_PATH_APP + fileName;
				// Progress goes to web_handler, which belongs to the most recently built view.
				new Thread_WebDownApk(web_handler, url, sdPath).start();
			} else
				Toast.makeText(webActivity, down_ToastD, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 监听器
	 */
	private class WebViewClient extends android.webkit.WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The "newtab:" prefix is added by the script in onPageFinished to target="_blank"
			// links. Cutting its 7 characters restores the real href, which is handed to an
			// external app through ACTION_VIEW.
			if (url.startsWith("newtab:")) {
				String urls = url.substring(7);
				System.out.println(urls);
				Uri uri = Uri.parse(urls);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				webActivity.startActivity(it);
			} else
				view.loadUrl(url);
			// Returning true stops the WebView's own handling; every other URL is loaded again
			// through view.loadUrl so it stays inside this view.
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Undoes the hiding done by an earlier error, so a page that starts loading is shown
			// again.
			webview_webview.setVisibility(View.VISIBLE);
			error_t.setVisibility(View.GONE);
			bar.setVisibility(View.VISIBLE);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			bar.setVisibility(View.GONE);
			super.onPageFinished(view, url);
			// Script that rewrites each target="_blank" link to open in the same frame with a
			// "newtab:" prefix, so that shouldOverrideUrlLoading sees those clicks.
			String js = "javascript: "
					+ "var allLinks = document.getElementsByTagName('a'); " + "if (allLinks) {" + "var i;"
					+ "for (i=0; i<allLinks.length; i++) {" + "var link = allLinks[i];"
					+ "var target = link.getAttribute('target'); "
					+ "if (target && target == '_blank') {" + "link.setAttribute('target','_self');"
					+ "link.href = 'newtab:'+link.href;" + "}" + "}" + "}";
			view.loadUrl(js);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Hides the page and shows the error text; tapping that text reruns the HEAD check.
			webview_webview.setVisibility(View.GONE);
			error_t.setVisibility(View.VISIBLE);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

	}

}
