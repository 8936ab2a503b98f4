/*
 * Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer), which ships
 * inside Unity's Android runtime and is not served by any registry. It keeps only what
 * UnityActivity calls: the current activity, the player settings, the view and the life-cycle
 * calls (which do nothing here, as no engine runs), and UnitySendMessage, which prints each
 * message for the game's scripts and keeps it in {@link #messages} so that a run can read it.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
	public static Activity currentActivity;
	/** Each message sent to the game's scripts: {object, method, message}. */
	public static final List<String[]> messages = new ArrayList<String[]>();

	private final Bundle settings = new Bundle();

	public UnityPlayer(ContextWrapper context) {
		super(context);
		currentActivity = (Activity) context;
	}

	public Bundle getSettings() {
		return settings;
	}

	public void init(int glesMode, boolean translucent) {
	}

	public View getView() {
		return this;
	}

	public void quit() {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void configurationChanged(Configuration config) {
	}

	public void windowFocusChanged(boolean hasFocus) {
	}

	/**
	 * Unity calls method on obj in the scene; this stub calls nothing, it only prints and keeps
	 * the message.
	 */
	public static void UnitySendMessage(String obj, String method, String msg) {
		System.out.println("UnitySendMessage " + obj + "." + method + "(" + msg + ")");
		messages.add(new String[] { obj, method, msg });
	}
}
