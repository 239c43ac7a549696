/*
 * A QRCodeView whose frame decoding is QRCodeDecoder.syncDecodeQRCode, so each spotted frame is
 * read with the zxing reader.
 */
package com.garnotra.ehome.ui.view.zbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.garnotra.ehome.ui.view.qrcode.core.QRCodeView;
import com.garnotra.ehome.ui.view.zxing.QRCodeDecoder;

/**
 * 扫码视图，每一帧交给 QRCodeDecoder（zxing）识别
 */
public class ZBarView extends QRCodeView {

    public ZBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String processData(Bitmap frame) {
        // Runs on the AsyncTask's background thread. A null result, including the one for a null
        // frame, makes QRCodeView retry.
        return QRCodeDecoder.syncDecodeQRCode(frame);
    }
}
