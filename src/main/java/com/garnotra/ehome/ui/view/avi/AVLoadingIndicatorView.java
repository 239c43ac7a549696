/*
 * Draws a spinner of eight dots around a circle, with the brightest dot moving one place every 100
 * ms. show posts the tick Runnable, which advances step, redraws and re-posts itself while running
 * is true. hide and detaching from the window clear running and remove the pending tick, so no
 * tick stays queued after either.
 */
package com.garnotra.ehome.ui.view.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载动画：一圈八个点依次变亮。show() 显示并转动，hide() 隐藏并停下。
 */
public class AVLoadingIndicatorView extends View {

    private static final int DOTS = 8;
    private static final long STEP = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int step;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // step cycles through 0..7 and marks which dot is brightest.
            step = (step + 1) % DOTS;
            invalidate();
            // It re-posts only while running, so a single queued tick keeps the loop alive.
            if (running) {
                postDelayed(this, STEP);
            }
        }
    };

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(0xFFFFFFFF);
    }

    public void show() {
        setVisibility(VISIBLE);
        // The running guard stops a second show call from starting a second loop that would spin
        // twice as fast.
        if (!running) {
            running = true;
            postDelayed(tick, STEP);
        }
    }

    public void hide() {
        running = false;
        removeCallbacks(tick);
        setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop when the view is removed from its window.
        running = false;
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        // Each dot's radius is a fifth of the view's radius, and its centre sits radius - dot from
        // the middle, so dots stay inside the view.
        float dot = radius / 5f;
        for (int i = 0; i < DOTS; i++) {
            double angle = 2 * Math.PI * i / DOTS;
            // 当前点最亮，往后逐个变暗
            int age = (step - i + DOTS) % DOTS;
            // Age 0 draws at alpha 255, and age 7 draws at 255 - 7*200/8 = 80, so the trail fades
            // behind the current dot.
            paint.setAlpha(255 - age * 200 / DOTS);
            canvas.drawCircle(cx + (float) Math.cos(angle) * (radius - dot),
                    cy + (float) Math.sin(angle) * (radius - dot), dot, paint);
        }
    }
}
