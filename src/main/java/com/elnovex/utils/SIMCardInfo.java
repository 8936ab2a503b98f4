/*
 * Reads the subscriber IMSI through TelephonyManager and classifies it by prefix into an operator
 * ID and a matching name. A missing SIM and a missing permission both give an empty IMSI, which
 * maps to ID 0 and an empty name.
 */
package com.elnovex.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * SIM卡信息:IMSI和运营商
 */
public class SIMCardInfo {
	private TelephonyManager telephonyManager;

	public SIMCardInfo(Context context) {
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/** IMSI,无SIM卡或无权限时为"" */
	public String getSIM_IMSI() {
		try {
			String imsi = telephonyManager.getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (SecurityException e) {
			return "";
		}
	}

	/** 按IMSI前缀得到运营商名字 */
	public String getProvidersName() {
		switch (getProvidersName_int()) {
		case 1:
			return "中国移动";
		case 2:
			return "中国联通";
		case 3:
			return "中国电信";
		default:
			return "";
		}
	}

	/** 运营商ID:1移动 2联通 3电信 0无 */
	public int getProvidersName_int() {
		String imsi = getSIM_IMSI();
		// For example, an IMSI starting with 46001 returns 2, while an empty string matches no
		// prefix and falls through to 0.
		if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007"))
			return 1;
		else if (imsi.startsWith("46001"))
			return 2;
		else if (imsi.startsWith("46003"))
			return 3;
		return 0;
	}
}
