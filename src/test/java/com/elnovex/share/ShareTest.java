/*
 * Tests Share's dialog for a screen capture handed over by Unity. The picture is saved under
 * SD_PATH_PIC and shown in the dialog. The Weibo and WeChat buttons show only when those packages
 * are installed, and each sends ACTION_SEND carrying the picture and the subject and text from the
 * version check. Also checked: a later capture replaces the earlier file; printScreen writes the
 * window at its own size; and changePic asks for a square crop and returns the cropped path to
 * Unity.
 */
package com.elnovex.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elnovex.AppTestBase;
import com.elnovex.InfoMation;
import com.elnovex.errmj.UnityActivity;
import com.elnovex.zoxunsdk.v2.R;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest extends AppTestBase {

	@Before
	public void noShareYet() {
		// Share keeps static state that lives across tests, so each test starts with no dialog and
		// no saved path.
		Share.share_dialog = null;
		Share.pathURL = "";
	}

	private static void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		// Makes the package manager list the package, which the dialog checks before showing that
		// app's buttons.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** A picture as Unity's capture leaves it: 60x40, red. */
	private static String capture() throws Exception {
		// The 60-pixel width is checked later to show that the saved picture is this capture.
		Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "capture.png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file.getPath();
	}

	private static View find(int id) {
		return Share.share_dialog.findViewById(id);
	}

	/** The app started with the share text from the version check, a capture shared. */
	private void shareCapture() throws Exception {
		// The first two strings become EXTRA_SUBJECT and EXTRA_TEXT of every send. The third is
		// returned by getShareString.
		server.setShare("来游戏", "一起来玩", "分享有礼");
		startApp("u1", "p1");
		// The capture waits for the version check, because that check supplies the share strings.
		await("the version check", () -> UnityActivity.GetGameVerInfo() != null);
		UnityActivity.CaptureScreenshot(capture());
		idle();
	}

	private static void assertSends(Intent send, String path) {
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The picture travels as a file Uri built from the saved path.
		assertEquals(Uri.fromFile(new File(path)), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("来游戏", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("一起来玩", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void captureShowsTheSavedPictureAndEachButtonSendsIt() throws Exception {
		install("com.sina.weibo");
		install("com.tencent.mm");
		shareCapture();
		String path = Share.pathURL;
		assertTrue(Share.share_dialog.isShowing());
		assertEquals("图片已保存至:" + path, ShadowToast.getTextOfLatestToast());
		assertTrue(path.startsWith(InfoMation.SD_PATH_PIC));
		Bitmap saved = BitmapFactory.decodeFile(path);
		assertEquals(60, saved.getWidth());
		assertNotNull(((ImageView) find(R.id.screen_img)).getDrawable());
		assertEquals("分享有礼", UnityActivity.getShareString());

		find(R.id.share_weibo_img).performClick();
		// nextStarted removes each intent it returns, so every click is read right after it
		// happens.
		Intent weibo = nextStarted();
		assertSends(weibo, path);
		assertEquals("com.sina.weibo", weibo.getPackage());
		find(R.id.share_weixin_img).performClick();
		Intent friends = nextStarted();
		assertSends(friends, path);
		// WeChat is addressed by component class: one class for a chat and another for moments.
		assertEquals("com.tencent.mm.ui.tools.ShareImgUI", friends.getComponent().getClassName());
		find(R.id.share_pengyou_img).performClick();
		Intent moments = nextStarted();
		assertSends(moments, path);
		assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", moments.getComponent().getClassName());
		find(R.id.share_more_img).performClick();
		Intent chooser = nextStarted();
		// The more button wraps the same send in a chooser, carried in EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertSends(chooser.getParcelableExtra(Intent.EXTRA_INTENT), path);
	}

	@Test
	public void withoutWeChatItsButtonsAreGone() throws Exception {
		shareCapture();
		assertEquals(View.GONE, find(R.id.share_weixin_img).getVisibility());
		assertEquals(View.GONE, find(R.id.share_pengyou_img).getVisibility());
		// Weibo was not installed here either, so its button is gone too, while the more button
		// always stays.
		assertEquals(View.GONE, find(R.id.share_weibo_img).getVisibility());
		assertEquals(View.VISIBLE, find(R.id.share_more_img).getVisibility());
	}

	@Test
	public void largePictureClosesBeforeTheDialogAndTheNextCaptureReplacesIt() throws Exception {
		shareCapture();
		FrameLayout frame = Share.share_FrameLayout;
		int children = frame.getChildCount();
		// Clicking the picture adds an enlarged view to the frame. The first exit removes that
		// view and keeps the dialog; the second exit closes it.
		find(R.id.screen_img).performClick();
		assertEquals(children + 1, frame.getChildCount());
		find(R.id.share_exit_img).performClick();
		assertEquals(children, frame.getChildCount());
		assertTrue(Share.share_dialog.isShowing());
		find(R.id.share_exit_img).performClick();
		assertFalse(Share.share_dialog.isShowing());

		String first = Share.pathURL;
		// Waits a few milliseconds so that the second capture's path differs from the first, which
		// the checks below require.
		Thread.sleep(5);
		UnityActivity.CaptureScreenshot(capture());
		idle();
		// Saving a new capture deletes the picture from the previous one.
		assertFalse(new File(first).exists());
		assertTrue(new File(Share.pathURL).exists());
	}

	@Test
	public void printScreenWritesTheWindowAsAPicture() {
		UnityActivity activity = startApp("u1", "p1");
		String path = InfoMation.SD_PATH_PIC + "screen.png";
		UnityActivity.printScreen(path);
		Bitmap picture = BitmapFactory.decodeFile(path);
		View window = activity.getWindow().getDecorView();
		assertEquals(window.getWidth(), picture.getWidth());
		// The written picture has exactly the decor view's width and height.
		assertEquals(window.getHeight(), picture.getHeight());
	}

	@Test
	public void changePicAsksForACropAndSendsThePathBack() {
		UnityActivity activity = startApp("u1", "p1");
		UnityActivity.changePic("Head", "OnPic", 120);
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		// The result below is delivered under this request code.
		assertEquals(201403011, pick.requestCode);
		assertEquals("image/*", pick.intent.getType());
		assertEquals("true", pick.intent.getStringExtra("crop"));
		// The size argument, 120, is used for both outputX and outputY.
		assertEquals(120, pick.intent.getIntExtra("outputX", 0));
		assertEquals(120, pick.intent.getIntExtra("outputY", 0));
		Uri output = pick.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertTrue(output.getPath().startsWith(InfoMation.SD_PATH_PIC));

		shadowOf(activity).receiveResult(pick.intent, UnityActivity.RESULT_OK, null);
		// A result with no data sends nothing to Unity.
		assertTrue(UnityPlayer.messages.isEmpty());
		shadowOf(activity).receiveResult(pick.intent, UnityActivity.RESULT_OK, new Intent().setData(output));
		// With data, Unity receives the object, the method and the path of the cropped output.
		assertArrayEquals(new String[] { "Head", "OnPic", output.getPath() }, UnityPlayer.messages.get(0));
	}
}
