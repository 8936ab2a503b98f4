/*
 * Saves images as PNG files and sends them to other apps with an ACTION_SEND intent. The intent's
 * subject and text come from the static shareTitle and shareMsg fields. Save2map decodes an
 * existing image file and re-encodes it under the picture directory. shareONE then picks the
 * target app by type.
 */
package com.elnovex.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.elnovex.InfoMation;
import com.elnovex.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 分享图片:标题,内容来自版本检测的share节点
 */
public class ShareUtils {
	public static String shareTitle = "";
	public static String shareMsg = "";
	public static String sharePicString = "";

	/** 把Unity截的图url存到SD卡图片目录,返回保存的路径 */
	public static String Save2map(Activity act, String url) {
		String path = InfoMation.SD_PATH_PIC + "share_" + System.currentTimeMillis() + ".png";
		savePng(BitmapFactory.decodeFile(url), path);
		return path;
	}

	/** 存为PNG文件 */
	static void savePng(Bitmap bitmap, String path) {
		File file = new File(path);
		// Parent directories are created first, so a path inside a missing folder can still be
		// opened; an IOException is logged and not rethrown.
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			// The quality value of 100 is ignored for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			Utils.Log("ShareUtils", e.toString());
		}
	}

	/**
	 * 分享图片:1微博 0微信好友 2微信朋友圈 99系统选择
	 */
	public static void shareONE(Activity act, int type, String path) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
		intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
		intent.putExtra(Intent.EXTRA_TEXT, shareMsg);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		switch (type) {
		case 1:
			intent.setPackage("com.sina.weibo");
			break;
		case 0:
			intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
			break;
		case 2:
			intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
			break;
		// Any type other than 0, 1 or 2, such as 99, wraps the intent in a system chooser titled
		// with shareTitle.
		default:
			intent = Intent.createChooser(intent, shareTitle);
			break;
		}
		act.startActivity(intent);
	}
}
