/*
 * Shows short toasts so that each new message replaces the one on screen. The static show does the
 * work, moving itself to the main thread when needed; the instance form only remembers an
 * application context so callers can omit it.
 */
package com.garnotra.ehome.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示工具：同一时间只显示一条，新的提示替换旧的；在其它线程调用时转到主线程显示。
 */
public class ToastUtil {

    private static ToastUtil instance;
    /**
     * Static, so all callers share the one toast that the next call cancels.
     */
    private static Toast toast;
    private Context context;

    private ToastUtil(Context context) {
        // Keeps the application context, so the singleton holds no reference to an Activity.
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

    public static void show(final Context context, final String msg) {
        // Toasts must be created on the main thread; from any other thread the same call is
        // re-posted there and runs again.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> show(context, msg));
            return;
        }
        if (toast != null) {
            // Cancelling first makes the new text appear at once instead of waiting in the system
            // toast queue.
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showShort(Context context, String msg) {
        show(context, msg);
    }
}
