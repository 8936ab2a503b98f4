/*
 * Calls the static entry points that UnityActivity offers Unity against a started activity:
 * location, the GPS settings result, the SMS composer, analytics events, exit, and launching or
 * fetching another game. Results are read from UnityPlayer.messages, USAgent.records, the intents
 * Robolectric recorded and the requests logged by PlatformServer. The game tests register a game
 * for a gid, and get_Game then either starts the installed package or asks whether to install it.
 */
package com.elnovex.errmj;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;

import com.elnovex.AppTestBase;
import com.elnovex.InfoMation;
import com.elnovex.location.LocationClients;
import com.elnovex.platform.PlatformServer;
import com.unity3d.player.UnityPlayer;
import com.us.agent.USAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class UnityCallsTest extends AppTestBase {
	/**
	 * Served as the game's APK. Its MD5 names the downloaded file that
	 * missingGameIsDownloadedAndInstalled expects.
	 */
	private final byte[] apk = new byte[50000];

	@Test
	public void startLocationSendsThePlaceToUnityAndDestroyStopsIt() {
		// The permission and the last known GPS fix are set before the app starts. The Unity
		// message carries this fix as latitude,longitude, so 31.25 and 121.5 become "31.25,121.5".
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.25);
		here.setLongitude(121.5);
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		startApp("u1", "p1");

		UnityActivity.startLocation("Map", "OnLocation");
		// Lets main-looper work run before the first Unity message is read.
		idle();
		assertArrayEquals(new String[] { "Map", "OnLocation", "31.25,121.5" }, UnityPlayer.messages.get(0));
		assertTrue(LocationClients.mLocationClient.isStarted());
		UnityActivity.destroyLocation();
		assertFalse(LocationClients.mLocationClient.isStarted());
	}

	@Test
	public void gpsSettingsResultTellsUnity() {
		UnityActivity activity = startApp("u1", "p1");
		UnityActivity.openGPSSettings("Map", "OnGps");
		ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
		// The request code that the activity result below is delivered with.
		assertEquals(88555, settings.requestCode);
		// RESULT_CANCELED is 0, which reaches Unity as the string "0".
		shadowOf(activity).receiveResult(settings.intent, UnityActivity.RESULT_CANCELED, null); // as the settings screen returns
		assertArrayEquals(new String[] { "Map", "OnGps", "0" }, UnityPlayer.messages.get(0));
	}

	@Test
	public void smsComposerGetsTheBody() {
		startApp("u1", "p1");
		UnityActivity.doSendSMSTo("邀请你来玩");
		Intent sms = nextStarted();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// "smsto:" names no recipient, so only the body is filled in.
		assertEquals(Uri.parse("smsto:"), sms.getData());
		assertEquals("邀请你来玩", sms.getStringExtra("sms_body"));
	}

	@Test
	public void analyticsEventHasBlanksReplaced() {
		startApp("u1", "p1");
		UnityActivity.DataUS("buy gold\tnow");
		// The tab and the space both become underscores. The last record is read because starting
		// the app already recorded an init event.
		assertEquals("event buy_gold_now", USAgent.records.get(USAgent.records.size() - 1));
	}

	@Test
	public void exitFinishesAndEndsTheProcess() {
		UnityActivity activity = startApp("u1", "p1");
		UnityActivity.Unity_Exit();
		assertTrue(activity.isFinishing());
		// ShadowProcess records the kill of the test's own pid instead of ending the JVM.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void installedGameIsStarted() {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.elnovex.ddz";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = "com.elnovex.ddz";
		// Registering the package makes the package manager report the game as installed, so
		// get_Game starts it instead of offering a download.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		server.putGame("2001", "斗地主", "com.elnovex.ddz", "com.elnovex.ddz.GameActivity", apk);
		startApp("u1", "p1");

		// The first argument reaches the server as uid and the third as gid, as the request checks
		// below show.
		UnityActivity.get_Game("1001", "3", "2001", "斗地主", "pw");
		Intent[] started = new Intent[1];
		// The one-slot array keeps the intent the lambda saw, because nextStarted removes each
		// intent it returns and a second call would not see it again.
		await("the game", () -> (started[0] = nextStarted()) != null);
		assertEquals("com.elnovex.ddz", started[0].getComponent().getPackageName());
		assertEquals("com.elnovex.ddz.GameActivity", started[0].getComponent().getClassName());
		PlatformServer.Request request = server.requests(PlatformServer.GAME_PATH).get(0);
		assertEquals("1001", request.params.get("uid"));
		assertEquals("2001", request.params.get("gid"));
	}

	/**
	 * com.elnovex.xq is not installed, so get_Game ends in a dialog whose title names the game.
	 */
	private AlertDialog askToInstall() {
		server.putGame("2002", "象棋", "com.elnovex.xq", "com.elnovex.xq.GameActivity", apk);
		startApp("u1", "p1");
		UnityActivity.get_Game("1001", "3", "2002", "象棋", "pw");
		await("the install question", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您还未安装'象棋'", shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	@Test
	public void missingGameIsDownloadedAndInstalled() {
		askToInstall().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 确定
		Intent[] install = new Intent[1];
		await("the install intent", () -> (install[0] = nextStarted()) != null);
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The downloaded file is named by the MD5 of the served bytes plus ".apk" under
		// SD_PATH_APP.
		assertEquals(InfoMation.SD_PATH_APP + PlatformServer.md5(apk) + ".apk", install[0].getData().getPath());
	}

	@Test
	public void declinedGameIsNotDownloaded() {
		askToInstall().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 取消
		// Runs any work the click posted before checking that nothing was fetched or started.
		idle();
		assertTrue(server.requests("/apk/com.elnovex.xq.apk").isEmpty());
		assertNull(nextStarted());
	}
}
