/*
 * Holds integer constants used across the SDK. They include message codes that worker threads send
 * to Handlers as Message.what, pay-type IDs compared with the t attributes in the pay XML, pay
 * result codes and event codes. The message and result codes all differ from one another, so one
 * Handler can switch on any mix of them without two cases colliding.
 */
package com.elnovex.utils;

public class MSG_TYPE {
	/**
	 * Failure codes sit in the 100000 range, apart from the 20xxx codes used for progress and
	 * results.
	 */
	public static final int THREAD_HTTP_ERROR = 100001;
	public static final int THREAD_UTF8_ERROR = 100002;
	public static final int THREAD_IO_ERROR = 100003;
	public static final int THREAD_ERROR = 100004;
	/** 玩家登陆 **/
	public static final int THREAD_LOGIN = 20501;
	/** 玩家银联支付 **/
	public static final int THREAD_YINLIAN = 20500;
	/** 检测版本开始 **/
	public static final int THREAD_CHECK_VERSION_START = 20502;
	/** 检测版本加载数据 **/
	public static final int THREAD_CHECK_VERSION_LOADING = 20503;
	/** 检测新版本完成 **/
	public static final int THREAD_CHECK_VERSION_END = 20504;
	/** 检测新版本失败 **/
	public static final int THREAD_CHECK_VERSION_ERROR = 20505;
	/** 状态标示 **/
	public static final int ACT_RECODE_PAY = 20100;
	/** 下载payXML开始 **/
	public static final int THREAD_DOWN_PAYXML_START = 20522;
	/** 下载payXML加载数据 **/
	public static final int THREAD_DOWN_PAYXML_LOADING = 20523;
	/** 下载payXML完成 **/
	public static final int THREAD_DOWN_PAYXML_END = 20524;
	/** 下载payXML失败 **/
	public static final int THREAD_DOWN_PAYXML_ERROR = 20525;
	/** 下载Gamexml开始 **/
	public static final int THREAD_DOWN_GAMEXML_START = 20526;
	/** 下载GamexML加载数据 **/
	public static final int THREAD_DOWN_GAMEXML_LOADING = 20527;
	/** 下载Gamexml完成 **/
	public static final int THREAD_DOWN_GAMEXML_END = 20528;
	/** 下载Gamexml失败 **/
	public static final int THREAD_DOWN_GAMEXML_ERROR = 20529;
	public static final int PAY_MM_GO = 20530;
	/** 下载Apk开始 **/
	public static final int THREAD_DOWN_APK_START = 20512;
	/** 下载ApkXML加载数据 **/
	public static final int THREAD_DOWN_APK_LOADING = 20513;
	/** 下载Apk完成 **/
	public static final int THREAD_DOWN_APK_END = 20514;
	/** 下载Apk失败 **/
	public static final int THREAD_DOWN_APK_ERROR = 20515;
	/** 联通三立方支付1 **/
	public static final int THREAD_UNICOM_START = 20531;
	/** 联通三立方支付2 **/
	public static final int THREAD_UNICOM_END = 20532;

	/** 支付方式面板Type **/
	/** 爱施德移动计费支付 **/
	public static final int PAY_TYPE_MM = 1;
	/** 沃商店联通计费支付 **/
	public static final int PAY_TYPE_LT = 2;
	/** 爱施德电信计费支付 **/
	public static final int PAY_TYPE_DX = 11;
	/** 支付宝计费支付 **/
	public static final int PAY_TYPE_ALI = 3;
	/** 神州付计费支付 **/
	public static final int PAY_TYPE_SZF = 4;
	/** 蓝影虹支付 **/
	public static final int PAY_TYPE_LYX = 5;
	/** 银联支付 **/
	public static final int PAY_TYPE_YL = 7;

	/**
	 * Neither this ID nor PAY_TYPE_MORE is among the three carrier types that
	 * PayXMLParser.RemoveMobile strips, so both stay listed whatever the carrier.
	 */
	public static final int PAY_TYPE_WOYX = 30;

	public static final int PAY_TYPE_MORE = 99;

	/** 爱施德移动计费支付成功 **/
	public static final int PAY_RECODE_MM = 20101;
	/** 联通计费支付成功 **/
	public static final int PAY_RECODE_LT = 20102;
	/** 电信计费支付成功 **/
	public static final int PAY_RECODE_DX = 20103;
	/** 支付宝支付成功 **/
	public static final int PAY_RECODE_ALI = 20104;
	/** 神州付支付成功 **/
	public static final int PAY_RECODE_SZF = 20105;
	/** 银联支付成功 **/
	public static final int PAY_RECODE_YL = 20106;
	/** 蓝影虹支付成功 **/
	public static final int PAY_RECODE_LYX = 20107;

	/** TalkingData 账号登陆 **/
	/** 游戏登陆 **/
	public static final int TDG_LOGIN = 20301;
	/** 游戏注册 **/
	public static final int TDG_REGIST = 20302;
	/** 游戏开始 **/
	public static final int TDG_GAME = 20303;
	/** 游戏支付 **/
	public static final int TDG_PAY = 20304;
	/** 游戏修改密码 **/
	public static final int TDG_REPWD = 20305;
}
