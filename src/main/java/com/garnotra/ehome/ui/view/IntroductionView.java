/*
 * Draws one reading tile: a centred image, a centred count with an optional unit, and a type label
 * at the image's top-left corner. The unit is drawn only for two values: "%" sits after the count
 * at the same size and baseline, and "o" is drawn smaller and raised as a degree mark. Any other
 * unit is neither measured nor drawn. Measuring takes the shorter side of the offered space and
 * scales the image to a square two thirds of it. setBitmap rescales at once only after a measure
 * pass, and the setters need invalidateView afterwards.
 */
package com.garnotra.ehome.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.garnotra.ehome.R;
import com.garnotra.ehome.utils.BitmapUtil;
import com.garnotra.ehome.utils.Log;

public class IntroductionView extends View {

    private Paint paint;
    float localsize;
    /**
     * Text size from common_sp_20, used for the count and the "%" unit.
     */
    float fenSsize;
    /**
     * Smaller size from common_sp_12, used only for the "o" degree mark.
     */
    float fensize;
    /**
     * Empty by default, which draws the count alone and centred.
     */
    private String fen = "";
    private Bitmap bitmap;
    private String count = "";
    private String type = "";
    /**
     * Scaled image size. Both stay 0 until onMeasure, so setBitmap waits for them.
     */
    int ww = 0, hh = 0;
    /**
     * Shorter of the measured width and height. A 300×500 space gives 300, so ww = hh = 200.
     */
    int zhenshiWidth = 0;

    public IntroductionView(Context context) {
        super(context);
        init();
    }

    public IntroductionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IntroductionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measureWidth = measureWidth(widthMeasureSpec);
        int measureHeight = measureHeight(heightMeasureSpec);

        if (measureWidth > measureHeight) {
            zhenshiWidth = measureHeight;
        } else {
            zhenshiWidth = measureWidth;
        }

        ww = zhenshiWidth * 2 / 3;
        hh = zhenshiWidth * 2 / 3;
        Log.e("---------------ww---------" + ww);
        Log.e("---------------hh---------" + hh);
        Log.e("---------------onMeasure---------" + measureHeight);

        // Rescales on every measure pass. With no bitmap set, the default drawable is decoded.
        // Exceptions are printed and the old bitmap is kept.
        initBitMap();
        //设置画布  的宽高
        setMeasuredDimension(measureWidth, measureHeight);
    }

    private void initBitMap() {
        try {
            if (bitmap != null) {
                bitmap = BitmapUtil.resizeImage(bitmap, ww, hh);
            } else {

                Bitmap bitmap0 = BitmapFactory.decodeResource(getResources(), R.drawable.home_envi_humidity);
                bitmap = BitmapUtil.resizeImage(bitmap0, ww, hh);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置宽度
     *
     * @param pWidthMeasureSpec
     * @return
     */
    private int measureWidth(int pWidthMeasureSpec) {
        // UNSPECIFIED yields 0. EXACTLY and AT_MOST take the offered size, so wrap_content fills
        // the parent's limit.
        int result = 0;
        //获取宽-测量规则的模式和大小
        int widthMode = MeasureSpec.getMode(pWidthMeasureSpec);
        int widthSize = MeasureSpec.getSize(pWidthMeasureSpec);
        switch (widthMode) {
            case MeasureSpec.UNSPECIFIED:
                break;
            //精确或最大模式取给定的大小
            case MeasureSpec.EXACTLY:
            case MeasureSpec.AT_MOST:
                result = widthSize;
                break;
        }
        return result;
    }

    /**
     * 设置高度
     *
     * @param pHeightMeasureSpec
     * @return
     */
    private int measureHeight(int pHeightMeasureSpec) {
        // Same rule as measureWidth, applied to the height spec.
        int result = 0;
        //获取高-测量规则的模式和大小
        int heightMode = MeasureSpec.getMode(pHeightMeasureSpec);
        int heightSize = MeasureSpec.getSize(pHeightMeasureSpec);
        switch (heightMode) {
            case MeasureSpec.UNSPECIFIED:
                break;
            case MeasureSpec.EXACTLY:
            case MeasureSpec.AT_MOST:
                result = heightSize;
                break;
        }
        return result;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Before the first measure the bitmap is stored as given and scaled on the next onMeasure.
        if (ww > 0 && hh > 0) {
            initBitMap();
        }
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setFen(String fen) {
        this.fen = fen;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * 重新绘制界面
     */
    public void invalidateView() {
        invalidate();
    }

    private void init() {
        paint = new Paint();
        localsize = this.getResources().getDimension(R.dimen.common_sp_18);
        fenSsize = this.getResources().getDimension(R.dimen.common_sp_20);
        fensize = this.getResources().getDimension(R.dimen.common_sp_12);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = this.getWidth();
        int h = this.getHeight();

        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        // Centres the image in the view using integer halves of both sizes.
        canvas.drawBitmap(bitmap, w / 2 - bw / 2, h / 2 - bh / 2, null);
        paint.setTextSize(fenSsize);//字体大小
        paint.setColor(getResources().getColor(R.color.common_color_black_4));

        int cw = getTW(paint, count, 0, count.length());//字数字符宽度
        int ch = getTH(paint, count, 0, count.length());//字数字符高度

        int fw = 0;//单位宽度
        int fh = 0;//单位高度
        //按单位符号测量其大小
        if (fen.equals("%")) {
            paint.setTextSize(fenSsize);//百分比字体大小
            fh = getTH(paint, fen, 0, fen.length());
            fw = getTW(paint, fen, 0, fen.length());// 单位宽度
        }

        if (fen.equals("o")) {
            paint.setTextSize(fensize);//度数符号字体大小
            fh = getTH(paint, fen, 0, fen.length());
            fw = getTW(paint, fen, 0, fen.length());// 单位宽度
        }

        paint.setTextSize(fenSsize);//恢复原字体大小
        // Centres count plus unit as one run, with the baseline half the count's height below the
        // middle. For example, w=600, cw=60 and fw=20 start the count at 300-40 = 260.
        canvas.drawText(count, w / 2 - (cw + fw) / 2, h / 2 + ch / 2, paint);
        if (fen.equals("%")) {
            paint.setTextSize(fenSsize);
            // "%" x = w/2 + cw/2 - fw/3. With the numbers above this is 300+30-6 = 324.
            canvas.drawText(fen, w / 2 + cw / 2 - fw / 3, h / 2 + ch / 2, paint);
        }

        if (fen.equals("o")) {
            paint.setTextSize(fensize);
            // Degree mark x = w/2 + cw/2 - fw/2 + 5. The baseline h/2 - ch/2 + fh lines its top up
            // with the top of the count. With ch=40 and fh=8 the baseline is h/2-12.
            canvas.drawText(fen, w / 2 + cw / 2 - fw / 2 + 5, h / 2 - ch / 2 + fh, paint);
        }

        //Pm文字
        paint.reset();//恢复
        paint.setTextSize(localsize);//字体大小
        int th = getTH(paint, type, 0, type.length());
        int tw = getTW(paint, type, 0, type.length());
        // Right-aligns the label against the image's left edge, with its baseline one text height
        // below the image top.
        canvas.drawText(type, w / 2 - bw / 2 - tw, h / 2 - bh / 2 + th, paint);

    }

    /**
     * Sizes come from the tight glyph box returned by getTextBounds, not from the advance width.
     */
    private int getTW(Paint paint, String text, int start, int end) {
        Rect rect = textBounds(paint, text, start, end);
        return rect.width();
    }

    private int getTH(Paint paint, String text, int start, int end) {
        Rect rect = textBounds(paint, text, start, end);
        return rect.height();
    }

    private Rect textBounds(Paint paint, String text, int start, int end) {
        Rect rect = new Rect();
        paint.getTextBounds(text, start, end, rect); //获取字符边框

        return rect;
    }
}
