/*
 * Tests the splash dialog's version check against PlatformServer. With no newer version, the bar
 * ends at 100 with "检测完毕", and removeSplash then closes the dialog and its IndexThread ends. A
 * newer version shows an update dialog, optional or forced; accepting it downloads the APK to
 * SD_PATH_APP under its MD5 and starts the installer. A mismatched MD5 toasts and asks again
 * without installing, and a failing server leaves the bar at 99 with the retry text.
 */
package com.elnovex.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.elnovex.AppTestBase;
import com.elnovex.InfoMation;
import com.elnovex.errmj.UnityActivity;
import com.elnovex.myview.MyProgressBar;
import com.elnovex.platform.PlatformServer;
import com.elnovex.zoxunsdk.v2.R;
import com.us.agent.USAgent;

import java.io.File;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashTest extends AppTestBase {
	/**
	 * The served update. Its MD5 names the expected file, and its length is compared with the
	 * downloaded file.
	 */
	private final byte[] apk = new byte[100000];

	private MyProgressBar bar() {
		return Splash.dialog_Splash.findViewById(R.id.splash_proBar);
	}

	private AlertDialog awaitUpdateDialog() {
		await("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private Intent awaitInstall() {
		Intent[] install = new Intent[1];
		await("the install intent", () -> (install[0] = nextStarted()) != null);
		return install[0];
	}

	private void assertInstalls(Intent install) {
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File file = new File(install.getData().getPath());
		assertEquals(new File(InfoMation.SD_PATH_APP + PlatformServer.md5(apk) + ".apk"), file);
		assertEquals(apk.length, file.length());
	}

	@Test
	public void noNewerVersionThenRemoveSplashClosesIt() throws Exception {
		// IndexThreads from earlier tests may still be alive in this JVM, so only the ones new
		// since this snapshot are counted.
		Set<Thread> earlier = liveThreads(Splash.IndexThread.class);
		startApp("u1", "p1");
		Set<Thread> index = liveThreads(Splash.IndexThread.class);
		index.removeAll(earlier);
		assertEquals(1, index.size());
		await("the check", () -> "检测完毕".equals(bar().getText2()));
		assertEquals(100, bar().getProgress());
		assertTrue(UnityActivity.GetGameVerInfo().contains("upstate=\"0\""));
		// The analytics init is the first record a start makes.
		assertEquals("init us-app MobileMarket", USAgent.records.get(0));

		// Once the intro animations are done, the splash still stays open until removeSplash is
		// called.
		advance(5000); // the intro animations
		assertTrue(Splash.dialog_Splash.isShowing());
		UnityActivity.removeSplash();
		advance(5000);
		assertFalse(Splash.dialog_Splash.isShowing());
		Thread thread = index.iterator().next();
		thread.join(5000);
		// The IndexThread ends after the splash closes.
		assertFalse(thread.isAlive());
	}

	@Test
	public void optionalUpdateDownloadsAndInstalls() {
		server.setNewestVersion(2, false, apk, "新版本", "修正问题+新增玩法");
		startApp("u1", "p1");
		AlertDialog dialog = awaitUpdateDialog();
		assertEquals("更新提示", shadowOf(dialog).getTitle().toString());
		// The server's "修正问题+新增玩法" is shown after "更新内容：" with each '+' turned into a CRLF line
		// break.
		assertEquals("更新内容：\r\n修正问题\r\n新增玩法", shadowOf(dialog).getMessage().toString());

		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 确定
		assertInstalls(awaitInstall());
		assertEquals(100, bar().getProgress());
		// The bar ends with the download text at 100%.
		assertEquals("下载···100%", bar().getText2());
	}

	@Test
	public void skippingTheOptionalUpdateLetsTheSplashClose() {
		server.setNewestVersion(2, false, apk, "新版本", "修正问题");
		startApp("u1", "p1");
		AlertDialog dialog = awaitUpdateDialog();
		// The intro animations run before the skip, so the splash can close as soon as
		// removeSplash is called.
		advance(5000);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 飘过
		UnityActivity.removeSplash();
		advance(5000);
		assertFalse(Splash.dialog_Splash.isShowing());
		// Skipping starts no installer.
		assertNull(nextStarted());
	}

	@Test
	public void forcedUpdateCannotBeCancelledAndDownloads() {
		server.setNewestVersion(2, true, apk, "新版本", "必须更新");
		startApp("u1", "p1");
		AlertDialog dialog = awaitUpdateDialog();
		assertFalse(shadowOf(dialog).isCancelable());
		// A forced update cannot be dismissed, and its accept button reads "猛击更新".
		assertEquals("猛击更新", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertInstalls(awaitInstall());
	}

	@Test
	public void downloadWithWrongMd5AsksAgainAndDoesNotInstall() {
		server.setNewestVersion(2, false, apk, "新版本", "修正问题");
		// The MD5 announced by the server does not match the served bytes.
		server.setAnnouncedMd5("00000000000000000000000000000000");
		startApp("u1", "p1");
		AlertDialog first = awaitUpdateDialog();
		first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

		await("the toast", () -> "网络异常，请重新下载".equals(ShadowToast.getTextOfLatestToast()));
		// The failed check opens a new update dialog instead of reusing the first one.
		assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertNull(nextStarted());
	}

	@Test
	public void failingServerShowsRetry() {
		server.failing = true;
		startApp("u1", "p1");
		await("the error", () -> "校验错误，请点击重试".equals(bar().getText2()));
		// A failed check stops the bar at 99, one short of done, and the retry text stays after
		// the animations end.
		assertEquals(99, bar().getProgress());
		advance(5000); // the intro animations end with no version to show
		assertTrue(Splash.dialog_Splash.isShowing());
		assertEquals("校验错误，请点击重试", bar().getText2());
	}
}
