package com.elnovex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.elnovex.errmj.UnityActivity;
import com.elnovex.platform.PlatformServer;
import com.elnovex.splash.Splash;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the server stand-in and UnityActivity as Android starts it, and waits for the work that
 * the code hands to other threads.
 */
public abstract class AppTestBase {
	protected PlatformServer server;

	@Before
	public void startServer() throws Exception {
		server = new PlatformServer().start();
		Splash.showFlag = true;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** UnityActivity started with the userid and pwd extras, its first frame drawn. */
	protected UnityActivity startApp(String userid, String pwd) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnityActivity.class);
		intent.putExtra("userid", userid);
		intent.putExtra("pwd", pwd);
		UnityActivity activity = Robolectric.buildActivity(UnityActivity.class, intent).setup().get();
		idle();
		return activity;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Advances the main looper's clock, running the animations and timers due. */
	protected static void advance(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Idles the main looper until the condition holds, for at most ten seconds. */
	protected static void await(String what, BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < deadline) {
			idle();
			if (condition.getAsBoolean())
				return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		fail("timed out waiting for " + what);
	}
}
