/*
 * Red, rounded counter badge styled entirely in the constructor. Its count field follows any
 * numeric text passed to setText, and increment1 adds to it.
 */
package com.garnotra.ehome.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 红色圆角计数角标。数字由 setText 给出，increment1 在其上累加（文字为 "99+" 时仍按真实计数累加）。
 */
public class BadgeView extends TextView {

	/**
	 * Last parsed count, 0 until numeric text is set. Example: setText(" 5 ") stores 5 after
	 * trimming, and increment1(2) then returns 7.
	 */
	private int count;

	public BadgeView(Context context) {
		this(context, null);
	}

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.parseColor("#F44336"));
		// An 8 dp corner radius is half the 16 dp minimum height, so a badge at its minimum size
		// is drawn as a circle.
		bg.setCornerRadius(8 * density);
		setBackground(bg);
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		setGravity(Gravity.CENTER);
		setMinWidth((int) (16 * density));
		setMinHeight((int) (16 * density));
		setPadding((int) (4 * density), 0, (int) (4 * density), 0);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
		if (text != null) {
			try {
				count = Integer.parseInt(text.toString().trim());
			} catch (NumberFormatException ignored) {
				// 如 "99+"：保留原计数
			}
		}
	}

	/**
	 * 计数加 n，返回新计数（文字由调用者设置）
	 */
	public int increment1(int n) {
		count += n;
		return count;
	}
}
