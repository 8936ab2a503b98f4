package com.elnovex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.elnovex.errmj.UnityActivity;
import com.elnovex.platform.PlatformServer;
import com.elnovex.splash.Splash;
import com.unity3d.player.UnityPlayer;
import com.us.agent.USAgent;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the server stand-in and UnityActivity as Android starts it, and waits for the work that
 * the code hands to other threads.
 */
public abstract class AppTestBase {
	protected PlatformServer server;

	@Before
	public void startServer() throws Exception {
		server = new PlatformServer().start();
		// a fresh process: the splash starts from its first pass
		Splash.showFlag = true;
		// These statics outlive a test in the same process, so each is reset here; otherwise a
		// test would start from an earlier splash's state.
		ReflectionHelpers.setStaticField(Splash.class, "splashFirstPass", true);
		ReflectionHelpers.setStaticField(Splash.class, "loadFlag", false);
		ReflectionHelpers.setStaticField(Splash.class, "downFlag", false);
		ReflectionHelpers.setStaticField(Splash.class, "versionInfo", null);
		UnityPlayer.messages.clear();
		USAgent.records.clear();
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
		// setup() drives the activity through create, start and resume and makes it visible;
		// idle() then runs the work those steps posted to the main looper.
		UnityActivity activity = Robolectric.buildActivity(UnityActivity.class, intent).setup().get();
		idle();
		return activity;
	}

	/** The next activity the app started, or null. */
	protected static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Advances the main looper's clock, running the animations and timers due. */
	protected static void advance(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The live threads of the given type. */
	protected static Set<Thread> liveThreads(Class<? extends Thread> type) {
		Set<Thread> found = new HashSet<Thread>();
		// The result also holds threads left over from earlier tests, so callers compare it with a
		// set taken before the step they check.
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (type.isInstance(thread))
				found.add(thread);
		return found;
	}

	/** Idles the main looper until the condition holds, for at most ten seconds. */
	protected static void await(String what, BooleanSupplier condition) {
		// Results from background threads arrive at their own pace, so one idle() may run too
		// early; this polls every 20 ms until the deadline.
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
