/*
 * Draws a pill-shaped on/off switch and keeps its state in opened. A click either flips opened
 * itself or, when a listener is set, only asks the listener, which settles the state by calling
 * setOpened. setOpened and setEnabled both redraw, so the colour, alpha and knob side follow the
 * state.
 */
package com.garnotra.ehome.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关：点一下时，有监听就交给监听（toggleToOn / toggleToOff，由监听调用 setOpened 定状态），
 * 没有监听就自己翻转。禁用时不响应。
 */
public class SwitchView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean opened;
    private OnStateChangedListener listener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // With a listener, nothing changes here; the switch keeps its look until something calls
        // setOpened.
        setOnClickListener(v -> {
            if (listener == null) {
                setOpened(!opened);
            } else if (opened) {
                listener.toggleToOff(this);
            } else {
                listener.toggleToOn(this);
            }
        });
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * Only sets the state and redraws, with no listener call, so code can set the state without
     * starting a loop.
     */
    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    /**
     * View gives no clicks to a disabled view, and onDraw dims it, hence the redraw.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size is 52 x 30 dp, which at density 3 is 156 x 90 px; resolveSize then fits
        // it to the parent's measure spec.
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        float r = h / 2f;
        paint.setColor(opened ? 0xFF49ACD5 : 0xFFCCCCCC);
        // A disabled switch draws its track at alpha 110 of 255.
        paint.setAlpha(isEnabled() ? 255 : 110);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(0xFFFFFFFF);
        paint.setAlpha(255);
        // With h = 90 the knob has radius 45 - 7.5 = 37.5, and its centre sits 45 px from the left
        // or right end.
        float inset = h / 12f;
        canvas.drawCircle(opened ? w - r : r, r, r - inset, paint);
    }

    public interface OnStateChangedListener {
        void toggleToOn(SwitchView view);

        void toggleToOff(SwitchView view);
    }
}
