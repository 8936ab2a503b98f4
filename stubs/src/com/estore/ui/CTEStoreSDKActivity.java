/*
 * Stand-in for China Telecom's e-store billing screen (com.estore.ui.CTEStoreSDKActivity), a
 * vendor jar that no registry serves. No carrier billing can be reached, so it returns at once
 * with an unpaid resultCode.
 */
package com.estore.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CTEStoreSDKActivity extends Activity {
	public static final int RESULT_UNPAID = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("resultCode", RESULT_UNPAID);
		data.putExtra("requestId", getIntent().getStringExtra("requestId"));
		setResult(RESULT_CANCELED, data);
		finish();
	}
}
