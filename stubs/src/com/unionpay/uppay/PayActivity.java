/*
 * Stand-in for the UnionPay payment screen (com.unionpay.uppay.PayActivity), a vendor jar that no
 * registry serves. No bank can be reached, so it returns at once with pay_result "cancel",
 * unpaid.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("pay_result", "cancel");
		data.putExtra("tn", getIntent().getStringExtra("tn"));
		setResult(RESULT_CANCELED, data);
		finish();
	}
}
