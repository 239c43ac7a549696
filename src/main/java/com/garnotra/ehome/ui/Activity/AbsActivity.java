/*
 * Base for every screen. It keeps the activity itself as mContext for subclasses. It ties optional
 * EventBus registration to onCreate and onDestroy, gives a default back action, and offers a
 * receiver that closes the screen when the Home key is pressed.
 */
package com.garnotra.ehome.ui.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import de.greenrobot.event.EventBus;

/**
 * 所有界面的基类：mContext 指向自己；hasEventBus() 为 true 时在创建到销毁之间接收 EventBus 事件。
 */
public abstract class AbsActivity extends FragmentActivity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set right after the superclass onCreate, so subclass code that runs later in creation
        // can already use mContext.
        mContext = this;
        if (hasEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // This check mirrors the one in onCreate, so hasEventBus() must give the same answer at
        // both points or register and unregister will not pair up.
        if (hasEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Subclasses override this and return true to receive events.
     */
    public boolean hasEventBus() {
        return false;
    }

    /**
     * 标题栏返回键。
     */
    public void home() {
        finish();
    }

    /**
     * 按 Home 键（系统关闭对话框广播，reason 为 homekey）时关闭当前界面。
     */
    public class HomeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The system sends ACTION_CLOSE_SYSTEM_DIALOGS for several reasons, so only the
            // "homekey" reason finishes the screen; as an inner class, finish() ends the enclosing
            // activity.
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
                    && "homekey".equals(intent.getStringExtra("reason"))) {
                finish();
            }
        }
    }
}
