/*
 * Converts dp values to pixels for the scan views.
 */
package com.garnotra.ehome.ui.view.qrcode.core;

import android.content.Context;
import android.util.TypedValue;

/**
 * 二维码相关的尺寸换算
 */
public class BGAQRCodeUtil {

    private BGAQRCodeUtil() {
    }

    /**
     * The cast truncates: 2 dp at density 2.625 gives 5 px.
     */
    public static int dp2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics());
    }
}
