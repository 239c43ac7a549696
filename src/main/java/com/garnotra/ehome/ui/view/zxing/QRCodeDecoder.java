/*
 * Reads a QR code or other barcode from a Bitmap with zxing. syncDecodeQRCode turns the pixels
 * into a luminance source, tries the hybrid binarizer and then the global-histogram one, and
 * returns the text or null. decodeQRCode runs it on an AsyncTask and reports to a Delegate on the
 * main thread.
 */
package com.garnotra.ehome.ui.view.zxing;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * 用 zxing 从图片中识别二维码/条码
 */
public class QRCodeDecoder {

    /**
     * Shared by every decode. TRY_HARDER trades speed for accuracy, and CHARACTER_SET tells zxing
     * how to read the text bytes.
     */
    public static final Map<DecodeHintType, Object> HINTS = new EnumMap<>(DecodeHintType.class);

    static {
        HINTS.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        HINTS.put(DecodeHintType.CHARACTER_SET, "utf-8");
    }

    private QRCodeDecoder() {
    }

    /**
     * 同步识别，须在子线程调用；识别不到或图片为空时返回 null
     */
    public static String syncDecodeQRCode(Bitmap bitmap) {
        // A null bitmap yields null, the same as "nothing found".
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Uses one ARGB int per pixel, row by row, so a 1000 x 1000 frame needs 4 MB here.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        Result result;
        try {
            // MultiFormatReader throws when it finds no code, so failure arrives as an exception,
            // not a null.
            result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), HINTS);
        } catch (Exception e) {
            try {
                // 光照不均时换一种二值化再试
                result = new MultiFormatReader().decode(new BinaryBitmap(new GlobalHistogramBinarizer(source)), HINTS);
            } catch (Exception e2) {
                // If both binarizers fail, the result is treated as no code.
                return null;
            }
        }
        return result.getText();
    }

    /**
     * 异步识别，结果在主线程回调
     */
    public static void decodeQRCode(final Bitmap bitmap, final Delegate delegate) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return syncDecodeQRCode(bitmap);
            }

            @Override
            protected void onPostExecute(String result) {
                // Without a delegate, the result is dropped.
                if (delegate == null) {
                    return;
                }
                // Empty text counts as failure, matching QRCodeView's check.
                if (TextUtils.isEmpty(result)) {
                    delegate.onDecodeQRCodeFailure();
                } else {
                    delegate.onDecodeQRCodeSuccess(result);
                }
            }
        }.execute();
    }

    public interface Delegate {
        void onDecodeQRCodeSuccess(String result);

        void onDecodeQRCodeFailure();
    }
}
