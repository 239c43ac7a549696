/*
 * Base for every Fragment. It keeps the host context and ties optional EventBus registration to
 * the fragment's onCreate and onDestroy. By default the back action is handed to the host.
 */
package com.garnotra.ehome.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import de.greenrobot.event.EventBus;

/**
 * 所有 Fragment 的基类：mContext 为宿主界面；hasEventBus() 为 true 时在创建到销毁之间接收 EventBus 事件。
 */
public abstract class AbsFragment extends Fragment {

    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set in onAttach, so it is available from attach onward and before onCreate.
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hasEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // This mirrors onCreate, so hasEventBus() must return the same value at both ends.
        if (hasEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public boolean hasEventBus() {
        return false;
    }

    /**
     * 标题栏返回键：交给宿主界面。
     */
    public void home() {
        // This works only while the fragment is attached; getActivity() is null after detach.
        getActivity().onBackPressed();
    }
}
