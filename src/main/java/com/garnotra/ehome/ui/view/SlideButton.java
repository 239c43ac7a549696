/*
 * Toggle switch drawn as a rounded track with a white knob. In onTouchEvent, a move past the touch
 * slop becomes a drag that sets the knob position in slideX; otherwise the gesture counts as a
 * tap. Both paths end in changeState, which redraws and notifies the listener only when the state
 * actually changes. slideX is -1 whenever no drag is in progress, and onDraw then places the knob
 * by toggleState alone.
 */
package com.garnotra.ehome.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 滑动开关：绿色为开，灰色为关。点一下或把圆钮拖过中线即切换，由用户切换时回调监听；
 * setToggleState 只改显示，不回调。
 */
public class SlideButton extends View {

	private static final int COLOR_ON = Color.parseColor("#2DB36F");
	private static final int COLOR_OFF = Color.parseColor("#BDBDBD");

	private boolean toggleState = false;

	private OnToggleStateChangeListener onToggleStateChangeListener;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final RectF rect = new RectF();

	private final int touchSlop;

	/**
	 * X position at ACTION_DOWN, used to tell a tap from a drag.
	 */
	private float downX;

	/**
	 * 拖动中圆钮圆心的横坐标，不在拖动时为 -1
	 */
	private float slideX = -1;

	public SlideButton(Context context) {
		this(context, null);
	}

	public SlideButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlideButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setClickable(true);
	}

	public void setToggleState(boolean toggleState) {
		this.toggleState = toggleState;
		invalidate();
	}

	public boolean getToggleState() {
		return toggleState;
	}

	public void setOnToggleStateChangeListener(OnToggleStateChangeListener onToggleStateChangeListener) {
		this.onToggleStateChangeListener = onToggleStateChangeListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Defaults to 52 x 28 dp unless the parent's measure spec forces another size.
		int w = resolveSize((int) (52 * density), widthMeasureSpec);
		int h = resolveSize((int) (28 * density), heightMeasureSpec);
		setMeasuredDimension(w, h);
	}

	/**
	 * The knob centre travels from radius() to width - radius(). At 104 x 56 px, that is 28 to 76,
	 * with the midline at 52.
	 */
	private float radius() {
		return getHeight() / 2f;
	}

	private float minX() {
		return radius();
	}

	private float maxX() {
		return getWidth() - radius();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = radius();
		float cx = slideX >= 0 ? slideX : (toggleState ? maxX() : minX());
		// During a drag, the track colour follows which half the knob is in, before the state
		// itself changes.
		boolean on = slideX >= 0 ? cx > getWidth() / 2f : toggleState;
		paint.setColor(on ? COLOR_ON : COLOR_OFF);
		rect.set(0, 0, getWidth(), getHeight());
		canvas.drawRoundRect(rect, r, r, paint);
		paint.setColor(Color.WHITE);
		// The knob is 2 dp smaller than the track's end radius, leaving a coloured rim around it.
		canvas.drawCircle(cx, r, r - 2 * getResources().getDisplayMetrics().density, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			slideX = -1;
			// Stops a scrolling parent from intercepting, so horizontal drags reach this view.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// Once a drag has started, every move updates the knob, even within the slop, and its
			// centre is clamped to the travel range.
			if (slideX >= 0 || Math.abs(event.getX() - downX) > touchSlop) {
				slideX = Math.max(minX(), Math.min(maxX(), event.getX()));
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (slideX >= 0) {
				// 拖动：看圆钮停在哪一半
				boolean newState = slideX > getWidth() / 2f;
				slideX = -1;
				changeState(newState);
			} else {
				performClick();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture drops the drag and keeps the old state.
			slideX = -1;
			invalidate();
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * 点击即切换
	 */
	@Override
	public boolean performClick() {
		changeState(!toggleState);
		// super.performClick runs any OnClickListener after the state has already flipped.
		return super.performClick();
	}

	private void changeState(boolean newState) {
		boolean changed = newState != toggleState;
		toggleState = newState;
		invalidate();
		if (changed && onToggleStateChangeListener != null) {
			onToggleStateChangeListener.onToggleStateChange(toggleState);
		}
	}

	public interface OnToggleStateChangeListener {
		void onToggleStateChange(boolean isOpen);
	}
}
