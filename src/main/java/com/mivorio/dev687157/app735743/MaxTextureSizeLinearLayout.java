/*
 * Measures the GPU bitmap-size limits once, from a real draw, so SampledBitmapDecoder can read
 * them from its static fields.
 */
package com.mivorio.dev687157.app735743;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * On its first draw, records the canvas's maximum bitmap size into SampledBitmapDecoder if that draw
 * is hardware-accelerated.
 */
public class MaxTextureSizeLinearLayout extends LinearLayout {
	public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// LinearLayout skips onDraw by default, so drawing must be re-enabled for the measurement
		// to run.
		setWillNotDraw(false);
	}

	public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setWillNotDraw(false);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The hardware check needs API 11 and the size getters need API 14. A software canvas's
		// limits would not reflect texture sizes.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && canvas.isHardwareAccelerated()) {
			SampledBitmapDecoder.maxWidth = canvas.getMaximumBitmapWidth();
			SampledBitmapDecoder.maxHeight = canvas.getMaximumBitmapHeight();
		}
		// Turning drawing off again makes this a one-time check. If the first draw was not
		// hardware-accelerated, no limits are recorded.
		setWillNotDraw(true);
	}
}
