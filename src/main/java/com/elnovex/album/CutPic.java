/*
 * Opens the content picker with crop extras asking for a square image of size by size pixels,
 * written as JPEG to a new file. The file's path and URI stay in static fields so the caller's
 * result handler can read them.
 */
package com.elnovex.album;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.elnovex.InfoMation;

import java.io.File;

/**
 * 选图并裁剪,结果写到path
 */
public class CutPic {
	public static final int REQUEST_CUT = 201403011;
	public static Uri imageUri;
	public static String path;

	public static void startPhotoZoom(Activity act, int size) {
		new File(InfoMation.SD_PATH_PIC).mkdirs();
		// A second call before the result arrives replaces path and imageUri, so only the latest
		// target can be read.
		path = InfoMation.SD_PATH_PIC + "head_" + System.currentTimeMillis() + ".jpg";
		imageUri = Uri.fromFile(new File(path));
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		act.startActivityForResult(intent, REQUEST_CUT);
	}
}
