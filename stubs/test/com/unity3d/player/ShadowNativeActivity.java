/*
 * Stand-in for Unity's native library (libmain.so), which NativeActivity.onCreate loads and which
 * cannot run on the JVM. This Robolectric shadow, registered in robolectric.properties, skips the
 * library and runs Activity.onCreate, so that UnityActivity can start under Robolectric.
 */
package com.unity3d.player;

import android.app.Activity;
import android.app.NativeActivity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(NativeActivity.class)
public class ShadowNativeActivity extends ShadowActivity {
	@RealObject
	private NativeActivity realActivity;

	@Implementation
	protected void onCreate(Bundle savedInstanceState) {
		// Unlike the real NativeActivity.onCreate, this registers no surface or input-queue
		// callbacks.
		Shadow.directlyOn(realActivity, Activity.class, "onCreate", ClassParameter.from(Bundle.class, savedInstanceState));
	}
}
