package com.handmark.pulltorefresh.library;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** A finger pulling a pull-to-refresh list down from its top (or up from its end) and letting go. */
public final class Pulls {

    private Pulls() {
    }

    public static void pull(PullToRefreshBase<?> view, boolean down) {
        float from = down ? 10 : 900;
        float sign = down ? 1 : -1;
        long t = SystemClock.uptimeMillis();
        send(view, t, MotionEvent.ACTION_DOWN, from);
        for (float step : new float[]{50, 60, 1000}) {
            send(view, t, MotionEvent.ACTION_MOVE, from + sign * step);
        }
        send(view, t, MotionEvent.ACTION_UP, from + sign * 1000);
    }

    private static void send(View view, long t, int action, float y) {
        MotionEvent event = MotionEvent.obtain(t, t, action, 50, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
