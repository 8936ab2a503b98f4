package com.elnovex;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * SystemClock.sleep sleeps for real, as on a device, and leaves Robolectric's clock to the test.
 * Robolectric's own shadow only moves its clock forward, so Splash's IndexThread, which sleeps
 * half a second between its messages, would flood the main looper and never let it idle.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class ShadowSleepingSystemClock extends ShadowPausedSystemClock {
	@Implementation
	protected static void sleep(long millis) {
		try {
			// A real sleep that leaves Robolectric's clock alone, so only the test's advance()
			// moves it.
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Restores the interrupt flag so the sleeping thread can still see it.
			Thread.currentThread().interrupt();
		}
	}
}
