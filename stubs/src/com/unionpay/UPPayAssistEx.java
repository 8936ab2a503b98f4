/*
 * Stand-in for the UnionPay payment plug-in's entry point (com.unionpay.UPPayAssistEx), a vendor
 * jar that no registry serves. It starts the given payment activity with the order's tn and mode,
 * as the plug-in does; the stand-in PayActivity answers unpaid.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
	public static final int REQUEST_PAY = 10;

	public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
			String tn, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_PAY);
		return 0;
	}
}
