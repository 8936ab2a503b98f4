/*
 * Holds process-wide static settings: server endpoint strings for the game list, version checks,
 * login and the charge pages and notifications, plus directories on external storage. LOG_TYPE and
 * SDNAME are the only non-final fields, and UnityActivity sets LOG_TYPE to true in its onCreate.
 * The storage paths are built once, when the class is first loaded.
 */
package com.elnovex;

import android.os.Environment;

public class InfoMation {
	// 存放要素类 放服务器地址等信息
	public static boolean LOG_TYPE = false;
	/**
	 * The trailing slash lets SDNAME be appended directly as one more directory level when paths
	 * are built.
	 */
	public static String SDNAME = "laiyouxi" + "/";

	public static String URL_GAME = "http://pub.playhub.example/Public/LbsGameXml/get_game_xml.php";

	// 版本检测
	public static final String[] URL_CHEACK_VIESON = {
			"http://hall.playnet.example/game/update/update.php",
			"http://hall1.playnet.example/game/update/update.php",
			"http://hall.playcn.example/game/update/update.php",
			"http://hall1.playcn.example/game/update/update.php"
	};
	// 登陆服务器
	public static final String[] URL_LOGIN = {
			"https://hall.playcn.example/game/login/login.php",
			"https://hall1.playcn.example/game/login/login.php",
			"https://hall.playnet.example/game/login/login.php",
			"https://hall1.playnet.example/game/login/login.php",
	};

	public static String URL_YINLIAN = "http://www.playhub.example/mobile/charge_mobile/bankChargeStart20140109.html";
	public static final String URL_CARD = "http://www.playhub.example/mobile/ChargeMobile/cardChargeOpr20140606";
	// 联通
	public static final String URL_UNICOMres = "http://www.playhub.example/mobile/charge/unitBackshop.html";
	public static final String URL_UNICOMpost = "http://www.playhub.example/mobile/charge/unitordershopadd.html";
	
	// 支付宝
	public static final String URL_ZFBres = "http://www.playhub.example/mobile/chargeMobile/alipayMobileNotify";
	// 神州行
	public static final String URL_SZFres = "http://www.playhub.example/mobile/chargeMobile/szfnotify.html";

	// --------------------------------------------------------------------------------
	public static final String SD_PATH_ROOT = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/";
	/**
	 * These final fields read Environment.getExternalStorageDirectory only once, at class
	 * initialization, so later changes to storage are not reflected.
	 */
	public static final String SD_PATH_LAIYOUXI = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/" + "laiyouxi/";
	/**
	 * SDNAME adds a second "laiyouxi/" level, so with storage at /sdcard this is
	 * /sdcard/laiyouxi/laiyouxi/ and SD_PATH_APP is /sdcard/laiyouxi/laiyouxi/app/, while
	 * SD_PATH_PIC is /sdcard/laiyouxi/pic/.
	 */
	public static final String SD_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/"
			+ "laiyouxi/" + InfoMation.SDNAME;
	public static final String SD_PATH_PIC = SD_PATH_LAIYOUXI + "pic/";
	public static final String SD_PATH_APP = SD_PATH + "app/";
	// --------------------------------------------------------------------------------
}
