/*
 * Starts UnityActivity with userid and pwd extras and checks four things: the splash shows version
 * "1.0"; the extras come back through UnityActivity's static getters, along with the channel id
 * and game value; the bar reaches its finished text; and the first request on the update path
 * carried vercode 1 and gid 1001.
 */
package com.elnovex.errmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.elnovex.AppTestBase;
import com.elnovex.myview.MyProgressBar;
import com.elnovex.platform.PlatformServer;
import com.elnovex.splash.Splash;
import com.elnovex.zoxunsdk.v2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnityActivityStartTest extends AppTestBase {

	@Test
	public void startShowsSplashAndChecksVersion() {
		startApp("u1001", "secret");

		assertTrue(Splash.dialog_Splash.isShowing());
		TextView version = Splash.dialog_Splash.findViewById(R.id.version_code);
		assertEquals("1.0", version.getText().toString());
		assertEquals("u1001", UnityActivity.GetUserid());
		assertEquals("secret", UnityActivity.GetPwd());
		assertEquals("10001", UnityActivity.getChannelId());
		assertEquals(3, UnityActivity.GetGameSp());

		MyProgressBar bar = Splash.dialog_Splash.findViewById(R.id.splash_proBar);
		// The check finishes off the main thread, so the test idles and polls until the bar shows
		// "检测完毕".
		await("the version check", () -> "检测完毕".equals(bar.getText2()));
		// get(0) fails with an index error if no update request reached the server.
		PlatformServer.Request check = server.requests(PlatformServer.UPDATE_PATH).get(0);
		assertEquals("1", check.params.get("vercode"));
		assertEquals("1001", check.params.get("gid"));
	}
}
