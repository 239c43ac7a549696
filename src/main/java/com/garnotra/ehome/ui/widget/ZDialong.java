/*
 * A loading dialog built from R.layout.dialog_loading in the LoadingDialog style; touching outside
 * it does not dismiss it.
 */
package com.garnotra.ehome.ui.widget;

import android.app.Dialog;
import android.content.Context;

import com.garnotra.ehome.R;

/**
 * 加载中对话框：转圈和一行“加载中”，点外面不消失。
 */
public class ZDialong extends Dialog {

    public ZDialong(Context context) {
        super(context, R.style.LoadingDialog);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Builds a new dialog on every call rather than a shared instance.
     */
    public static ZDialong getInstance(Context context) {
        return new ZDialong(context);
    }
}
