/*
 * Colour wheel. onSizeChanged builds a sweep hue shader and a radial white overlay for the current
 * size, and onDraw layers them under a ring marker. onTouchEvent turns the touch offset from the
 * centre into hue and saturation, always at full brightness. The marker and selectColor follow
 * every down and move event, but the listener is notified only on release.
 */
package com.garnotra.ehome.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 取色圆盘：角度为色相，离圆心的距离为饱和度（圆心白色，边缘纯色）。
 * 手指抬起时回调所选颜色，颜色串为六位十六进制 RRGGBB。
 */
public class ColorPickerView extends View {

	private final Paint huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Zero until the first onSizeChanged, which is why onDraw and onTouchEvent return early while
	 * the radius is not positive.
	 */
	private float centerX, centerY, radius;

	/**
	 * 选中点，未选时为圆心
	 */
	private float markX = -1, markY = -1;

	/**
	 * Starts as white, which matches the centre point, where saturation is 0.
	 */
	private int selectColor = Color.WHITE;

	private ColorChangedListener colorChangedListener;

	public ColorPickerView(Context context) {
		this(context, null);
	}

	public ColorPickerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		markPaint.setStyle(Paint.Style.STROKE);
		markPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
		markPaint.setColor(Color.DKGRAY);
	}

	public void setOnColorChangedListener(ColorChangedListener colorChangedListener) {
		this.colorChangedListener = colorChangedListener;
	}

	public int getColor() {
		return selectColor;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		centerX = w / 2f;
		centerY = h / 2f;
		// The 8 dp margin around the wheel matches the marker ring's 8 dp radius, leaving room for
		// the marker when it sits on the rim.
		radius = Math.min(w, h) / 2f - 8 * getResources().getDisplayMetrics().density;
		if (radius <= 0) {
			return;
		}
		// Thirteen stops at 0, 30, ... 360 degrees. The last one wraps to 0, so both ends are red
		// and the sweep has no seam.
		int[] hues = new int[13];
		for (int i = 0; i < hues.length; i++) {
			hues[i] = Color.HSVToColor(new float[]{(i * 30) % 360, 1f, 1f});
		}
		huePaint.setShader(new SweepGradient(centerX, centerY, hues, null));
		// Opaque white at the centre fading to transparent at the rim lowers the visible
		// saturation towards the centre, matching distance / radius in colorAt.
		whitePaint.setShader(new RadialGradient(centerX, centerY, radius, Color.WHITE, 0x00FFFFFF,
				Shader.TileMode.CLAMP));
		// A resize moves the marker back to the centre, but selectColor keeps its old value.
		markX = centerX;
		markY = centerY;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (radius <= 0) {
			return;
		}
		canvas.drawCircle(centerX, centerY, radius, huePaint);
		canvas.drawCircle(centerX, centerY, radius, whitePaint);
		canvas.drawCircle(markX, markY, 8 * getResources().getDisplayMetrics().density, markPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (radius <= 0) {
			return false;
		}
		float dx = event.getX() - centerX;
		float dy = event.getY() - centerY;
		float distance = (float) Math.sqrt(dx * dx + dy * dy);
		// 落在圆盘外时取边缘上的点
		if (distance > radius) {
			// Scales the offset onto the rim. With radius 100, a touch at dx 200, dy 0 becomes dx
			// 100, distance 100, saturation 1.
			dx = dx * radius / distance;
			dy = dy * radius / distance;
			distance = radius;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Stops a scrolling parent from taking over the gesture while the finger moves on the
			// wheel.
			getParent().requestDisallowInterceptTouchEvent(true);
			markX = centerX + dx;
			markY = centerY + dy;
			selectColor = colorAt(dx, dy, distance);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			markX = centerX + dx;
			markY = centerY + dy;
			selectColor = colorAt(dx, dy, distance);
			invalidate();
			if (colorChangedListener != null) {
				colorChangedListener.onChanged(selectColor, toColorString(selectColor));
			}
			break;
		// ACTION_CANCEL keeps the last marker position and colour but sends no callback.
		default:
			break;
		}
		return true;
	}

	/**
	 * 与 SweepGradient 一致：从 x 轴正向顺时针为 0 到 360 度
	 */
	private int colorAt(float dx, float dy, float distance) {
		// Screen y grows downwards, so atan2 angles turn clockwise, as SweepGradient does. With
		// radius 100, dx 0 and dy 50 give hue 90 and saturation 0.5.
		float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
		if (angle < 0) {
			angle += 360;
		}
		return Color.HSVToColor(new float[]{angle, distance / radius, 1f});
	}

	/**
	 * 0xFFFF0000 得 "FF0000"
	 */
	public static String toColorString(int color) {
		// Drops alpha and prints only the red, green and blue bytes.
		return String.format("%02X%02X%02X", Color.red(color), Color.green(color), Color.blue(color));
	}

	public interface ColorChangedListener {
		void onChanged(int color, String colorstr);
	}
}
