/*
 * A CompoundButton drawn as a rounded track, green when checked and grey otherwise, with a white
 * knob at the right or left end. The inherited click handling toggles the checked state and
 * notifies its OnCheckedChangeListener.
 */
package com.garnotra.ehome.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮：点一下切换选中状态（绿色圆钮在右为开，灰色在左为关），切换时回调 OnCheckedChangeListener。
 */
public class SwitchButton extends CompoundButton {

	private static final int COLOR_ON = Color.parseColor("#2DB36F");
	private static final int COLOR_OFF = Color.parseColor("#BDBDBD");

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final RectF rect = new RectF();

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		// Removes the default button background so only the drawn track shows.
		setBackgroundDrawable(null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		float w = getWidth();
		paint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
		rect.set(0, 0, w, h);
		canvas.drawRoundRect(rect, h / 2, h / 2, paint);
		paint.setColor(Color.WHITE);
		// The knob is 2 px smaller than half the height. For example, h = 40 gives a track corner
		// radius of 20 and a knob radius of 18.
		float r = h / 2 - 2;
		canvas.drawCircle(isChecked() ? w - h / 2 : h / 2, h / 2, r, paint);
	}
}
