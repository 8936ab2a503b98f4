/*
 * Builds a quoted key=value order string from an AlixPay_Info and signs it with SHA1withRSA, using
 * the PKCS#8 private key decoded from base64. The URL-encoded signature and the sign_type are then
 * appended. pay runs the signing and the SDK call on a new thread, then shows the outcome on the
 * UI thread through ZpayUtils.payDialog.
 */
package com.elnovex.zpay.alipay;

import android.app.Activity;
import android.util.Base64;

import com.alipay.android.app.sdk.AliPay;
import com.elnovex.utils.Utils;
import com.elnovex.zpay.info.ZPay_Object;
import com.elnovex.zpay.pay.ZpayUtils;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝支付:生成并签名订单,交给支付宝客户端,结果以ZpayUtils.payDialog显示
 */
public class AlixPay {
	private Activity activity;
	private ZPay_Object.AlixPay_Info info;

	public AlixPay(Activity activity, ZPay_Object.AlixPay_Info info) {
		this.activity = activity;
		this.info = info;
	}

	/** 未签名的订单 */
	String getOrderInfo() {
		return "partner=\"" + info.partner + "\"" + "&seller=\"" + info.seller + "\"" + "&out_trade_no=\""
				+ info.outTradeNo + "\"" + "&subject=\"" + info.subject + "\"" + "&body=\"" + info.body + "\""
				+ "&total_fee=\"" + info.totalFee + "\"" + "&notify_url=\"" + info.notifyUrl + "\"";
	}

	/** RSA(SHA1)签名,base64 */
	static String sign(String content, String privateKey) throws Exception {
		PrivateKey key = KeyFactory.getInstance("RSA")
				.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
		Signature signature = Signature.getInstance("SHA1WithRSA");
		signature.initSign(key);
		signature.update(content.getBytes("UTF-8"));
		// NO_WRAP keeps the base64 signature on a single line; URL encoding in pay then escapes
		// its +, / and = characters.
		return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
	}

	public void pay() {
		new Thread() {
			@Override
			public void run() {
				String result = "";
				try {
					String orderInfo = getOrderInfo();
					String order = orderInfo + "&sign=\"" + URLEncoder.encode(sign(orderInfo, info.rsaPrivate), "UTF-8")
							+ "\"" + "&sign_type=\"RSA\"";
					result = new AliPay(activity).pay(order);
				} catch (Exception e) {
					Utils.Log("AlixPay", e.toString());
				}
				// Only a result containing resultStatus={9000} counts as success (1). Any other
				// result gives 0, and so does an exception, which leaves result empty.
				final int res = result.contains("resultStatus={9000}") ? 1 : 0;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ZpayUtils.payDialog(activity, res);
					}
				});
			}
		}.start();
	}
}
