/*
 * Draws a square background image centered in the view, plays a frame animation over it, and
 * writes a score number with a small suffix character centered on top. onMeasure sizes and loads
 * the background once from the shorter side of the view. Each onDraw paints the background, then
 * the last frame, then the frame at position while position is at most startAnimcount, and posts
 * message 60. The handler answers that message by advancing position and redrawing, which keeps
 * the loop going. Callers set bitmaps, startAnimcount, position and count, then call
 * invalidateView.
 */
package com.garnotra.ehome.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.garnotra.ehome.R;
import com.garnotra.ehome.utils.BitmapUtil;
import com.garnotra.ehome.utils.Log;
import com.garnotra.ehome.utils.ScreenUtil;

import java.io.InputStream;

public class EnvironmentView extends View {

	/**
	 * Kept from the constructor because onMeasure needs it to read the screen density and open the
	 * asset.
	 */
	Context mcontext;

	private Paint paint;

	private Bitmap bitmap;

	private Bitmap backBitmap = null;

	/**
	 * Last scaled frame, drawn again early in each onDraw so the latest frame stays visible after
	 * the animation stops.
	 */
	private Bitmap cuttentb;

	private String grade = "";

	private final String fen = "分";

	/**
	 * Highest frame index drawn. It must be below bitmaps.length, or bitmaps[position] throws, the
	 * catch prints it and no further step is posted.
	 */
	private int startAnimcount = 0;

	/**
	 * Delay in milliseconds between frame steps.
	 */
	int time = 300;

	private Bitmap[] bitmaps = null;

	private String count = "0";

	private String index = "环境指数";

	float localsize;

	float fenSsize;

	float fensize;

	int ww = 0;

	int hh = 0;

	/**
	 * Shorter side of the measured size; for 1080 by 600 it is 600.
	 */
	int zhenshiWidth = 0;

	public int getStartAnimcount() {
		return startAnimcount;
	}

	public void setStartAnimcount(int startAnimcount) {
		this.startAnimcount = startAnimcount;
	}

	public void setBitmaps(Bitmap[] bitmaps) {
		this.bitmaps = bitmaps;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 获得宽和高
		int measureWidth = measureWidth(widthMeasureSpec);
		int measureHeight = measureHeight(heightMeasureSpec);
		if (measureWidth > measureHeight) {
			zhenshiWidth = measureHeight;
		} else {
			zhenshiWidth = measureWidth;
		}

		int densityDpi = ScreenUtil.getScreenDensity(mcontext);

		Log.e("---------------densityDpi---------" + densityDpi);

		// The image is slightly wider than tall. Example: a shorter side of 900 and a density
		// value of 3 give ww = 900 - 30 + 27 = 897 and hh = 870.
		ww = zhenshiWidth - (densityDpi * 10) + 27;
		hh = zhenshiWidth - (densityDpi * 10);
		Log.e("---------------ww---------" + ww);
		Log.e("---------------hh---------" + hh);
		Log.e("---------------onMeasure---------" + measureHeight);
		// initBitMap only loads while bitmap is null, so later measure passes keep the size from
		// the first successful load.
		initBitMap(mcontext);
		// 设置测量宽度和测量高度
		setMeasuredDimension(measureWidth, measureHeight);
	}

	/**
	 * Modes other than AT_MOST and EXACTLY, that is UNSPECIFIED, yield 0, so an unbounded axis
	 * gets zero size.
	 */
	private int measureWidth(int pWidthMeasureSpec) {
		int result = 0;
		// 1.得到测量的模式
		int widthMode = MeasureSpec.getMode(pWidthMeasureSpec);
		// 2.得到测量后的宽度
		int widthSize = MeasureSpec.getSize(pWidthMeasureSpec);

		// 3.AT_MOST和EXACTLY模式下直接使用测量宽度，其余为0
		switch (widthMode) {
		case MeasureSpec.AT_MOST:
			result = widthSize;
			break;
		case MeasureSpec.EXACTLY:
			result = widthSize;
			break;
		}
		return result;
	}

	/**
	 * Same rule as measureWidth, applied to the height.
	 */
	private int measureHeight(int pHeightMeasureSpec) {
		int result = 0;
		// 1.得到测量的模式
		int heightMode = MeasureSpec.getMode(pHeightMeasureSpec);
		// 2.得到测量后的高度
		int heightSize = MeasureSpec.getSize(pHeightMeasureSpec);

		// 3.AT_MOST和EXACTLY模式下直接使用测量高度，其余为0
		switch (heightMode) {
		case MeasureSpec.AT_MOST:
			result = heightSize;
			break;
		case MeasureSpec.EXACTLY:
			result = heightSize;
			break;
		}
		return result;
	}

	public void setBackBitmap(Bitmap backBitmap) {
		this.backBitmap = backBitmap;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void invalidateView() {
		invalidate();
	}

	public EnvironmentView(Context context) {
		super(context);
		init(context);
	}

	public EnvironmentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public EnvironmentView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * Failures, a missing asset included, are printed and leave bitmap null; onDraw then uses 0 by
	 * 0 as the frame size.
	 */
	private void initBitMap(Context context) {
		try {
			if (bitmap == null) {
				InputStream in = context.getAssets().open(
						"Images/home_enviroment_pic_false.png");
				try {
					Bitmap bitmap1 = BitmapFactory.decodeStream(in);
					bitmap = BitmapUtil.resizeImage(bitmap1, ww, hh);
				} finally {
					// Closing in finally releases the stream even when decoding or resizing
					// throws.
					in.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 逐帧播放动画：每收到一次消息前进一帧并重绘
	Handler handler = new Handler() {
		// Only message 60 is handled. Each one advances position and requests a redraw, and that
		// redraw posts the next message.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 60:
				position++;
				invalidate();
				return;
			}
		}
	};

	private void init(Context context) {
		mcontext = context;
		paint = new Paint();
		// 设置字体大小
		localsize = getResources().getDimension(R.dimen.common_sp_22);
		fenSsize = getResources().getDimension(R.dimen.common_sp_40);
		fensize = getResources().getDimension(R.dimen.common_sp_15);
	}

	/**
	 * Index into bitmaps of the next frame. It starts at 1, so bitmaps[0] is only drawn after
	 * setPosition(0).
	 */
	private int position = 1;

	/**
	 * A lower value replays the frames from there once invalidateView triggers a redraw.
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int ew = getWidth();
		int eh = getHeight();
		Log.e("---------------onDraw---------" + eh);
		int w = 0, h = 0;
		if (bitmap != null) {
			w = bitmap.getWidth();
			h = bitmap.getHeight();
			// Centered at ew/2 - w/2. Frames are scaled to the same w by h and drawn at the same
			// origin, so they cover it exactly.
			canvas.drawBitmap(bitmap, ew / 2 - w / 2, eh / 2 - h / 2, null);
		}
		if (cuttentb != null) {
			canvas.drawBitmap(cuttentb, ew / 2 - w / 2, eh / 2 - h / 2, null);
		}
		// When the handler pushes position past startAnimcount, no message is posted and the view
		// stays on cuttentb.
		if (bitmaps != null && bitmaps.length > 0 && position <= startAnimcount) {
			try {
				cuttentb = BitmapUtil.resizeImage(bitmaps[position], w, h);
				canvas.drawBitmap(cuttentb, ew / 2 - w / 2, eh / 2 - h / 2,
						null);
				// Only one step is ever pending, so redraws from other causes do not speed up the
				// animation.
				if (!handler.hasMessages(60)) {
					handler.sendEmptyMessageDelayed(60, time);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// 计算数字的宽度和高度
		paint.reset();
		// Number and suffix are measured at their own sizes; reset clears earlier settings so only
		// the text size applies.
		paint.setTextSize(fenSsize);
		int ctw = getTW(paint, count, 0, count.length());
		int cth = getTH(paint, count, 0, count.length());

		// 计算文字宽度
		paint.reset();
		paint.setTextSize(fensize);
		int tw = getTW(paint, fen, 0, fen.length());

		// The color is set for this drawing pass only; the next onDraw resets it before measuring.
		paint.reset();
		paint.setTextSize(fenSsize);
		// 设置画笔颜色
		paint.setColor(getResources().getColor(R.color.home_evn_pm_textcolor));
		// 画数字
		canvas.drawText(count, ew / 2 - (ctw + tw) / 2, eh / 2 + cth / 2, paint);

		// 画"分"
		paint.setTextSize(fensize);
		// The suffix x works out to about ew/2 + ctw/2. With ew 200, ctw 60 and tw 20, the number
		// starts at 60 and spans to 120, and the suffix starts at 130. Both share the baseline
		// eh/2 + cth/2, which centers the number's bounds vertically.
		canvas.drawText(fen, ew / 2 + (ctw - tw) / 2 + tw / 2, eh / 2 + cth
				/ 2, paint);

	}

	/**
	 * 得到文字宽度
	 */
	private int getTW(Paint paint, String text, int start, int end) {
		Rect rect = textBounds(paint, text, start, end);
		return rect.width();
	}

	/**
	 * 得到文字高度
	 */
	private int getTH(Paint paint, String text, int start, int end) {
		Rect rect = textBounds(paint, text, start, end);
		return rect.height();
	}

	/**
	 * A new Rect is filled on each call, so getTW and getTH each measure the text separately.
	 */
	private Rect textBounds(Paint paint, String text, int start, int end) {
		Rect rect = new Rect();
		paint.getTextBounds(text, start, end, rect);
		return rect;
	}
}
