/*
 * Renders text as a black-and-white QR code Bitmap with zxing. syncEncodeQRCode encodes the text
 * to a BitMatrix, paints one pixel per matrix cell, and returns null on any exception.
 * encodeQRCode runs it on an AsyncTask and tells a Delegate on the main thread.
 */
package com.garnotra.ehome.ui.view.zxing;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 用 zxing 生成二维码图片
 */
public class QRCodeEncoder {

    /**
     * Shared by every encode. Level H error correction lets the code survive more damage at the
     * cost of capacity, and MARGIN 1 leaves a quiet border one module wide.
     */
    public static final Map<EncodeHintType, Object> HINTS = new EnumMap<>(EncodeHintType.class);

    static {
        HINTS.put(EncodeHintType.CHARACTER_SET, "utf-8");
        HINTS.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        HINTS.put(EncodeHintType.MARGIN, 1);
    }

    private QRCodeEncoder() {
    }

    /**
     * 同步生成边长为 size 像素的黑白二维码，失败返回 null
     */
    public static Bitmap syncEncodeQRCode(String content, int size) {
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, size, size, HINTS);
            // The bitmap size is read from the matrix rather than assumed to equal size.
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Uses a row-major index: pixel (x, y) sits at y*width + x, which matches
                    // setPixels with stride width.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
            // Any failure, such as content zxing cannot encode or an unusable size, gives null.
            return null;
        }
    }

    /**
     * 异步生成，结果在主线程回调
     */
    public static void encodeQRCode(final String content, final int size, final Delegate delegate) {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                return syncEncodeQRCode(content, size);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // Without a delegate, the bitmap is discarded.
                if (delegate == null) {
                    return;
                }
                // A null from syncEncodeQRCode is reported as failure.
                if (bitmap != null) {
                    delegate.onEncodeQRCodeSuccess(bitmap);
                } else {
                    delegate.onEncodeQRCodeFailure();
                }
            }
        }.execute();
    }

    public interface Delegate {
        void onEncodeQRCodeSuccess(Bitmap bitmap);

        void onEncodeQRCodeFailure();
    }
}
