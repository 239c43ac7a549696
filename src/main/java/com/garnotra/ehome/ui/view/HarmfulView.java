/*
 * Draws one pollutant tile: a centred image, a grade word just above the centre, a count followed
 * by the fixed unit "ug/m³" below it, and a type label at the image's top-left corner. onMeasure
 * takes the shorter side of the space it is given and has initBitMap scale the image to a square
 * two thirds of that side. Until setBitmap is called, the image is a default drawable. The setters
 * only store values, so callers follow them with invalidateView. onDraw uses the bitmap prepared
 * during measurement.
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

public class HarmfulView extends View {
    private Paint paint;
    /**
     * Text size from common_sp_18, used for the grade and the type label. fensize (common_sp_10)
     * is used for the count and the unit.
     */
    float localsize;
    float fensize;
    private Bitmap bitmap;
    private final String fen ="ug/m³";
    private String grade = "";
    private String type = "";
    private String count = "";
    /**
     * Target size of the scaled image. Both stay 0 until the first measure pass, which is what
     * setBitmap checks.
     */
    int ww = 0, hh = 0;
    /**
     * Shorter of the measured width and height, and the base for ww and hh.
     */
    int zhenshiWidth = 0;

    public HarmfulView(Context context) {
        super(context);

        init();
    }

    public HarmfulView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HarmfulView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measureWidth = measureWidth(widthMeasureSpec);
        int measureHeight = measureHeight(heightMeasureSpec);

        // For example, 600×400 gives 400, so ww = hh = 400*2/3 = 266 after integer division.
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

        // Runs on every measure pass. A present bitmap is resized again from its current pixels.
        // Otherwise the default drawable is decoded and scaled. Any exception is printed and the
        // previous bitmap is kept.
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
        // UNSPECIFIED gives 0, so an unconstrained parent makes the view, and the image, size 0.
        // EXACTLY and AT_MOST both take the full offered size, so wrap_content fills the space
        // available.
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

    private void init() {

        paint = new Paint();
        localsize = this.getResources().getDimension(R.dimen.common_sp_18);
        fensize = this.getResources().getDimension(R.dimen.common_sp_10);

    }

    /**
     * 重新绘制界面
     */
    public void invalidateView() {
        // Needed after the setters, which store values without requesting a redraw.
        invalidate();
    }

    /**
     * 设置污染级别字
     *
     * @param grade
     */
    public void setGrade(String grade) {
        this.grade = grade;
    }

    /**
     * 设置  数字
     */
    public void setCount(String count) {
        this.count = count;
    }

    /**
     * 设置中间气体图片
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Before the first measure ww is 0, so the bitmap is kept unscaled and sized at the next
        // onMeasure.
        if (ww > 0) {
            initBitMap();
        }
    }

    /**
     * 设置文字说明
     */
    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = this.getWidth();
        int h = this.getHeight();

        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();

        // Centres the image. With w=600, h=400 and a 266px bitmap, it is drawn at left 167 and top
        // 67.
        canvas.drawBitmap(bitmap, w / 2 - bw / 2, h / 2 - bh / 2, null);
        paint.setTextSize(localsize);//字体大小
        paint.setColor(getResources().getColor(R.color.common_color_black_4));

        int gw = getTW(paint, grade, 0, grade.length());
        int gh = getTH(paint, grade, 0, grade.length());
        //污染级别字居中
        canvas.drawText(grade, w / 2 - gw / 2, h / 2 - gh / 5, paint);

        paint.setTextSize(fensize);//字体大小
        int fw = getTW(paint, fen, 0, fen.length());// 单位宽度
        int fh = getTH(paint, fen, 0, fen.length());//单位高度

        int cw = getTW(paint, count, 0, count.length());//数字宽度
        // 数字在中部下方
        canvas.drawText(count, w / 2 - (fw + cw) / 2, h / 2 + fh + fh / 2, paint);

        // 单位 ug/m³
        canvas.drawText(fen, w / 2 - (fw - cw) / 2 + cw / 4, h / 2 + fh + fh / 2, paint);

        //Pm文字
        paint.reset();//恢复
        paint.setTextSize(localsize);//字体大小
        int th = getTH(paint, type, 0, type.length());
        int tw = getTW(paint, type, 0, type.length());
        // Pm文字在Pm图片的 左上角
        canvas.drawText(type, w / 2 - bw / 2 - tw, h / 2 - bh / 2 + th, paint);

    }

    /**
     * Widths and heights come from getTextBounds, which gives the tight box of the drawn glyphs
     * rather than the advance width.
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
