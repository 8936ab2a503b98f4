/*
 * Draws an activity's whole decor view into an ARGB bitmap of the same size and writes it out as
 * PNG through ShareUtils.savePng.
 */
package com.elnovex.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 截取Activity窗口
 */
public class PrintScreen {
	/** 把窗口画到path的PNG图片 */
	public static void Save2map(Activity act, String path) {
		View view = act.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		ShareUtils.savePng(bitmap, path);
	}
}
