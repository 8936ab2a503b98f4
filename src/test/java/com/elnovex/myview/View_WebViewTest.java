/*
 * Covers the activity-page dialog opened by UnityActivity.ShowGameAct. It first sends a HEAD
 * request for the URL. If the server answers, the page is loaded into the WebView; if not, an
 * error view is shown that retries when clicked. The dialog shows the amounts from changUserMoney
 * and handles its back, reload and exit buttons. APK downloads started from the page run in a
 * panel that is driven by the static View_WebView.downFlag, which Thread_WebDownApk also reads to
 * decide when to stop.
 */
package com.elnovex.myview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.TextView;

import com.elnovex.AppTestBase;
import com.elnovex.InfoMation;
import com.elnovex.errmj.UnityActivity;
import com.elnovex.zoxunsdk.v2.R;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class View_WebViewTest extends AppTestBase {
	/**
	 * Large enough that a download held part-way shows progress of at least half before it
	 * finishes.
	 */
	private final byte[] apk = new byte[200000];

	@Before
	public void noDownload() {
		// downFlag is static and lives across tests in one JVM, so each test starts with no
		// download marked as running.
		View_WebView.downFlag = false;
	}

	private String page(String path) {
		// Registers a small page at path and returns its absolute URL on the local server.
		server.putFile(path, "<html><body>活动</body></html>".getBytes());
		return server.base() + path;
	}

	/** Opens the page dialog on url and waits for its check. */
	private WebView show(String url, boolean answers) {
		startApp("u1", "p1");
		UnityActivity.ShowGameAct(url);
		idle();
		// webView_dialog is a static field set once ShowGameAct's work has run on the looper.
		WebView web = View_WebView.webView_dialog.findViewById(R.id.webview_webview);
		View error = View_WebView.webView_dialog.findViewById(R.id.webview_error_t);
		// A page that answers ends with its URL as the WebView's last load; one that does not ends
		// with the error view visible.
		if (answers)
			await("the page", () -> url.equals(shadowOf(web).getLastLoadedUrl()));
		else
			await("the error", () -> error.getVisibility() == View.VISIBLE);
		return web;
	}

	private static View find(int id) {
		return View_WebView.webView_dialog.findViewById(id);
	}

	@Test
	public void answeringPageIsLoadedAndMoneyShown() {
		String url = page("/act/index.html");
		show(url, true);
		assertTrue(View_WebView.webView_dialog.isShowing());
		// The first request for the page is a HEAD, sent before the WebView loads it.
		assertEquals("HEAD", server.requests("/act/index.html").get(0).method);

		UnityActivity.changUserMoney("100", "200", "3");
		idle();
		assertEquals("100", ((TextView) find(R.id.webview_coin_t)).getText().toString());
		assertEquals("200", ((TextView) find(R.id.webview_dou_t)).getText().toString());
		assertEquals("3", ((TextView) find(R.id.webview_quan_t)).getText().toString());
	}

	@Test
	public void failingPageShowsErrorAndRetryLoadsIt() {
		// Nothing is registered at this path yet, so the check fails and the error view appears.
		String url = server.base() + "/act/later.html";
		WebView web = show(url, false);
		assertEquals(View.GONE, web.getVisibility());

		// Registering the page now lets the retry triggered by clicking the error view succeed.
		page("/act/later.html");
		find(R.id.webview_error_t).performClick();
		await("the page", () -> url.equals(shadowOf(web).getLastLoadedUrl()));
		// Robolectric's WebView does not fire client callbacks itself. Calling onPageStarted is
		// what shows the WebView again and hides the error view.
		shadowOf(web).getWebViewClient().onPageStarted(web, url, null); // as the page starts
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(View.GONE, find(R.id.webview_error_t).getVisibility());
	}

	@Test
	public void buttonsGoBackReloadAndClose() {
		WebView web = show(page("/act/index.html"), true);
		ShadowWebView shadow = shadowOf(web);
		// With history available, back calls goBack and leaves the dialog open. With none, the
		// same button closes the dialog.
		shadow.setCanGoBack(true);
		find(R.id.webview_back_btn).performClick();
		assertEquals(1, shadow.getGoBackInvocations());
		find(R.id.webview_reload_btn).performClick();
		assertEquals(1, shadow.getReloadInvocations());
		assertTrue(View_WebView.webView_dialog.isShowing());

		shadow.setCanGoBack(false);
		find(R.id.webview_back_btn).performClick();
		assertFalse(View_WebView.webView_dialog.isShowing());
	}

	@Test
	public void exitImageCloses() {
		show(page("/act/index.html"), true);
		find(R.id.webview_exit_img).performClick();
		assertFalse(View_WebView.webView_dialog.isShowing());
	}

	@Test
	public void apkDownloadFromThePageEndsInInstall() {
		server.putFile("/files/game.apk", apk);
		WebView web = show(page("/act/index.html"), true);
		DownloadListener listener = shadowOf(web).getDownloadListener();
		// The content length passed equals the served size, and the file name comes from the URL's
		// last segment.
		listener.onDownloadStart(server.base() + "/files/game.apk", "", "", "application/vnd.android.package-archive", apk.length);
		assertEquals(View.VISIBLE, find(R.id.webview_down).getVisibility());

		Intent[] install = new Intent[1];
		await("the install intent", () -> (install[0] = nextStarted()) != null);
		File saved = new File(InfoMation.SD_PATH_APP + "game.apk");
		assertEquals(saved.getPath(), install[0].getData().getPath());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertEquals(apk.length, saved.length());
		assertEquals(100, ((MyProgressBar2) find(R.id.webview_down_bar)).getProgress());
		assertEquals(View.GONE, find(R.id.webview_down).getVisibility());
		// The flag is cleared once the install intent has been sent.
		assertFalse(View_WebView.downFlag);
	}

	@Test
	public void secondDownloadWaitsAndStopCancelsTheFirst() {
		server.putFile("/files/big.apk", apk);
		// The server sends part of the file and then holds the rest until this latch is counted
		// down.
		CountDownLatch rest = server.hold("/files/big.apk");
		WebView web = show(page("/act/index.html"), true);
		DownloadListener listener = shadowOf(web).getDownloadListener();
		String url = server.base() + "/files/big.apk";
		listener.onDownloadStart(url, "", "", "", apk.length);
		MyProgressBar2 bar = (MyProgressBar2) find(R.id.webview_down_bar);
		await("the first half", () -> bar.getProgress() >= 50);
		assertEquals("big.apk", ((TextView) find(R.id.webview_down_text)).getText().toString());

		// A second start while downFlag is set is refused with a toast and does not begin another
		// download.
		listener.onDownloadStart(url, "", "", "", apk.length);
		assertEquals("有任务正在进行,请稍后", ShadowToast.getTextOfLatestToast());

		// Stop is pressed before the rest is released, so the running thread finds itself stopped,
		// deletes the partial file, resets the bar to 0 and toasts "取消下载".
		find(R.id.webview_down_btn).performClick();
		rest.countDown();
		await("the cancel", () -> "取消下载".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, bar.getProgress());
		assertFalse(new File(InfoMation.SD_PATH_APP + "big.apk").exists());
	}
}
