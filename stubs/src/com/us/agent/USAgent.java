/*
 * Stand-in for the analytics service behind Utils.US_init and Utils.US_Data, a vendor SDK that
 * no registry serves and whose servers cannot be reached here. It takes the app id and channel
 * and the events, prints them and keeps them in {@link #records} so that a run can read them.
 */
package com.us.agent;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class USAgent {
	/** "init <appId> <channel>" and "event <name>", in order. */
	public static final List<String> records = new ArrayList<String>();

	public static void init(Context context, String appId, String channel) {
		record("init " + appId + " " + channel);
	}

	public static void onEvent(Context context, String name) {
		record("event " + name);
	}

	private static void record(String line) {
		System.out.println("USAgent " + line);
		records.add(line);
	}
}
