/*
 * Stand-in for the Alipay client that takes a signed order (com.alipay.android.app.sdk.AliPay),
 * a vendor jar that no registry serves; no Alipay service can be reached here. pay() checks that
 * the order carries a signature and records it, then answers unpaid: resultStatus 6001
 * (cancelled), or 4000 for an unsigned order. Only a test's own call may set {@link #paid}.
 */
package com.alipay.android.app.sdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class AliPay {
	/** Only a test's own call may set this. */
	public static boolean paid = false;
	/** Each order handed over. */
	public static final List<String> orders = new ArrayList<String>();

	public AliPay(Activity activity) {
	}

	public String pay(String orderInfo) {
		orders.add(orderInfo);
		String status;
		if (!orderInfo.contains("&sign=\"") || !orderInfo.contains("&sign_type=\"RSA\""))
			status = "4000";
		else
			status = paid ? "9000" : "6001";
		return "resultStatus={" + status + "};memo={};result={" + orderInfo + "}";
	}
}
