/*
 * Starts a payment on the channel picked by a payType constant and can show a result dialog
 * afterwards. pay_Show builds each request from the shared Utils.user_info, Utils.AppInfo and
 * SZpay.key_Info state. Some branches launch another activity for a result, some start a
 * Thread_Post that reports to SZpay.handler, and PAY_TYPE_LYX opens the card-entry dialog. The
 * static purchase field is shared across calls and must be assigned before a PAY_TYPE_MM payment
 * reaches order.
 */
package com.elnovex.zpay.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.estore.ui.CTEStoreSDKActivity;
import com.linktech.PaymentActivity;
import com.shenzhoufu.android.mobilegamerechargetool.Property;
import com.elnovex.InfoMation;
import com.elnovex.utils.MSG_TYPE;
import com.elnovex.utils.Utils;
import com.elnovex.zoxunsdk.v2.R;
import com.elnovex.zpay.alipay.AlixPay;
import com.elnovex.zpay.info.ZPay_Object;
import com.elnovex.zpay.mm.IAPHandler;
import com.elnovex.zpay.mm.IAPListener;
import com.elnovex.zpay.thread.Thread_Post;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

@SuppressLint("HandlerLeak")
public class ZpayUtils {

	static IAPHandler iapHandler;
	static IAPListener iapListener;
	/**
	 * order uses this without a null check, so if it is unassigned the call throws inside the try
	 * block and the exception is only printed.
	 */
	static Purchase purchase;
	static AlixPay alixPay = null;
	static boolean isInit = false;


	@SuppressLint("SimpleDateFormat")
	public static void pay_Show(int payType, Activity activity, int showPrice) {
		String productName = "来游戏"+showPrice+"元来豆";
		switch (payType) {
		case MSG_TYPE.PAY_TYPE_MM:
			// Looks up the product code for this price under type "1". The PAY_TYPE_WOYX branch
			// uses "2" and SendDianXin uses "11".
			ZPay_Object.Code_Info code_mm = Utils.get_PayCode("1", showPrice+"");
			order(activity, code_mm.CODE,iapListener);
			System.out.println("code_mm.CODE=="+code_mm.CODE+".....AID=="+SZpay.key_Info.AID);
			break;
		case MSG_TYPE.PAY_TYPE_LT:
			Intent intent = new Intent(activity, PaymentActivity.class);
			Bundle bundle = new Bundle();
			bundle.putCharSequence("softcode", SZpay.key_Info.AID);
			bundle.putCharSequence("keys", SZpay.key_Info.AKEY);
			bundle.putCharSequence("company", Utils.AppInfo.getComPany());
			bundle.putCharSequence("customer", Utils.user_info.getId());
			bundle.putCharSequence("softgood", "来游戏"+showPrice+"元来豆");
			bundle.putCharSequence("money", showPrice+"00");
			bundle.putCharSequence("gamename",SZpay.key_Info.GNAME);
			bundle.putCharSequence("softserver", Utils.user_info.getGameid()
					+ "|" + Utils.AppInfo.getPayFlag());
			bundle.putCharSequence("playername", "");
			intent.putExtras(bundle);
			activity.startActivityForResult(intent, MSG_TYPE.PAY_RECODE_LT);
			break;
		case MSG_TYPE.PAY_TYPE_ALI:
			ZPay_Object.AlixPay_Info alixPay_Info = Utils.PAY_OBJECT.set_AliPay(showPrice+"",
					productName, productName);
			alixPay = new AlixPay(activity, alixPay_Info);
			alixPay.pay();

			break;
		case MSG_TYPE.PAY_TYPE_SZF:
			String accountID = Utils.user_info.getId();
			// A pipe-joined field holding, in this order: id, name, sp, amount with "00" appended,
			// game id and pay flag.
			String p = Utils.user_info.getId()+"|"+Utils.user_info.getUname()+"|"+Utils.user_info.getSp()+"|"+showPrice+"00"+"|"+Utils.user_info.getGameid()+"|"+ Utils.AppInfo.getPayFlag();
			ZPay_Object.SZF_Info SZF_Info = Utils.PAY_OBJECT.set_SZF(showPrice + "00",
					p, productName, accountID);
			MobileCard(activity, SZF_Info);
			break;
		case MSG_TYPE.PAY_TYPE_LYX:
			Zpay_LYX_View.pay_LYX_Card(activity, "");
			break;
		case MSG_TYPE.PAY_TYPE_YL:
			HashMap<String, String> hashMap_Pay = new HashMap<String, String>();
			hashMap_Pay.put("uid", Utils.user_info.getId());
			hashMap_Pay.put("chargeValue", showPrice+"00");
			hashMap_Pay.put("gameid", Utils.user_info.getGameid() + "");
			hashMap_Pay.put("ctype", "0");
			hashMap_Pay.put("payflag", Utils.AppInfo.getPayFlag() + "");
			// The request runs off the UI thread. Its reply reaches SZpay.handler as a
			// THREAD_YINLIAN message, so this branch returns at once.
			Thread_Post post = new Thread_Post(SZpay.handler,
					InfoMation.URL_YINLIAN, hashMap_Pay, MSG_TYPE.THREAD_YINLIAN);
			post.start();

			break;
		case MSG_TYPE.PAY_TYPE_DX:
			SendDianXin(activity, showPrice + "", productName,
					Utils.AppInfo.getPayFlag());
			break;
		case MSG_TYPE.PAY_TYPE_WOYX:
			ZPay_Object.Code_Info code_unicom = Utils.get_PayCode("2", showPrice+"");
			Thread_Post p_unicom = new Thread_Post(SZpay.handler, "http://www.pay-service.example/mobile/charge/unitordershopadd.html",
					Utils.getUnicom_Info(activity, productName,showPrice+"00",code_unicom.CODE, SZpay.key_Info.CID, "2"),
					MSG_TYPE.THREAD_UNICOM_START);
			p_unicom.start();
			break;
		}
	}

	/**
	 * Orders one unit of code through purchase. The order id joins user id, game id, IMEI, version
	 * code and pay flag with "k". The id is built before the null check, but a null user id is
	 * then rejected with a toast and no order is placed.
	 */
	public static void order(Context mContext, String code, OnPurchaseListener purchaseListener) {
		String orderId =Utils.user_info.getId()+"k"+
				Utils.user_info.getGameid()+"k"+
				Utils.AppInfo.getIMEI()+"k"+Utils.AppInfo.getVerCode()+"k"+Utils.AppInfo.getPayFlag();
		if (Utils.user_info.getId() != null) {
			try {
				purchase.order(mContext,code,1,orderId,false,purchaseListener);
				// The shared payment dialog is closed only when order returns without throwing; on
				// an exception it stays open.
				if(SZpay.dialog_Zpay!=null){
					Utils.CancelDialog(SZpay.dialog_Zpay);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(mContext, "账号获取失败,请检查", Toast.LENGTH_SHORT).show();
		}
	}

	public static void MobileCard(Context context, ZPay_Object.SZF_Info SZF_Info) {
		// Must run first, because it fills Property.TRADENUMBER, which both orderId and md5String
		// read below.
		setTradeNumber(SZF_Info);
		Intent intent = new Intent();
		intent.setAction("com.shenzhoufu.android.mobilegamerechargemain.MobileGameRechargeMain");
		Bundle bundle = new Bundle();
		bundle.putString("merID", SZF_Info.merId);
		bundle.putString("orderId", Property.TRADENUMBER);
		bundle.putString("payMoney", SZF_Info.payMoney);
		bundle.putString("productName", SZF_Info.productName);
		bundle.putString("gameAccount", SZF_Info.gameAccount);
		bundle.putString("returnUrl", SZF_Info.returnUrl);
		bundle.putString("privateField", SZF_Info.privateField);
		// Joins the order fields with "@" in this fixed order and ends with privateKey.
		bundle.putString("md5String", SZF_Info.merId + "@"
				+ Property.TRADENUMBER + "@" + SZF_Info.payMoney + "@"
				+ SZF_Info.productName + "@" + SZF_Info.gameAccount + "@"
				+ SZF_Info.returnUrl + "@" + SZF_Info.privateField + "@"
				+ SZF_Info.privateKey);
		intent.putExtras(bundle);

		((Activity) context).startActivityForResult(intent, MSG_TYPE.PAY_RECODE_SZF);
		// Cleared only after the bundle already holds the trade number string, so the launched
		// activity still receives it. context must be an Activity because of the cast above.
		Property.TRADENUMBER = "";
	}

	// Builds the trade number from the date, the merchant id and a nine-digit random number.
	@SuppressLint("SimpleDateFormat")
	public static void setTradeNumber(ZPay_Object.SZF_Info SZF_Info) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		Date curDate = new Date(System.currentTimeMillis());
		Property.RADOMTIME = formatter.format(curDate);
		Property.RADOMNUMBER = "";
		// nextInt(999999999) yields 0 to 999999998, and values under 100000000 are raised by
		// 100000000. So 42 becomes 100000042, and with merId 1001 the trade number reads
		// yyyyMMdd-1001-100000042.
		int intCount = new Random().nextInt(999999999);
		if (intCount < 100000000) {
			intCount = intCount + 100000000;
		}
		Property.RADOMNUMBER = intCount + "";
		Property.TRADENUMBER = Property.RADOMTIME + "-" + SZF_Info.merId + "-"
				+ (Property.RADOMNUMBER);

	}

	/**
	 * payMoney arrives in plain units and is sent unchanged as price. The requestId joins user id,
	 * game id, payMoney with "00" appended and payFlag with "k", so "5" puts "500" in the third
	 * slot. context must be an Activity.
	 */
	public static void SendDianXin(Context context, String payMoney,
			String orderName, int payFlag) {
		final Intent intent = new Intent();
		intent.setClass(context, CTEStoreSDKActivity.class);
		ZPay_Object.Code_Info code_info = Utils
				.get_PayCode("11", payMoney);
		Bundle bundle = new Bundle();
		bundle.putString("appcode", code_info.CODE);
		bundle.putString("channelId", SZpay.key_Info.CID);
		bundle.putBoolean("ScreenHorizontal", false);
		bundle.putString("chargeName", orderName);
		bundle.putInt("priceType", 0);
		bundle.putString("price", payMoney);
		bundle.putString("requestId", Utils.user_info.getId()+"k"+
				Utils.user_info.getGameid()+"k"+payMoney+"00"+"k"+payFlag);
		intent.putExtras(bundle);
		((Activity) context).startActivityForResult(intent, MSG_TYPE.PAY_RECODE_DX);
		if(SZpay.dialog_Zpay!=null){
			Utils.CancelDialog(SZpay.dialog_Zpay);
		}
	}


	/**
	 * res 0 selects the failure texts and res 1 the success texts; any other value leaves both
	 * texts null. Both buttons only dismiss the dialog, which is also returned so the caller can
	 * close it.
	 */
	public static Dialog payDialog(Context context, int res){
		String sms1 = null;
		String sms2 = null;
		switch (res) {
		case 0:
			sms1 = "充值失败";
			sms2 = "请重试.";
			break;
		case 1:
			sms1 = "恭喜,充值成功!";
			sms2 = "恭喜您充值成功.";
			break;
		}
		final Dialog dialog = new Dialog(context,android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.dialog_pay);
		((TextView) dialog.findViewById(R.id.dialog_pay_jin)).setText(sms1);
		((TextView) dialog.findViewById(R.id.dialog_pay_info)).setText(sms2);
		Button ok = (Button) dialog.findViewById(R.id.dialog_pay_button_cancel);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Button cancel = (Button) dialog.findViewById(R.id.dialog_pay_button_ok);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		return dialog;
	}

	/**
	 * Returns 0 for every payType and status, since both switches have only a default branch.
	 */
	public static int payBack(Context context, int payType, int status) {
		switch (status) {
		default:
			break;
		}
		switch (payType) {
		default:
			break;
		}
		return 0;
	}
}
