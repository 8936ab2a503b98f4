/*
 * Reads the device ID through TelephonyManager; a null result or a SecurityException from a
 * missing permission becomes an empty string.
 */
package com.elnovex.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class TelManager {
	private TelephonyManager telephonyManager;

	public TelManager(Context context) {
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/** IMEI,取不到时为"" */
	public String getDeviceId() {
		try {
			String id = telephonyManager.getDeviceId();
			return id == null ? "" : id;
		} catch (SecurityException e) {
			return "";
		}
	}
}
