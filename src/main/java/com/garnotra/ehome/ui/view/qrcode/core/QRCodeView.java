/*
 * Shows a full-size camera preview image, optionally with a centred scan square, and periodically
 * hands camera frames to the subclass decoder. startCamera opens the Camera and shows one frame.
 * startSpot then schedules mSpotTask, which takes a frame, decodes it on an AsyncTask, and either
 * reschedules itself or reports the text to the Delegate and stops. mSpotTask and the decode
 * callback run on the main thread; only processData runs in the background.
 */
package com.garnotra.ehome.ui.view.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import device.Camera;

/**
 * 扫码视图：取景画面铺满，中间画扫描框；startSpot 后每隔一段时间取一帧交给子类识别，
 * 识别成功回调 Delegate 并停止识别，需再次 startSpot 才继续。
 */
public abstract class QRCodeView extends FrameLayout {

    /** 两次取帧的间隔（毫秒） */
    private static final int SPOT_INTERVAL = 500;
    /** startSpot 后首次识别前的等待（毫秒） */
    private static final int SPOT_DELAY = 1000;

    /**
     * Holds the latest frame; CENTER_CROP fills the view without distortion by cropping the
     * overflow.
     */
    private final ImageView mPreview;
    private final Paint mScanRectPaint;
    /**
     * Opened by startCamera and closed by stopCamera.
     */
    private final Camera mCamera = new Camera();
    private Delegate mDelegate;
    private boolean mCameraOpen;
    /**
     * True from startSpot until stopSpot or a successful decode. Both mSpotTask and the decode
     * callback check it, so a stop takes effect even mid-decode.
     */
    private boolean mSpotting;
    /**
     * True while a frame is being decoded in the background, so another mSpotTask run cannot start
     * a parallel decode.
     */
    private boolean mDecoding;
    private boolean mShowScanRect;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPreview = new ImageView(context);
        mPreview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mPreview.setBackgroundColor(Color.BLACK);
        addView(mPreview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mScanRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mScanRectPaint.setStyle(Paint.Style.STROKE);
        mScanRectPaint.setColor(Color.rgb(0x2c, 0x9e, 0xf0));
        mScanRectPaint.setStrokeWidth(BGAQRCodeUtil.dp2px(context, 2));
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /**
     * 打开相机并显示取景；打不开时回调 onScanQRCodeOpenCameraError
     */
    public void startCamera() {
        // Keeps repeated calls, including the one from startSpot, from reopening the camera.
        if (mCameraOpen) {
            return;
        }
        if (mCamera.open()) {
            mCameraOpen = true;
            // Shows a first frame at once so the preview is not black before spotting starts.
            mPreview.setImageBitmap(mCamera.nextFrame());
        } else if (mDelegate != null) {
            mDelegate.onScanQRCodeOpenCameraError();
        }
    }

    /**
     * 停止识别并关闭相机
     */
    public void stopCamera() {
        // Stops spotting first so no queued mSpotTask reads from a closed camera.
        stopSpot();
        if (mCameraOpen) {
            mCameraOpen = false;
            mCamera.close();
            mPreview.setImageBitmap(null);
        }
    }

    /**
     * 显示扫描框并开始识别（相机未开时先打开）
     */
    public void startSpot() {
        startCamera();
        // If the open failed, the Delegate was already told and nothing is scheduled.
        if (!mCameraOpen) {
            return;
        }
        showScanRect();
        mSpotting = true;
        // Removing any pending run first means calling startSpot twice still leaves only one task
        // scheduled.
        removeCallbacks(mSpotTask);
        postDelayed(mSpotTask, SPOT_DELAY);
    }

    public void stopSpot() {
        mSpotting = false;
        removeCallbacks(mSpotTask);
    }

    public void showScanRect() {
        mShowScanRect = true;
        invalidate();
    }

    /**
     * Also drops the Delegate so no later callback reaches it.
     */
    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    /**
     * 识别一帧，须可在子线程运行；识别不到返回 null
     */
    protected abstract String processData(Bitmap frame);

    private final Runnable mSpotTask = new Runnable() {
        @Override
        public void run() {
            // Returns quietly while stopped or while a decode is running; that decode's callback
            // does the rescheduling.
            if (!mSpotting || mDecoding) {
                return;
            }
            final Bitmap frame = mCamera.nextFrame();
            // No frame is available yet, so it tries again after SPOT_INTERVAL instead of
            // decoding.
            if (frame == null) {
                postDelayed(this, SPOT_INTERVAL);
                return;
            }
            mPreview.setImageBitmap(frame);
            mDecoding = true;
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    return processData(frame);
                }

                @Override
                protected void onPostExecute(String result) {
                    // Cleared before the mSpotting check so a later startSpot can decode again
                    // even if this result is thrown away.
                    mDecoding = false;
                    // If stopSpot was called during decoding, the result is discarded and nothing
                    // is scheduled.
                    if (!mSpotting) {
                        return;
                    }
                    if (TextUtils.isEmpty(result)) {
                        postDelayed(mSpotTask, SPOT_INTERVAL);
                    } else {
                        // Spotting ends on the first success, and the caller must call startSpot
                        // again to scan more.
                        mSpotting = false;
                        if (mDelegate != null) {
                            mDelegate.onScanQRCodeSuccess(result);
                        }
                    }
                }
            }.execute();
        }
    };

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!mShowScanRect) {
            return;
        }
        // 居中的正方形扫描框，边长为较短边的 60%
        int side = Math.min(getWidth(), getHeight()) * 3 / 5;
        // For example, a 1080 x 1920 view gives side 648, left 216 and top 636.
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 2;
        canvas.drawRect(left, top, left + side, top + side, mScanRectPaint);
    }

    /**
     * onScanQRCodeOpenCameraError comes from startCamera when Camera.open returns false.
     */
    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }
}
