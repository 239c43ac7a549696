package com.garnotra.ehome.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具：同一时间只显示一条，新的提示替换旧的。
 */
public class ToastUtil {

    private static ToastUtil instance;
    private static Toast toast;
    private Context context;

    private ToastUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ToastUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ToastUtil(context);
        }
        return instance;
    }

    public void show(String msg) {
        show(context, msg);
    }

    public static void show(Context context, String msg) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showShort(Context context, String msg) {
        show(context, msg);
    }
}
