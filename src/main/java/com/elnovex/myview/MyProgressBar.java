/*
 * Progress bar that draws a caption over its normal rendering. setText2 stores the text and asks
 * for a redraw, and onDraw centres the text using a white, anti-aliased, 14sp paint.
 */
package com.elnovex.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 横向进度条,在中间画出setText2给的文字
 */
public class MyProgressBar extends ProgressBar {
	private String text = "";
	private Paint paint;

	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public synchronized void setText2(String text) {
		this.text = text;
		invalidate();
	}

	/** 当前显示的文字 */
	public String getText2() {
		return text;
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect rect = new Rect();
		paint.getTextBounds(text, 0, text.length(), rect);
		// Centring uses the text bounds. For example, on a 200 by 40 view with text 60 by 10, x is
		// (200-60)/2=70 and the baseline y is (40+10)/2=25.
		canvas.drawText(text, (getWidth() - rect.width()) / 2, (getHeight() + rect.height()) / 2, paint);
	}
}
