/*
 * Plain ProgressBar subclass that only passes the context and attributes on to the superclass.
 */
package com.elnovex.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 网页下载的横向进度条
 */
public class MyProgressBar2 extends ProgressBar {

	public MyProgressBar2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
