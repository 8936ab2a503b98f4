/*
 * Passes the purchase SDK's init and billing callbacks to IAPHandler as messages whose arg1 is the
 * SDK result code. The billing message also carries the SDK's HashMap in obj.
 */
package com.elnovex.zpay.mm;

import android.content.Context;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;

/**
 * MM计费的回调,把初始化和计费结果码以arg1交给IAPHandler
 */
public class IAPListener implements OnPurchaseListener {
	private IAPHandler iapHandler;

	public IAPListener(Context context, IAPHandler iapHandler) {
		this.iapHandler = iapHandler;
	}

	@Override
	public void onInitFinish(int code) {
		iapHandler.obtainMessage(IAPHandler.INIT_FINISH, code, 0).sendToTarget();
	}

	@Override
	public void onBillingFinish(int code, HashMap arg1) {
		iapHandler.obtainMessage(IAPHandler.BILL_FINISH, code, 0, arg1).sendToTarget();
	}
}
