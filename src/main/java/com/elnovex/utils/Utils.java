/*
 * Holds the process-wide static state shared by the payment, location and update code. This covers
 * the parsed app info, the current user, the pay XML and the key and code lists parsed from it,
 * and the latest location and version-check XML. XML is read by a namespace-aware SAX parser
 * through the two parse helpers, which close the stream even when parsing fails. parsePay clears
 * keyID_Infos and code_Infos before each parse, so entries from an earlier parse are gone before
 * the next one starts. The other methods are small helpers for intents, dialogs, request parameter
 * maps, hashing and logging.
 */
package com.elnovex.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import com.elnovex.InfoMation;
import com.elnovex.zpay.info.AppLoc_XML;
import com.elnovex.zpay.info.Game_Info;
import com.elnovex.zpay.info.ImageType_Info;
import com.elnovex.zpay.info.Pay_Money_Info;
import com.elnovex.zpay.info.Pay_SUPER;
import com.elnovex.zpay.info.User_Info;
import com.elnovex.zpay.info.VersionInfo;
import com.elnovex.zpay.info.ZPay_Object;
import com.elnovex.zpay.thread.Thread_WritePayList;
import com.us.agent.USAgent;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 公用的数据和方法
 */
public class Utils {
	/** apploc.xml里的游戏信息 */
	public static AppLoc_XML AppInfo;
	/** 当前支付的用户 */
	public static User_Info user_info = new User_Info();
	public static DisplayMetrics dm;
	public static ImageType_Info imageType_Info = new ImageType_Info();
	/** Unity给的计费XML */
	public static String PAY_XML;
	public static ZPay_Object PAY_OBJECT = new ZPay_Object();
	/** 计费XML解析出的key和计费代码 */
	public static ArrayList<ZPay_Object.KeyID_Info> keyID_Infos = new ArrayList<ZPay_Object.KeyID_Info>();
	public static ArrayList<ZPay_Object.Code_Info> code_Infos = new ArrayList<ZPay_Object.Code_Info>();
	public static Activity activity;
	/** 定位结果 "纬度,经度" */
	public static String location;
	/** 版本检测返回的XML */
	public static String check_XML;
	/** 游戏Activity的类名 */
	static String gameString;
	/** 定位结果交给的handler */
	public static Handler handler;

	public static void SetGameString(String name) {
		gameString = name;
	}

	public static void setHandler(Handler h) {
		handler = h;
	}

	/** 用SAX解析XML,读完关闭in */
	static void parse(InputStream in, DefaultHandler parser) throws Exception {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Namespace awareness fills in localName, which the game handler in get_GameInfo
			// compares against "game".
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(in, parser);
		} finally {
			in.close();
		}
	}

	static void parse(String xml, DefaultHandler parser) throws Exception {
		parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), parser);
	}

	/** 读取assets/apploc.xml */
	public static AppLoc_XML getAppLoc_XML(Activity act) throws Exception {
		// A missing asset or malformed XML throws, and the exception goes to the caller.
		AppLoc_XMLParser parser = new AppLoc_XMLParser();
		parse(act.getAssets().open("apploc.xml"), parser);
		return parser.getAppLoc_XML();
	}

	/** 给Unity的计费信息:vgameid,sp,paytype和计费XML里的金额 */
	public static String madePay_JSON(Activity act, String vGameid, String sp, String payType) {
		// Any exception while parsing or building is logged, and the JSON built up to that point
		// is returned. So a failure during parsing gives an object with no money key.
		JSONObject json = new JSONObject();
		try {
			json.put("vgameid", vGameid);
			json.put("sp", sp);
			json.put("paytype", payType);
			JSONArray money = new JSONArray();
			// With no pay XML set, money is still written, as an empty array.
			if (PAY_XML != null) {
				// Parsing here also refills the shared key and code lists as a side effect.
				for (Pay_Money_Info info : parsePay(new ByteArrayInputStream(PAY_XML.getBytes("UTF-8"))).getLists()) {
					JSONObject m = new JSONObject();
					m.put("rmb", info.getPay_money_Price());
					m.put("ld", info.getPay_money_Ld());
					m.put("ld2", info.getPay_money_Ld2());
					m.put("des", info.getPay_money_Des());
					m.put("st", info.getPay_money_ST());
					money.put(m);
				}
			}
			json.put("money", money);
		} catch (Exception e) {
			Log("madePay_JSON", e.toString());
		}
		return json.toString();
	}

	/** 解析计费XML,重新填入keyID_Infos和code_Infos */
	static PayXMLParser parsePay(InputStream in) throws Exception {
		PayXMLParser parser = new PayXMLParser();
		// Because the lists are cleared before parsing, a parse that throws leaves them without
		// their previous entries.
		keyID_Infos.clear();
		code_Infos.clear();
		parse(in, parser);
		return parser;
	}

	/** 超级点列表,来自Thread_WritePayList存下的计费XML */
	public static List<Pay_SUPER> get_Slist_Pay(Context context) throws Exception {
		// Reads the private app file named by Thread_WritePayList.PAY_FILE; openFileInput throws
		// FileNotFoundException if that file was never written. This also resets the shared key
		// and code lists.
		return parsePay(context.openFileInput(Thread_WritePayList.PAY_FILE)).getSlists();
	}

	/** 直充金额列表,来自Thread_WritePayList存下的计费XML */
	public static List<Pay_Money_Info> get_List_Pay_Money(Context context) throws Exception {
		return parsePay(context.openFileInput(Thread_WritePayList.PAY_FILE)).getLists();
	}

	/** 某支付方式的key */
	public static ZPay_Object.KeyID_Info get_PayKey(String type) {
		// Returns the first entry whose TYPE equals type, or null if none does. type must not be
		// null, since equals is called on it.
		for (ZPay_Object.KeyID_Info info : keyID_Infos) {
			if (type.equals(info.TYPE))
				return info;
		}
		return null;
	}

	/** 某支付方式某价格的计费代码 */
	public static ZPay_Object.Code_Info get_PayCode(String type, String price) {
		// Both type and price must match exactly as strings, so a price of "6" does not match an
		// entry stored as "6.00".
		for (ZPay_Object.Code_Info info : code_Infos) {
			if (type.equals(info.TYPE) && price.equals(info.PRICE))
				return info;
		}
		return null;
	}

	/** 联通下单的参数 */
	public static Map<String, String> getUnicom_Info(Context context, String productName, String price,
			String code, String cid, String type) {
		// AppInfo and user_info must be set first: the payflag, cpid, cpcode, company, imsi and
		// imei values are read from AppInfo.
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", user_info.getId());
		map.put("gameid", user_info.getGameid() + "");
		map.put("payflag", AppInfo.getPayFlag() + "");
		map.put("cpid", AppInfo.getCPID());
		map.put("cpcode", AppInfo.getCPCODE());
		map.put("company", AppInfo.getComPany());
		map.put("productname", productName);
		map.put("price", price);
		map.put("code", code);
		map.put("cid", cid);
		map.put("type", type);
		map.put("imsi", AppInfo.getIMSI());
		map.put("imei", AppInfo.getIMEI());
		return map;
	}

	public static void exitApp(Activity act) {
		// killProcess ends the whole process right after finish is requested, so lifecycle
		// callbacks after this point may not run.
		act.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public static void Log(String tag, String msg) {
		if (InfoMation.LOG_TYPE)
			android.util.Log.i(tag, msg);
	}

	public static void Log2(Context context, String msg) {
		// Shows msg as a short toast, so it must be called on a thread with a Looper, normally the
		// UI thread.
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** 初始化统计 */
	public static void US_init(Context context, String appId, String channel) {
		USAgent.init(context, appId, channel);
	}

	/** 统计事件 */
	public static void US_Data(Context context, String name) {
		USAgent.onEvent(context, name);
	}

	/** 打开短信界面,内容为message */
	public static void doSendSMSTo(Activity act, String message) {
		// The smsto: URI has no recipient, so the user picks one in the messaging app; sms_body
		// prefills the text.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra("sms_body", message);
		act.startActivity(intent);
	}

	public static void setDialogFullScreen(Dialog dialog) {
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// Stretches the dialog window to the screen size held in dm, which must be set before this
		// is called.
		params.width = dm.widthPixels;
		params.height = dm.heightPixels;
		dialog.getWindow().setAttributes(params);
	}

	public static boolean checkApkExist(Context context, String packageName) {
		// Null or empty names return false without asking the package manager; otherwise
		// NameNotFoundException means the package is not installed.
		if (packageName == null || packageName.equals(""))
			return false;
		try {
			context.getPackageManager().getApplicationInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static VersionInfo XMLtoVersionInfo(String xml) {
		Update_XMLParser parser = new Update_XMLParser();
		try {
			// A parse failure is only logged, and whatever get_Vinfo holds after the failure is
			// still returned.
			parse(xml, parser);
		} catch (Exception e) {
			Log("XMLtoVersionInfo", e.toString());
		}
		return parser.get_Vinfo();
	}

	/** 文件的md5,小写十六进制 */
	public static String getFileMD5(File file) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			InputStream in = new FileInputStream(file);
			try {
				// Reads in 8 KB blocks, so large files are hashed without loading them whole.
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1)
					digest.update(buf, 0, n);
			} finally {
				in.close();
			}
			StringBuilder sb = new StringBuilder();
			// Each digest byte becomes two lowercase hex digits, giving 32 characters for the
			// 16-byte MD5; for example, byte 0x0a becomes "0a".
			for (byte b : digest.digest())
				sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			Log("getFileMD5", e.toString());
			// Any failure, such as a missing file, returns an empty string, which cannot equal a
			// 32-character digest.
			return "";
		}
	}

	public static void CancelDialog(Dialog dialog) {
		// Null dialogs and dialogs not showing are left alone.
		if (dialog != null && dialog.isShowing())
			dialog.cancel();
	}

	/** 版本检测的参数 */
	public static Map<String, String> get_VMap(String gid, String qdid, String sp, String ver, String verCode,
			String pname) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("gid", gid);
		map.put("qdid", qdid);
		map.put("sp", sp);
		map.put("ver", ver);
		map.put("vercode", verCode);
		map.put("pname", pname);
		return map;
	}

	/** 取游戏XML的参数 */
	public static Map<String, String> get_GMap(String uid, String gid, String qdid, String sp, String ver,
			String verCode, String pname) {
		// The game request sends the same six version-check keys plus uid.
		Map<String, String> map = get_VMap(gid, qdid, sp, ver, verCode, pname);
		map.put("uid", uid);
		return map;
	}

	/** 从几个服务器地址中随机取一个 */
	public static String URL(String[] urls) {
		// A new Random on each call picks an index from 0 to length-1; an empty array makes
		// nextInt throw IllegalArgumentException.
		return urls[new Random().nextInt(urls.length)];
	}

	/** 解析游戏XML的game节点,没有时返回null */
	public static Game_Info get_GameInfo(String xml) {
		// The one-element array lets the anonymous handler store its result, since a captured
		// local variable must be final.
		final Game_Info[] game = new Game_Info[1];
		try {
			parse(xml, new DefaultHandler() {
				@Override
				public void startElement(String uri, String localName, String qName, Attributes attr) {
					// Each game element overwrites the one before it, so the last one in the XML
					// wins; with none, null is returned. After a parse error, whatever was
					// captured before the error is returned.
					if (localName.equals("game")) {
						game[0] = new Game_Info();
						game[0].setName(attr.getValue("name"));
						game[0].setApkPackageName(attr.getValue("pname"));
						game[0].setAct(attr.getValue("act"));
						game[0].setMd5(attr.getValue("md5"));
						game[0].setApkUrl(attr.getValue("url"));
					}
				}
			});
		} catch (Exception e) {
			Log("get_GameInfo", e.toString());
		}
		return game[0];
	}

	/** 启动已安装的游戏 */
	public static void runApk(Activity act, String packageName, String activityName) {
		// FLAG_ACTIVITY_NEW_TASK starts the game in its own task; if the component does not exist,
		// startActivity throws ActivityNotFoundException.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setComponent(new ComponentName(packageName, activityName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		act.startActivity(intent);
	}
}
