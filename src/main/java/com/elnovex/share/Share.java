/*
 * Shows a saved screenshot in a full-screen dialog with buttons for sharing it. share stores the
 * activity and image path in static fields before constructing the view, because initView reads
 * activity to hide the Weibo and WeChat buttons when those apps are not installed. Each share
 * button calls ShareUtils.shareONE with its own channel code. Tapping the screenshot lays a padded
 * copy over the layout, which the exit button removes before a second tap closes the dialog.
 */
package com.elnovex.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.elnovex.utils.Utils;
import com.elnovex.zoxunsdk.v2.R;

/**
 * 截图分享
 */
@SuppressLint({ "SetJavaScriptEnabled", "ViewConstructor" })
public class Share extends FrameLayout implements View.OnClickListener {

	public static Dialog share_dialog;
	// Path of the saved image; it is shown in the toast and passed to every share call.
	public static String pathURL = "";
	public static FrameLayout share_FrameLayout;
	static ImageView screen_img;
	private ImageView share_pengyou_img, share_more_img, share_weibo_img, share_weixin_img, share_exit, view;
	// Must be set before the constructor runs, since initView uses it for the installed-app
	// checks.
	static Activity activity;
	static Drawable drawable;

	public Share(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_share, this, true);
		initView();
	}

	public static void share(final Activity act, final String path) {
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Assigned before new Share(act), because initView reads these values.
				activity = act;
				pathURL = path;
				share_FrameLayout = new Share(act);
				share_dialog = new Dialog(act, R.style.DialogSplash);
				share_dialog.setContentView(share_FrameLayout);
				share_dialog.show();
				Toast.makeText(act, "图片已保存至:" + pathURL, Toast.LENGTH_LONG).show();
				// screen_img was just rebound by the new view's initView, so the image goes into
				// this dialog.
				drawable = Drawable.createFromPath(path);
				screen_img.setImageDrawable(drawable);
				// Full screen only when display metrics are available.
				if (Utils.dm != null)
					Utils.setDialogFullScreen(share_dialog);
				share_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
					}
				});
			}
		});
	}

	private void initView() {
		share_exit = (ImageView) findViewById(R.id.share_exit_img);
		screen_img = (ImageView) findViewById(R.id.screen_img);
		share_weibo_img = (ImageView) findViewById(R.id.share_weibo_img);
		share_weixin_img = (ImageView) findViewById(R.id.share_weixin_img);
		share_pengyou_img = (ImageView) findViewById(R.id.share_pengyou_img);
		share_more_img = (ImageView) findViewById(R.id.share_more_img);
		share_weibo_img.setOnClickListener(this);
		share_weixin_img.setOnClickListener(this);
		share_pengyou_img.setOnClickListener(this);
		share_more_img.setOnClickListener(this);
		screen_img.setOnClickListener(this);
		share_exit.setOnClickListener(this);
		if (!Utils.checkApkExist(activity, "com.sina.weibo"))
			share_weibo_img.setVisibility(View.GONE);
		if (!Utils.checkApkExist(activity, "com.tencent.mm")) {
			share_weixin_img.setVisibility(View.GONE);
			share_pengyou_img.setVisibility(View.GONE);
		}
		share_weixin_img.setOnTouchListener(img_eventlistener);
		share_weibo_img.setOnTouchListener(img_eventlistener);
		share_pengyou_img.setOnTouchListener(img_eventlistener);
		share_more_img.setOnTouchListener(img_eventlistener);
		share_exit.setOnTouchListener(img_eventlistener);
	}

	@Override
	public void onClick(View v) {
		// Channel codes by button: 1 for weibo, 0 for weixin, 2 for pengyou and 99 for more.
		if (v.getId() == R.id.share_weibo_img)
			ShareUtils.shareONE(activity, 1, pathURL);
		else if (v.getId() == R.id.share_weixin_img)
			ShareUtils.shareONE(activity, 0, pathURL);
		else if (v.getId() == R.id.share_pengyou_img)
			ShareUtils.shareONE(activity, 2, pathURL);
		else if (v.getId() == R.id.share_more_img)
			ShareUtils.shareONE(activity, 99, pathURL);
		else if (v.getId() == R.id.screen_img && view == null) {
			// The null check keeps at most one overlay image at a time.
			view = new ImageView(activity);
			view.setPadding(80, 80, 80, 80);
			view.setImageDrawable(drawable);
			share_FrameLayout.addView(view);
		} else if (v.getId() == R.id.share_exit_img) {
			// The first exit tap removes the overlay and a second one closes the dialog.
			if (view != null) {
				share_FrameLayout.removeView(view);
				view = null;
			} else
				share_dialog.cancel();
		}
		System.out.println("pathURL==" + pathURL);
	}

	private OnTouchListener img_eventlistener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				Matrix matrix = new Matrix();
				// Shrinks the image to 85% around the view's centre; a 100x100 icon pivots at
				// (50,50) and draws at 85x85.
				matrix.setScale(0.85f, 0.85f, v.getWidth() / 2, v.getHeight() / 2);
				((ImageView) v).setImageMatrix(matrix);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				Matrix matrix = new Matrix();
				matrix.setScale(1.0f, 1.0f, v.getWidth() / 2, v.getHeight() / 2);
				((ImageView) v).setImageMatrix(matrix);
			}
			// Returning false lets the click listener still receive the touch, so both the press
			// effect and onClick happen.
			return false;
		}
	};

}
