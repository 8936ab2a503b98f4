/*
 * Shows a full-screen splash dialog that fades between asset images, animates a loading caption,
 * and checks the host app's version with a server. The static splash methods build a Splash on the
 * UI thread and wrap it in a non-cancelable Dialog. setAct must be called first, because
 * construction reads the static activity. Background threads report version-check and APK-download
 * progress to one Handler, which drives the progress bar, may open an update dialog, and starts
 * the package installer after an optional MD5 check. The host calls VisibleView once its own
 * loading is done, and the splash closes after the closing fade unless showFlag has been cleared.
 */
package com.elnovex.splash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnovex.InfoMation;
import com.elnovex.myview.MyProgressBar;
import com.elnovex.utils.FileUtils;
import com.elnovex.utils.MSG_TYPE;
import com.elnovex.utils.SIMCardInfo;
import com.elnovex.utils.TelManager;
import com.elnovex.utils.Utils;
import com.elnovex.zoxunsdk.v2.R;
import com.elnovex.zpay.info.VersionInfo;
import com.elnovex.zpay.thread.Thread_CheckVer;
import com.elnovex.zpay.thread.Thread_DownApk;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/*
 * 用于加载启动图片
 */
@SuppressLint("ViewConstructor")
public class Splash extends LinearLayout{
	/**
	 * Set only through setAct. The constructor, set_Logo, get_PackageInfo, get_DisplayMetrics and
	 * both splash methods read it, so it must be non-null before any Splash is built.
	 */
	static Activity activity;
	private MyProgressBar splash_proBar;
	private ImageView splash_center_logo,lyx_logo;
	private TextView splash_top_textview,splash_loading_textview,version_code;
	/**
	 * Created by the splash methods and dismissed through Utils.CancelDialog, either when the
	 * closing fade ends or when the user skips an optional update after loading finished.
	 */
	public static Dialog dialog_Splash;
	/**
	 * True means the splash may close once VisibleView runs. It is cleared while an update prompt
	 * is pending or after a version-check error, and reset when an optional update is skipped
	 * before loading ends.
	 */
	public static boolean showFlag = true;
	/**
	 * Set by VisibleView to record that the host finished loading. The skip button of an optional
	 * update reads it to decide whether to close the splash at once.
	 */
	static boolean loadFlag = false;
	/**
	 * Set when an APK download starts. From then on the caption cycle shows the download frames
	 * instead of the loading frames.
	 */
	static boolean downFlag = false;
	static Splash splash;
	/**
	 * Static so the static VisibleView methods can start the closing fade on them. Each newly
	 * built Splash overwrites them.
	 */
	private static LinearLayout  splash_b1,splash_b2;
	
	static VersionInfo versionInfo;
	static Animation animation1,animation2;
	/**
	 * Distinguishes the opening fade sequence from the closing one. Being static and never reset
	 * to true, it stays false for any later Splash built in the same process.
	 */
	private static boolean splashFirstPass = true;
	int logo_width,logo_height;
	
    /**
     * 更新时下载的apk在SD卡上的路径
     */
    private String sdPath = "";
    /**
     * Filled by get_PackageInfo from the host activity.
     */
    private String packageName = "";
    
	/**
	 * The three caption frames cycled by IndexThread; downStrings replaces them once downFlag is
	 * set.
	 */
	String[] loadStrings = new String []{"努力加载中.","努力加载中..","努力加载中..."};
	String[] downStrings = new String []{"正在升级中,请稍候.  ","正在升级中,请稍候.. ","正在升级中,请稍候..."};
	
	/**
	 * Caption message codes. IndexThread sends 101 to 103, and 104 is only the exclusive loop
	 * bound, never sent.
	 */
	final int loadStrings_min = 101;
	final int loadStrings_2 = 102;
	final int loadStrings_3 = 103;
	final int loadStrings_max = 104;

	/**
	 * Created in the constructor, which the splash methods run on the UI thread, so handleMessage
	 * runs there and may touch views sent from worker threads.
	 */
	private Handler handler;
	/** 加载文字的线程在启动图关闭后结束 */
	private volatile boolean indexRunning = true;

	@SuppressLint("HandlerLeak")
	public Splash(final Context context) {
		super(context);
		((Activity) context).getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The layout must be inflated into this view before any findViewById below can find its
		// children.
		LayoutInflater.from(context).inflate(R.layout.zpay_splash, this, true);
		lyx_logo = (ImageView) findViewById(R.id.lyx_logo);
		version_code = (TextView) findViewById(R.id.version_code);
		splash_b1 = (LinearLayout) findViewById(R.id.splash_b1);
		splash_b2 = (LinearLayout) findViewById(R.id.splash_b2);
		splash_proBar = (MyProgressBar) findViewById(R.id.splash_proBar);
		splash_center_logo = (ImageView) findViewById(R.id.splash_center_logo);
		splash_top_textview = (TextView) findViewById(R.id.splash_top_textview);
		splash_loading_textview = (TextView) findViewById(R.id.splash_loading_textview);

		/**
		 * 获取包信息
		 */
		set_Logo();
		// set_Logo and shanPin need the views found above. get_PackageInfo must fill Utils.AppInfo
		// before the version name is shown and the check parameters are built. get_DisplayMetrics
		// sets Utils.dm, which the splash methods read right after construction to size the
		// dialog.
		shanPin();
		get_PackageInfo();
		get_DisplayMetrics();


		/**
		 * 显示版本信息
		 */
		version_code.setText(Utils.AppInfo.getVerName());

		
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Each caption code shows the frame of the same index, taking it from downStrings
				// while a download runs.
				case loadStrings_min:
					if (downFlag) {
						splash_loading_textview.setText(downStrings[0]);
					} else {
						splash_loading_textview.setText(loadStrings[0]);
					}
					break;
				case loadStrings_2:
					if (downFlag) {
						splash_loading_textview.setText(downStrings[1]);
					} else {
						splash_loading_textview.setText(loadStrings[1]);
					}
					break;
				case loadStrings_3:
					if (downFlag) {
						splash_loading_textview.setText(downStrings[2]);
					} else {
						splash_loading_textview.setText(loadStrings[2]);
					}
					break;

				case MSG_TYPE.THREAD_CHECK_VERSION_START: // 开始检测版本
					splash_proBar.setProgress(20);
					splash_proBar.setText2("检测版本");
					break;
				case MSG_TYPE.THREAD_CHECK_VERSION_LOADING: // 版本检测返回结果
					splash_proBar.setProgress(80);
					splash_proBar.setText2("校验版本");
					
					// msg.obj carries the server reply as a string, which is parsed into the
					// shared versionInfo read by the update dialog, the download and the closing
					// animation.
					String res = (String) msg.obj;
					versionInfo = Utils.XMLtoVersionInfo(res);
					// Stays 0 when the update field is missing or not a number, so a bad reply is
					// treated as needing no update.
					int x = 0;
					try {
						x = Integer.parseInt(versionInfo.getUpdate());
					} catch (Exception e) {
						Utils.Log("x=", x + "");
					}
              try {
					Utils.US_init(context, versionInfo.getUs_appid(),usChanleID);
				} catch (Exception e) {
					Utils.Log("Splash", "US_init_ERROR");
				}
					// Any nonzero type blocks the automatic close and opens the update prompt. For
					// example, "1" gives the forced dialog and "2" the optional one.
					if (x != 0) {
							showFlag = false;
							doNewVersionUpdate((Activity) context, x);
					}else{
						splash_proBar.setEnabled(false);
						splash_proBar.setProgress(100);
						splash_proBar.setText2("检测完毕");
					}
					break;

				case MSG_TYPE.THREAD_CHECK_VERSION_END:
						splash_proBar.setProgress(100);
						splash_proBar.setText2("检测完毕");
					break;
					
				// Clearing showFlag keeps the splash open, so VisibleView will no longer close it
				// after a failed check.
				case MSG_TYPE.THREAD_CHECK_VERSION_ERROR: // 版本检测出错
					splash_proBar.setEnabled(true);
					splash_proBar.setProgress(99);
					showFlag = false;
					splash_proBar.setText2("校验错误，请点击重试");
					break;

				case MSG_TYPE.THREAD_DOWN_APK_START: // 开始下载
					downFlag = true;
					splash_proBar.setEnabled(false);
					splash_proBar.setText2("正在建立下载链接！");
					break;

				case MSG_TYPE.THREAD_DOWN_APK_LOADING: // 下载进度
					// arg1 is the download percentage; 45 shows as "下载···45%".
					splash_proBar.setProgress(msg.arg1);
					splash_proBar.setText2("下载···"
							+ msg.arg1 + '%');
					break;

				case MSG_TYPE.THREAD_DOWN_APK_END: // 下载完成
					

			    	// sdPath was set by the update dialog button that started the download.
			    	String  fileName = sdPath;
				    File file = new File(fileName);
				    // With a non-empty MD5, the installer opens only if the file digest matches.
				    // Otherwise the user is told and the update dialog is shown again with the
				    // same type. Without an MD5, the file is installed unchecked.
				    if(versionInfo.getMd5()!=null&&!versionInfo.getMd5().equals("")){
				    	if(Utils.getFileMD5(file).equals(versionInfo.getMd5())){
				           	//执行的dataIntent
				           	Intent intent = new Intent(Intent.ACTION_VIEW);
				    		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				           	//设置intent的file与MimeType
				           	intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
				           	context.startActivity(intent);
				    	}else{
				    		Utils.Log2(context, "网络异常，请重新下载");
				    		doNewVersionUpdate((Activity) context,Integer.parseInt(versionInfo.getUpdate()));
				    	}
				    }else{
				    	//执行的dataIntent
					    	Intent intent = new Intent(Intent.ACTION_VIEW);
					    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					    	//设置intent的file与MimeType
					    	intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
					    	context.startActivity(intent);
				    }
				    break;
				    
				case MSG_TYPE.THREAD_DOWN_APK_ERROR:
					splash_proBar.setEnabled(true);
					break;	
				}
			}
		};
		// An empty or null check URL skips the version check entirely and hides the progress bar,
		// leaving showFlag as it was.
		String url = Utils.URL(InfoMation.URL_CHEACK_VIESON);
		if (url != null && !url.equals("")) {
			Map<String, String> param = Utils.get_VMap(Utils.AppInfo.getGid(),Utils.AppInfo.getQdid(), Utils.AppInfo.getSp(),
									Utils.AppInfo.getVer(),Utils.AppInfo.getVerCode()+"",
									Utils.AppInfo.getPName());
			Thread_CheckVer update = new Thread_CheckVer(handler,url, param);
			update.start();
			
		}else{
			splash_proBar.setVisibility(View.GONE);
		}
		// The caption cycle starts whether or not a version check runs.
		new IndexThread().start();
	}
	
	/**
	 * Posts the three caption codes every 500 ms, so one full cycle takes 1.5 s.
	 */
	class IndexThread extends Thread {

		public void run() {
			// The flag is checked only between full cycles, so up to three more caption messages
			// may follow detachment.
			while (indexRunning) {
				for (int i = loadStrings_min; i < loadStrings_max; i++) {
					Message msg = handler.obtainMessage();
					msg.what = i;
					handler.sendMessage(msg);
					SystemClock.sleep(500); // sleep 0.5秒
				}
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops IndexThread once the dialog's view leaves the window.
		indexRunning = false;
	}
	
   /**
    * Sequence: animation1 plays on splash_b1, then animation2 fades splash_b1 out, then animation1
    * plays on splash_b2 and the panels swap. Later, VisibleView starts animation2 on splash_b2,
    * and its end closes the dialog.
    */
   public void shanPin(){
		animation1 = AnimationUtils.loadAnimation(activity.getApplicationContext(),R.anim.alpha_splash);
		animation2 = AnimationUtils.loadAnimation(activity.getApplicationContext(),R.anim.alpha_splash2);
		
		animation1.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				if(splashFirstPass){
					// A zero-length timer finishes immediately, so animation2 starts on splash_b1
					// right after the first fade.
					new CountDownTimer(0, 0) {
				  		 @Override
				  		 public void onTick(long millisUntilFinished) {
				  		 }
				
				  		 @Override
				  		 public void onFinish() {
				  			splash_b1.startAnimation(animation2);
						 }
				    }.start();
			    }else{
			    	// On the second run of animation1, this waits 2 s. If showFlag is false and
			    	// versionInfo exists, it then shows the server-supplied title with the updown
			    	// animation.
			    	new CountDownTimer(2000, 1000) {
				  		 @Override
				  		 public void onTick(long millisUntilFinished) {}
				  		 @Override
				  		 public void onFinish() {
						    if(showFlag){
						    	showFlag = true;
						    }else if(versionInfo != null){
						    	splash_b2.setVisibility(View.VISIBLE);
								splash_top_textview.setVisibility(View.VISIBLE);
							    splash_top_textview.setText(versionInfo.getTitle());
					    		splash_top_textview.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.updown));
					    	}
						}
				    }.start();
			    }
			}
		});
		
		animation2.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// The first end of animation2 swaps to splash_b2. Every later end comes from
				// VisibleView and closes the splash.
				if(splashFirstPass){
					splashFirstPass = false;
					splash_b2.startAnimation(animation1);
					splash_b2.setVisibility(View.VISIBLE);
					splash_b1.setVisibility(View.GONE);
					new CountDownTimer(700, 1000) {
				  		 @Override
				  		 public void onTick(long millisUntilFinished) {}
				  		 @Override
				  		 public void onFinish() {
						 }
				    }.start();
			    }else{
	    			Utils.CancelDialog(dialog_Splash);
		    	}
			}
		});
		splash_b1.setAnimation(animation1);
   }
	/**
	 * Must be called before splash or VisibleView; VisibleView does nothing while this is unset.
	 */
	public static void setAct(Activity act){
		activity=act;
	}
	/**
	 * Builds the splash on the UI thread through the view's post, then stretches the dialog to the
	 * full display size read from Utils.dm.
	 */
	public static void splash(View view) {
		view.post(new Runnable() {
			@Override
			public void run() {
				splash = new Splash(activity);
				dialog_Splash = new Dialog(activity, R.style.DialogSplash);
				dialog_Splash.setCancelable(false);
				dialog_Splash.setContentView(splash);
				dialog_Splash.show();
			    WindowManager.LayoutParams params = dialog_Splash.getWindow().getAttributes();
			    params.width = Utils.dm.widthPixels;
		    	params.height = Utils.dm.heightPixels;
				dialog_Splash.getWindow().setAttributes(params);
		}});
	}
	
	/**
	 * Same as the View variant but posts through act.runOnUiThread. The Splash itself is still
	 * built from the static activity, not from act.
	 */
	public static void splash(Activity act) {
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
					splash = new Splash(activity);
					dialog_Splash = new Dialog(activity, R.style.DialogSplash);
					dialog_Splash.setCancelable(false);
					dialog_Splash.setContentView(splash);
					dialog_Splash.show();
				    WindowManager.LayoutParams params = dialog_Splash.getWindow().getAttributes();
				    params.width = Utils.dm.widthPixels;
			    	params.height = Utils.dm.heightPixels;
					dialog_Splash.getWindow().setAttributes(params);
		}});
	}

	/**
	 * Marks loading as done and, if no update prompt holds the splash, starts the closing fade
	 * whose end dismisses the dialog.
	 */
	public static void VisibleView(View view) {
		if (activity!=null) {
			loadFlag = true;
			view.post(new Runnable() {
				@Override
				public void run() {
					if (showFlag) {
						if(dialog_Splash!=null){
							splash_b2.startAnimation(animation2);
						}
					}
				}
			});
		}
	}
	
	public static void VisibleView() {
		if (activity!=null) {
			loadFlag = true;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (showFlag) {
						if(dialog_Splash!=null){
							splash_b2.startAnimation(animation2);
						}
					}
				}
			});
		}
	}
	
	/**
	 * Copies version code, version name, package name and app label into Utils.AppInfo. On
	 * NameNotFoundException, these stay unset.
	 */
	private void get_PackageInfo() {
		FileUtils.creatDir();
		packageName = activity.getPackageName();
		try {
			PackageManager packageManager = activity.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
			Utils.AppInfo.setVerCode(packageInfo.versionCode);
			Utils.AppInfo.setVerName(packageInfo.versionName);
			Utils.AppInfo.setPName(packageName);
			Utils.AppInfo.setAPPName((String) packageManager.getApplicationLabel(activity.getApplicationInfo()));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Stores the display metrics and sizes the pay icons. Every branch uses one third of the
	 * decoded ico_ali bitmap; a 150x90 image gives 50x30 parameters.
	 */
	public void get_DisplayMetrics() {
		Utils.dm = getResources().getDisplayMetrics();
		if (Utils.dm.widthPixels > 950) {
			Utils.imageType_Info.pay_param = new AbsListView.LayoutParams(BitmapFactory.decodeResource(getResources(),R.drawable.ico_ali).getWidth() / 3,
										    BitmapFactory.decodeResource(getResources(), R.drawable.ico_ali).getHeight() / 3);
			Utils.imageType_Info.payitem_param = new AbsListView.LayoutParams(BitmapFactory.decodeResource(getResources(),R.drawable.ico_ali).getWidth() / 3,
										         BitmapFactory.decodeResource(getResources(), R.drawable.ico_ali).getHeight() / 3);
		} else if (Utils.dm.widthPixels > 820 && Utils.dm.widthPixels < 950) {
			Utils.imageType_Info.pay_param = new AbsListView.LayoutParams(BitmapFactory.decodeResource(getResources(),R.drawable.ico_ali).getWidth() / 3,
										     BitmapFactory.decodeResource(getResources(), R.drawable.ico_ali).getHeight() / 3);
			Utils.imageType_Info.payitem_param = new AbsListView.LayoutParams(BitmapFactory.decodeResource(getResources(),R.drawable.ico_ali).getWidth() / 3,
										         BitmapFactory.decodeResource(getResources(), R.drawable.ico_ali).getHeight() / 3);
		} else if (Utils.dm.widthPixels < 820) {
			Utils.imageType_Info.pay_param = new AbsListView.LayoutParams(BitmapFactory.decodeResource(getResources(),R.drawable.ico_ali).getWidth() / 3,
											BitmapFactory.decodeResource(getResources(), R.drawable.ico_ali).getHeight() / 3);
			Utils.imageType_Info.payitem_param = new AbsListView.LayoutParams(BitmapFactory.decodeResource(getResources(),R.drawable.ico_ali).getWidth() / 3,
					BitmapFactory.decodeResource(getResources(), R.drawable.ico_ali).getHeight() / 3);
		}
		// Also copies SIM IMSI, provider name and id, and the device id into Utils.AppInfo.
		SIMCardInfo cardInfo = new SIMCardInfo(activity);
		Utils.AppInfo.setIMSI(cardInfo.getSIM_IMSI());
		Utils.AppInfo.setProvidersName(cardInfo.getProvidersName());
		Utils.AppInfo.setProvidersID(cardInfo.getProvidersName_int());
		TelManager tel = new TelManager(activity);
		Utils.AppInfo.setIMEI(tel.getDeviceId());
	}
	
	/**
	 * Loads three images from assets, each in its own try, so a missing file only logs and leaves
	 * that view unchanged. The first catch takes any Exception, so a failed decode that reaches
	 * getIntrinsicWidth is caught as well.
	 */
	public void set_Logo(){
		AssetManager am =activity.getAssets();
		try {
			InputStream is = am.open("logo.png");
			Drawable logo = Drawable.createFromStream(is, "logo");
			splash_center_logo.setImageDrawable(logo);
			logo_width = logo.getIntrinsicWidth();
			logo_height = logo.getIntrinsicHeight();
			is.close();
		} catch (Exception e) {
			Utils.Log("logo", e.toString());
		}
		try {
			InputStream is = am.open("lyxlogo.png");
			Drawable lyxlogo = Drawable.createFromStream(is, "lyxlogo");
			lyx_logo.setImageDrawable(lyxlogo);
			is.close();
		} catch (IOException e) {
			Utils.Log("lyxlogo", e.toString());
		}
		try {
			 InputStream is = am.open("load_logo.jpg");
			 Drawable load_logo = Drawable.createFromStream(is, "load_logo");
			 splash_b1.setBackgroundDrawable(load_logo);
			 is.close();
		} catch (IOException e) {
			Utils.Log("load_logo", e.toString());
		}
	}
	
	/**
	 * type 1 offers only exit or download, type 2 offers skip or download, and type 0 just hides
	 * the progress bar.
	 */
	private void doNewVersionUpdate(final Activity activity,int type) {
		StringBuffer sb = new StringBuffer();
		sb.append("更新内容：");
		// The description is split on '+', so "a+b" becomes the heading followed by two lines, "a"
		// and "b".
		String[] s1 = versionInfo.getDes().split("\\+");
		for (String s : s1) {
			sb.append("\r\n" + s);
		}
		if(type==1){
	           	Dialog dialog = new AlertDialog.Builder(activity)
	    		.setTitle("更新提示")
	    		.setMessage(sb.toString())
	    		.setPositiveButton("退出" ,
	    				new DialogInterface.OnClickListener() {
	                    @Override
	    				public void onClick(DialogInterface dialog, int which) {
	    					activity.finish();
	    					// Exiting the process is the only way past the forced update dialog,
	    					// since it is not cancelable.
	    					System.exit(0);
	    				}
		 		})
	    		.setNegativeButton("猛击更新",
	    				new DialogInterface.OnClickListener() {
	    				@Override
						public void onClick(DialogInterface dialog, int which) {
	    					splash_proBar.setVisibility(View.VISIBLE);
	    					splash_proBar.setText2("正在建立下载链接...");
	    			        // The APK is named after its expected MD5; a digest "abc" gives
	    			        // SD_PATH_APP + "abc.apk". That name is the path the download-end case
	    			        // checks.
	    			        sdPath = InfoMation.SD_PATH_APP+versionInfo.getMd5()+".apk";
	    			        
	    			        Thread_DownApk downFile = new Thread_DownApk(handler,versionInfo.getUrl(),sdPath);
	    			        downFile.start();
	    				}
		 		})
		 		.setCancelable(false)
		 		.create();
	           	dialog.show();
		}else if(type==2){
				Dialog dialog =  new AlertDialog.Builder(activity)
				.setTitle("更新提示")
				.setMessage(sb.toString())
				.setPositiveButton("飘过", 
						new DialogInterface.OnClickListener() {
				    	@Override
						public void onClick(DialogInterface dialog, int which) {
				    		// Skipping closes the splash now if the host already called
				    		// VisibleView. Otherwise it restores showFlag, so the later
				    		// VisibleView call closes it.
				    		if(loadFlag){
				    			Utils.CancelDialog(dialog_Splash);
				    		}else{
				    			showFlag = true;
				    		}
				    	}
			 		}) 
				.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
		        		@Override
						public void onClick(DialogInterface dialog, int whichButton) {
	    					splash_proBar.setVisibility(View.VISIBLE);
	    					splash_proBar.setText2("正在建立下载链接...");
	    			        sdPath = InfoMation.SD_PATH_APP+versionInfo.getMd5()+".apk";
	    			        Thread_DownApk downFile = new Thread_DownApk(handler,versionInfo.getUrl(),sdPath);
	    			        downFile.start();
		        		}
			 		}).create();
				dialog.show();
		}else if (type == 0) {
			splash_proBar.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 
	 *一闪一闪
	 */
	private static void setFlickerAnimation(ImageView iv) {
		// Builds an endlessly repeating fade with an instant random scale and rotation about the
		// view's center.
		AnimationSet set = new AnimationSet(true);
		Animation alpha;
		alpha = new AlphaAnimation(1, 0);
		// Gives an integer duration from 800 to 1299 ms.
		int randomDuration = (int) (Math.random() * (500)) + 800;
		alpha.setDuration(randomDuration);
		alpha.setInterpolator(new LinearInterpolator());
		alpha.setRepeatCount(Animation.INFINITE);
		alpha.setRepeatMode(Animation.REVERSE);
		// Scale factor from 0.7 up to below 1.7, applied to both axes.
		float scaleMath = (float) (Math.random() + 0.7);
		Animation scale;
		scale = new ScaleAnimation(1, scaleMath, 1, scaleMath);
		scale.setDuration(0);
		Animation rotate;
		// Rotation from 40 up to below 60 degrees.
		float rotateDegrees = (float) (Math.random() * 20 + 40);
		rotate = new RotateAnimation(0,rotateDegrees,Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(0);
		set.addAnimation(alpha);
		set.addAnimation(scale);
		set.addAnimation(rotate);
		iv.startAnimation(set);
	}
	
	/**
	 * Passed to Utils.US_init with the app id from the version reply. Field initializers run
	 * before the constructor body, so it is set before the handler can use it.
	 */
	private String usChanleID = "MobileMarket";
}
