/*
 * Stand-in for China Unicom's Wo store billing screen (com.linktech.PaymentActivity), a vendor
 * jar that no registry serves. No carrier billing can be reached, so it returns at once with an
 * unpaid resultCode.
 */
package com.linktech;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {
	public static final int RESULT_UNPAID = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("resultCode", RESULT_UNPAID);
		setResult(RESULT_CANCELED, data);
		finish();
	}
}
