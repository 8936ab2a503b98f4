package com.elnovex;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import com.elnovex.errmj.UnityActivity;
import com.elnovex.myview.MyProgressBar;
import com.elnovex.splash.Splash;
import com.elnovex.zoxunsdk.v2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The README's start command: starts UnityActivity as Android does, against the server stand-in,
 * and prints what the splash shows once the version check has answered. With
 * -Dnewest.version=N (and -Dforced=true) the stand-in holds a newer version N.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTestBase {

	@Test
	public void start() {
		int newest = Integer.getInteger("newest.version", 0);
		if (newest > 0)
			server.setNewestVersion(newest, Boolean.getBoolean("forced"), new byte[4096], "新版本" + newest,
					"修正问题+新增玩法");
		startApp("", "");
		MyProgressBar bar = Splash.dialog_Splash.findViewById(R.id.splash_proBar);
		// Any of the three ends the check: an update dialog, the done text or the error text.
		await("the version check", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				|| bar.getText2().equals("检测完毕") || bar.getText2().startsWith("校验错误"));
		TextView version = Splash.dialog_Splash.findViewById(R.id.version_code);
		System.out.println("splash version_code: " + version.getText());
		System.out.println("splash progress: " + bar.getProgress() + " " + bar.getText2());
		System.out.println("version check: " + UnityActivity.GetGameVerInfo());
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		// The latest dialog may already be closed, so it is printed only while showing.
		if (update != null && update.isShowing())
			System.out.println("update dialog: " + shadowOf(update).getTitle() + " / " + shadowOf(update).getMessage());
	}
}
