/*
 * Defines the records parsed from the pay XML, namely per-method keys and per-price codes, plus
 * order records for two payment channels. It builds those orders from the shared key list in
 * Utils. Both builders look up their key by pay type through Utils.get_PayKey, so the pay XML
 * holding that key must be parsed before either builder is called.
 */
package com.elnovex.zpay.info;

import com.elnovex.InfoMation;
import com.elnovex.utils.MSG_TYPE;
import com.elnovex.utils.Utils;

/**
 * 计费信息:计费XML里的key(pinfo)和计费代码(c),以及支付宝,神州付的订单信息
 */
public class ZPay_Object {

	/** pinfo节点:某种支付方式的key */
	public static class KeyID_Info {
		public String GNAME;// 游戏名
		public String CID;// 渠道id
		public String AKEY;// key
		public String AID;// appid
		public String TYPE;// 支付方式
	}

	/** c节点:某价格的计费代码 */
	public static class Code_Info {
		public String CODE;
		public String CODE2;
		public String PRICE;
		public String TYPE;
	}

	/** 神州付订单 */
	public static class SZF_Info {
		public String merId;// 商户号
		public String payMoney;// 金额(分)
		public String productName;
		public String gameAccount;
		public String returnUrl;// 通知地址
		public String privateField;// 自定义信息
		public String privateKey;// 商户密钥
	}

	/** 支付宝订单 */
	public static class AlixPay_Info {
		public String partner;// 合作者身份
		public String seller;// 卖家账号
		public String rsaPrivate;// 商户私钥
		public String outTradeNo;// 订单号
		public String subject;
		public String body;
		public String totalFee;// 金额(元)
		public String notifyUrl;// 通知地址
	}

	/** 用计费XML里type 3的key生成支付宝订单 */
	public AlixPay_Info set_AliPay(String price, String subject, String body) {
		KeyID_Info key = Utils.get_PayKey(MSG_TYPE.PAY_TYPE_ALI + "");
		AlixPay_Info info = new AlixPay_Info();
		// The key record's fields are reused under order names: AID becomes the partner, CID the
		// seller and AKEY the signing key.
		info.partner = key.AID;
		info.seller = key.CID;
		info.rsaPrivate = key.AKEY;
		// The order number joins user id, game id, the price with "00" appended, pay flag and
		// time, separated by k. For example, user 12, game 5, price 6 and flag 1 give 12k5k600k1k
		// followed by the milliseconds.
		info.outTradeNo = Utils.user_info.getId() + "k" + Utils.user_info.getGameid() + "k" + price + "00" + "k"
				+ Utils.AppInfo.getPayFlag() + "k" + System.currentTimeMillis();
		info.subject = subject;
		info.body = body;
		info.totalFee = price;
		info.notifyUrl = InfoMation.URL_ZFBres;
		return info;
	}

	/** 用计费XML里type 4的key生成神州付订单 */
	public SZF_Info set_SZF(String payMoney, String privateField, String productName, String gameAccount) {
		KeyID_Info key = Utils.get_PayKey(MSG_TYPE.PAY_TYPE_SZF + "");
		SZF_Info info = new SZF_Info();
		// Only AID and AKEY come from the key here; payMoney is passed through unchanged, with no
		// unit conversion.
		info.merId = key.AID;
		info.privateKey = key.AKEY;
		info.payMoney = payMoney;
		info.privateField = privateField;
		info.productName = productName;
		info.gameAccount = gameAccount;
		info.returnUrl = InfoMation.URL_SZFres;
		return info;
	}
}
