/*
 * Hosts the Unity player inside a NativeActivity and exposes static methods for Unity script to
 * call. onCreate reads the login and restart extras, picks the activity class, loads game info,
 * starts the player and splash, and creates the shared handler and location client. All state
 * lives in static fields, so the static methods only work after onCreate has run. Asynchronous
 * results go back to Unity through UnitySendMessage, using object and function names saved
 * beforehand: startLocation, changePic and openGPSSettings store their targets, and getLocation or
 * onActivityResult delivers the value later.
 */
package com.elnovex.errmj;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NativeActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;
import com.elnovex.InfoMation;
import com.elnovex.album.CutPic;
import com.elnovex.location.LocationClients;
import com.elnovex.myview.View_WebView;
import com.elnovex.share.PrintScreen;
import com.elnovex.share.Share;
import com.elnovex.share.ShareUtils;
import com.elnovex.splash.Splash;
import com.elnovex.utils.GetGame;
import com.elnovex.utils.Utils;
import com.elnovex.zpay.pay.SZpay;
import com.elnovex.zpay.pay.Zpay_LYX_View;

import java.io.File;

@SuppressLint("HandlerLeak")
public class UnityActivity extends NativeActivity {
	protected UnityPlayer mUnityPlayer;
	// ---------------自动登片
	static String USER_ID = "";
	static String PWD = "";
	static String restart = "";
	// ------------------------------
	// ----------------------------------
	static Activity activity;
	/**
	 * Only gpsMsg is initialized here; it is never reassigned in this class, so the GPS settings
	 * callback always carries "0".
	 */
	static String gpsObjName, gpsFunc, gpsMsg = "0";
	static String picObjName, picFunc, picMsg = "0";
	/**
	 * Its simple name, prefixed by the package name, forms the string given to
	 * Utils.SetGameString.
	 */
	static Class<?> gameactivity;
	static LocationClients clients;
	static String locationObjName, locationFunc;
	static boolean locationStart = false;
	static Handler handler;
	static View playerView;

	// --------------------
	static int GameShowLogo;
	static int GameShowReg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, which is why this comes
		// before super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		InfoMation.LOG_TYPE = true;
		// Releases the window surface that NativeActivity would otherwise claim for native
		// drawing, so the Unity view set below can render.
		getWindow().takeSurface(null);
		setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
		getWindow().setFormat(PixelFormat.RGB_565);

		mUnityPlayer = new UnityPlayer(this);
		// The fullscreen flag is applied unless the player settings explicitly set hide_status_bar
		// to false.
		if (mUnityPlayer.getSettings().getBoolean("hide_status_bar", true))
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Intent i = getIntent();
		// getStringExtra returns null for missing extras, so USER_ID, PWD and restart may all be
		// null after this.
		if (i != null) {
			USER_ID = i.getStringExtra("userid");
			PWD = i.getStringExtra("pwd");
			restart = i.getStringExtra("restart");
		}
		// 按传入的类名决定重启时使用的 Activity
		if (restart != null && !restart.equals("")) {
			try {
				gameactivity = Class.forName(restart);
			} catch (ClassNotFoundException e) {
				gameactivity = this.getClass();
				e.printStackTrace();
			}

		} else {
			gameactivity = this.getClass();
		}

		// SetGameInfo dereferences gameactivity, so the class resolution above must come first.
		activity = UnityPlayer.currentActivity;
		SetGameInfo(activity);
		Splash.setAct(activity);
		Utils.SetGameString(activity.getPackageName() + "."
				+ gameactivity.getSimpleName());
		mUnityPlayer.init(mUnityPlayer.getSettings().getInt("gles_mode", 1),
				false);
		playerView = mUnityPlayer.getView();
		setContentView(playerView);
		playerView.requestFocus();
		Splash.splash(playerView);
		// Created here so it is bound to the main thread. A message with what 1, sent through the
		// handler passed to Utils.setHandler, pushes the current location to Unity.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					System.out.println(msg.obj);
					getLocation();
					break;
				}
			}
		};

		// startLocation and destroyLocation use LocationClients.mLocationClient, so they depend on
		// this setup having run.
		clients = new LocationClients(
				UnityPlayer.currentActivity.getApplicationContext());

	}

	/**
	 * Maps a null id, such as a missing userid extra, to an empty string; GetPwd does no such
	 * mapping and can return null.
	 */
	public static String GetUserid() {
		return USER_ID == null ? "" : USER_ID;
	}

	public static String GetPwd() {
		return PWD;
	}

	public static String GetNick() {
		return "";
	}

	public static int GetSp() {
		return 0;
	}

	public static void SetUserid(String id) {
		USER_ID = id;
	}

	public static void SetPwd(String tmppwd) {
		PWD = tmppwd;
	}

	public static int GetShowReg() {
		return GameShowReg;
	}

	public static int GetShowLogo() {
		return GameShowLogo;
	}

	/**
	 * Throws NumberFormatException if the sp string is not a plain integer.
	 */
	public static int GetGameSp() {
		return Integer.parseInt(Utils.AppInfo.getSp());
	}

	// ---------------以下是游戏生命周期---------------

	@Override
	protected void onDestroy() {
		mUnityPlayer.quit();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mUnityPlayer.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mUnityPlayer.resume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only ACTION_MULTIPLE events go straight to Unity; every other key event takes the normal
		// dispatch path.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.onKeyMultiple(event.getKeyCode(),
					event.getRepeatCount(), event);

		return super.dispatchKeyEvent(event);
	}

	// ---------------end游戏生命周期---------------

	public static void cancelCard_View() {
		Zpay_LYX_View.cancelCard_View();
	}

	// ---------------以下是unity调用代码---------------
	public static void removeSplash() {
		Splash.VisibleView();
	}

	public static void setPayXml(String xml) {
		Utils.PAY_XML = xml;
	}

	public static String get_PayMap() {
		return Utils.madePay_JSON(activity, Utils.AppInfo.getvGameid(),
				Utils.AppInfo.getSp() + "", Utils.AppInfo.getPayType());
	}

	static void SetGameInfo(Activity act) {

		try {
			// On failure only a message is printed, and Utils.AppInfo keeps whatever value it had,
			// which may be null for later getters.
			Utils.AppInfo = Utils.getAppLoc_XML(act);
		} catch (Exception e) {
			System.out.println("游戏信息文件读取失败");
		}

		Utils.SetGameString(act.getPackageName() + "."
				+ gameactivity.getSimpleName());
	}

	public static void Luach_Input(String objname, String callback, int uid,
			int sp, int gameid, int price, int type) {
		// -------设置用户信息------
		Utils.user_info.setId(uid + "");
		Utils.user_info.setSp(sp);
		Utils.user_info.setGameid(gameid);
		// ---------------------

		SZpay.pay(UnityPlayer.currentActivity, price + "", type);

	}

	

	public static void Unity_Exit() {
		Utils.exitApp(UnityPlayer.currentActivity);
	}

	public static void startLocation(String objName, String func) {
		// Saved so a later getLocation knows which Unity object and function receive the location.
		locationObjName = objName;
		locationFunc = func;
		Utils.setHandler(handler);
		LocationClients.mLocationClient.start();
	}

	public static void DataUS(String name) {
		// For example, "level up" becomes "level_up" and is logged as "US_level_up".
		String newName = name.replaceAll("\\s", "_").replaceAll("\\t", "_");
		Utils.Log("Unity", "US_" + newName);
		Utils.US_Data(UnityPlayer.currentActivity, newName);

	}

	public static void getLocation() {
		// Sends whatever Utils.location currently holds; before startLocation the target names are
		// still null.
		UnityPlayer.UnitySendMessage(locationObjName, locationFunc, Utils.location);
	}

	public static void destroyLocation() {
		// Stops the client only when it exists and is running, so calling this twice or before
		// startLocation does nothing.
		if (LocationClients.mLocationClient != null
				&& LocationClients.mLocationClient.isStarted()) {
			LocationClients.mLocationClient.stop();
		}
	}

	public static int GetGameSp_Ex() {
		return Integer.parseInt(Utils.AppInfo.getSp());
	}

	public static int GetThirdAcccountState() {
		return Utils.AppInfo.getThirdAcccount();
	}

	public static void changePic(String objName, String func, int size) {
		// The cropped picture path is delivered to these targets in onActivityResult under
		// CutPic.REQUEST_CUT.
		picObjName = objName;
		picFunc = func;
		CutPic.startPhotoZoom(UnityPlayer.currentActivity, size);
	}

	public static void printScreen(String path) {
		System.out.println("printScreen=" + path);
		PrintScreen.Save2map(activity, path);
	}

	public static String getChannelId() {
		return Utils.AppInfo.getQdid();
	}

	public static String GetGameVerInfo() {
		return Utils.check_XML;
	}

	public static int GetTalkingDateValue() {
		return Utils.AppInfo.getTalkingdata();
	}

	public static void get_Game(String uid, String sp, String gid, String name,
			String pwd) {
		GetGame.splash(UnityPlayer.currentActivity, uid, sp, gid, name, pwd);
	}

	public static void CaptureScreenshot(String url) {
		// Any earlier file at Share.pathURL is removed before a new screenshot is saved.
		File f = new File(Share.pathURL);
		if (f.exists()) {
			f.delete();
		}
		// A new share dialog opens only when none is showing, so repeated calls do not stack
		// dialogs.
		if (Share.share_dialog == null || Share.share_dialog.isShowing() == false) {
			Share.share(UnityPlayer.currentActivity, ShareUtils.Save2map(
					UnityPlayer.currentActivity, url));
		}

	}

	public static String getShareString() {
		return ShareUtils.sharePicString;
	}

	public static void openGPSSettings(String objName, String func) {
		gpsObjName = objName;
		gpsFunc = func;

		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// The request code 88555 is matched in onActivityResult to send the GPS reply.
		UnityPlayer.currentActivity.startActivityForResult(intent, 88555);
	}

	// Send sms
	public static void doSendSMSTo(String message) {
		Utils.doSendSMSTo(UnityPlayer.currentActivity, message);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// the location settings screen returns no data
		if (88555 == requestCode) {
			UnityPlayer.UnitySendMessage(gpsObjName, gpsFunc, gpsMsg);
		}
		// The result codes 0 and 1 from the extras are both logged as a payment success.
		if (data != null) {
			Bundle bdl = data.getExtras();
			if (bdl != null) {
				int payResultCode = bdl.getInt("resultCode");
				if (0 == payResultCode || 1 == payResultCode) {
					Log.v("pay-success", "success");
				}
			}
			switch (requestCode) {
			case CutPic.REQUEST_CUT:
				if (CutPic.imageUri != null) {
					UnityPlayer.UnitySendMessage(picObjName, picFunc, CutPic.path);
				} 
				break;

			default:
				break;
			}
		}
		// The payment dialog is dismissed after every activity result, whatever its request code.
		if (SZpay.dialog_Zpay != null) {
			SZpay.dialog_Zpay.dismiss();
		}

	}

	public static void ShowGameAct(String url) {
		View_WebView.ShowWeb(UnityPlayer.currentActivity, url);
	}
	
	
	

	public static void changUserMoney(String coin, String dou, String quan) {
		View_WebView.dou = dou;
		View_WebView.coin = coin;
		View_WebView.quan = quan;
		// The fields are set on the calling thread, while ChangeCoin runs on the UI thread with
		// the arguments in the order dou, quan, coin.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				View_WebView.ChangeCoin(dou, quan, coin);
			}
		});
	}
}
