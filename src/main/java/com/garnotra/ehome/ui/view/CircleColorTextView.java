/*
 * Draws a filled circle, in the color given to setCircleColor, over the TextView's own content,
 * centered and sized to the shorter side.
 */
package com.garnotra.ehome.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that draws a filled circle in a settable color.
 */
public class CircleColorTextView extends TextView {
	private int defaultColor = 0xffffffff;
	private int circleColor = defaultColor;

	public CircleColorTextView(Context context) {
		super(context);
	}

	public CircleColorTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCircleColor(int color) {
		circleColor = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The shorter side is used so the circle fits; for 100x60 the radius is 60 / 2 - 2 = 28.
		int w = getWidth(), h = getHeight(), sameLength = w > h ? h : w;
		Paint p = new Paint();
		if (circleColor == -1)
			circleColor = defaultColor;
		p.setColor(circleColor);
		p.setStyle(Paint.Style.FILL);
		// The circle is drawn after super.onDraw, so it is painted on top of the text.
		canvas.drawCircle(w / 2, h / 2, sameLength / 2 - 2, p);
	}
}
