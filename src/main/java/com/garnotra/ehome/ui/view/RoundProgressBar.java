/*
 * Ring progress indicator styled from RoundProgressBar attributes, with defaults. onDraw sizes the
 * ring to the view and draws, in order, the track, an arc proportional to progress / max, the
 * progress text and a smaller grade text. Every setter stores its value and calls invalidate.
 * progressText is set separately from progress, so the two never update each other.
 */
package com.garnotra.ehome.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.garnotra.ehome.R;

/**
 * 圆环进度条：灰色底环上按 progress/max 画出彩色弧，中间是进度文字，下面是等级文字（如“优”“良”）。
 */
public class RoundProgressBar extends View {

    /**
     * One Paint is reused for all four drawing steps, so each step sets the style, stroke width,
     * colour and size it needs.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();

    private int roundColor;
    private int roundProgressColor;
    private float roundWidth;
    private int roundTextColor;
    private float roundTextSize;
    /**
     * Value that fills the whole circle: read as a float from roundMax, or 100 when that attribute
     * is absent.
     */
    private float max;

    private float progress = 0;
    private String progressText = "0";
    private String grade = "";
    private int gradeTextColor;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, Color.LTGRAY);
        roundProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.rgb(0x2c, 0x9a, 0xe8));
        roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 6 * density);
        roundTextColor = a.getColor(R.styleable.RoundProgressBar_roundTextColor, Color.DKGRAY);
        roundTextSize = a.getDimension(R.styleable.RoundProgressBar_roundTextSize, 20 * density);
        max = a.getFloat(R.styleable.RoundProgressBar_roundMax, 100);
        a.recycle();
        // The grade text uses the main text colour until setGradeTextColor is called.
        gradeTextColor = roundTextColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // Subtracting half the stroke width keeps the thick ring inside the view. A 200 px square
        // with a 12 px stroke gives radius 94.
        float radius = Math.min(centerX, centerY) - roundWidth / 2;
        if (radius <= 0) {
            return;
        }
        // 底环
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(roundColor);
        canvas.drawCircle(centerX, centerY, radius, paint);
        // 进度弧，从正上方顺时针
        oval.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        paint.setColor(roundProgressColor);
        // Progress is capped at max, and a max of zero or less draws no arc. Example: progress 75
        // of max 100 sweeps 270 degrees.
        float sweep = max > 0 ? 360 * Math.min(progress, max) / max : 0;
        canvas.drawArc(oval, -90, sweep, false, paint);
        // 进度文字
        paint.setStyle(Paint.Style.FILL);
        // Clears the stroke width left over from the ring before the text is filled.
        paint.setStrokeWidth(0);
        paint.setColor(roundTextColor);
        paint.setTextSize(roundTextSize);
        // The baseline sits at the vertical centre, so the progress text appears just above it,
        // centred horizontally by its measured width.
        canvas.drawText(progressText, centerX - paint.measureText(progressText) / 2, centerY, paint);
        // 等级文字
        paint.setColor(gradeTextColor);
        paint.setTextSize(roundTextSize * 0.6f);
        // Grade text is drawn at 60% size with its baseline 0.9 text sizes below the centre; with
        // 20 dp text, that is 18 dp lower.
        canvas.drawText(grade, centerX - paint.measureText(grade) / 2, centerY + roundTextSize * 0.9f, paint);
    }

    public float getMax() {
        return max;
    }

    public void setMax(float max) {
        // Progress is not clamped again here; onDraw caps it against the new max at draw time.
        this.max = max;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    /**
     * 负数按 0 画，超过 max 画满一圈。
     */
    public void setProgress(float progress) {
        this.progress = Math.max(0, progress);
        invalidate();
    }

    public void setProgressText(String progressText) {
        this.progressText = progressText == null ? "" : progressText;
        invalidate();
    }

    public void setGrade(String grade) {
        this.grade = grade == null ? "" : grade;
        invalidate();
    }

    public void setGradeTextColor(int gradeTextColor) {
        this.gradeTextColor = gradeTextColor;
        invalidate();
    }
}
