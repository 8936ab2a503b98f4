/*
 * Creates the app's apk and picture directories on external storage, including any missing parent
 * folders.
 */
package com.elnovex.utils;

import com.elnovex.InfoMation;

import java.io.File;

public class FileUtils {
	/** 建立apk和图片的SD卡目录 */
	public static void creatDir() {
		new File(InfoMation.SD_PATH_APP).mkdirs();
		new File(InfoMation.SD_PATH_PIC).mkdirs();
	}
}
