/*
 * Shows a splash layout and fetches game details from the server. It then either launches the game
 * or offers to download and install its APK. splash sets the static activity and builds the view
 * on the UI thread. The constructor starts a Thread_Post request, and both its reply and the later
 * Thread_DownApk progress arrive at one Handler, which drives a ProgressDialog and the installer
 * Intent. State lives in static fields such as activity, game_Info and sdPath, so it is shared by
 * every instance, and activity must be set before messages arrive.
 */
package com.elnovex.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.elnovex.InfoMation;
import com.elnovex.zoxunsdk.v2.R;
import com.elnovex.zpay.info.Game_Info;
import com.elnovex.zpay.thread.Thread_DownApk;
import com.elnovex.zpay.thread.Thread_Post;

import java.io.File;

@SuppressLint("ViewConstructor")
public class GetGame extends LinearLayout{
	public static Game_Info game_Info;
	static GetGame getGame;
	private ProgressDialog downApk_Pd;
	static String uid;
	static String sp;
	static String gid;
	static String name;
	static String pwd;
	static Activity activity;
	@SuppressLint("HandlerLeak")
	private Handler handler;
	
	private static String sdPath = "";
	@SuppressLint("HandlerLeak")
	public GetGame(Context context, String uid, String sp, String gid, String name,String pwd) {
		super(context);
		((Activity)context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		LayoutInflater.from(context).inflate(R.layout.zpay_splash, this,true);
		// The no-argument Handler binds to the constructing thread's Looper. That is why splash
		// builds the view inside runOnUiThread, since the dialogs shown from this handler need
		// that thread.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				case MSG_TYPE.THREAD_DOWN_GAMEXML_END:
					game_Info = Utils.get_GameInfo((String) msg.obj);
					
					if(null!=game_Info){
						// An installed package is launched directly. The ProgressDialog used by
						// the APK cases below is created only in the else branch, and the download
						// can only start from there.
						if(Utils.checkApkExist(activity, game_Info.getApkPackageName())){
							Utils.runApk(activity, game_Info.getApkPackageName(), game_Info.getAct());
						}else{
							downApk_Pd = new ProgressDialog(activity);
							downApk_Pd.setTitle("正在下载...");
							downApk_Pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
							downGame_Dialog(game_Info);
						}
						
					}
					break;
				case MSG_TYPE.THREAD_DOWN_APK_START:
					// In the download messages, arg1 carries the maximum at START and the current
					// amount at LOADING, so both must use the same units.
					downApk_Pd.setMax(msg.arg1);
					downApk_Pd.show();
					break;
				case MSG_TYPE.THREAD_DOWN_APK_LOADING:
					downApk_Pd.setProgress(msg.arg1);
					break;
				case MSG_TYPE.THREAD_DOWN_APK_END:
					downApk_Pd.dismiss();
					/** 自动安装apk文件 **/
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// sdPath is the static path written when the download was confirmed, so the
					// installer opens the same file that Thread_DownApk was told to write.
					intent.setDataAndType(Uri.fromFile(new File(sdPath)),
							"application/vnd.android.package-archive");
					activity.startActivity(intent);
					break;
				case MSG_TYPE.THREAD_DOWN_APK_ERROR:
					downApk_Pd.dismiss();
					Utils.Log2(activity, "网络异常，请重新下载");
					break;
				}
			}
			
		};
		new Thread_Post(handler, InfoMation.URL_GAME, Utils.get_GMap(uid, gid, Utils.AppInfo.getQdid()+"", sp, Utils.AppInfo.getVer(), Utils.AppInfo.getVerCode()+"", Utils.AppInfo.getPName()), MSG_TYPE.THREAD_DOWN_GAMEXML_END).start();
	}
	public static void setAct(Activity act){
		activity = act;
	}
	public static void splash(final Activity act,final String uid,final String sp,final String gid,final String name,final String pwd){
		act.runOnUiThread(new Runnable() {
			public void run() {
				activity = act;
				getGame = new GetGame(act, uid, sp, gid, name, pwd);
			}
		});
		
	}
	/**
	 * 提示游戏未安装，确定后下载apk
	 * */
	public void downGame_Dialog(final Game_Info game_Info){
		builder = new AlertDialog.Builder(activity);
		builder.setTitle("您还未安装'"+game_Info.getName()+"'");
		builder.setMessage("点击确定立即高速下载");
		builder.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				builderFlag = false;
			}
		});
		// The negative button is the one that starts the download; the positive button only closes
		// the prompt.
		builder.setNegativeButton("确定", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The file name is getMd5() plus ".apk" under InfoMation.SD_PATH_APP, so one game
				// always maps to the same path.
				sdPath = InfoMation.SD_PATH_APP+game_Info.getMd5()+".apk";
				new Thread_DownApk(handler, game_Info.getApkUrl(), sdPath).start();
				builderFlag = false;
			}
		});
		builder.show();
		// builderFlag is true while the prompt is open, and either button clears it.
		builderFlag = true;
	}

	public static Dialog dialog_Splash;
	static AlertDialog.Builder builder;
	static boolean builderFlag = false;
	public static void VisibleView(){
		if(null!=activity){
		activity.runOnUiThread(new Runnable() {
			public void run() {
				
				if(null!=dialog_Splash){
					dialog_Splash.cancel();
				}
			}
		});
		}
	}
}
