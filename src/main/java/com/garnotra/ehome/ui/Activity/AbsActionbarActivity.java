/*
 * Base activity that places each subclass screen inside one shared action-bar layout. onCreate
 * inflates that layout, looks up its bar views and sets the back views from hasBack. It then runs
 * the hooks in a fixed order: initWindow, initCreate, setABar, the annotation binding,
 * getIntentInfo, initView and initData. Subclasses put their own layout into fl_content through
 * setContent and change the title, back icon and right-hand menu through the public setters. Those
 * setters use fields that are filled only in onCreate, so they work only once onCreate has run.
 */
package com.garnotra.ehome.ui.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnotra.ehome.R;
import com.garnotra.ehome.note.AnnotateUtil;

public abstract class AbsActionbarActivity extends AbsActivity {
    protected FrameLayout fl_content;

    protected ImageView iv_left_back;

    protected TextView tv_left_back;

    protected TextView tv_right;

    protected TextView tv_center;

    protected ImageView iv_right;

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initWindow runs before setContentView, which matters because some window features can no
        // longer be requested once content is set.
        initWindow();

        setContentView(R.layout.actionbar);

        fl_content = (FrameLayout) findViewById(R.id.fl_content);

        iv_left_back = (ImageView) findViewById(R.id.iv_left_back);
        tv_left_back = (TextView) findViewById(R.id.tv_left_back);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_center = (TextView) findViewById(R.id.tv_center);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        // INVISIBLE rather than GONE, so the hidden back views still take their space in the bar.
        if (!hasBack()) {
            iv_left_back.setVisibility(View.INVISIBLE);
            tv_left_back.setVisibility(View.INVISIBLE);
        } else {
            iv_left_back.setVisibility(View.VISIBLE);
            tv_left_back.setVisibility(View.VISIBLE);
            iv_left_back.setOnClickListener(v -> home());
            tv_left_back.setOnClickListener(v -> home());
        }
        initCreate(savedInstanceState);
        setABar();
        // Binding runs after setABar and initCreate but before initView and initData, so only
        // those two later hooks come after it.
        AnnotateUtil.initBindView(this);
        getIntentInfo();
        hasBack();
        initView();
        initData();
    }


    protected void initWindow() {

    }

    protected void initCreate(Bundle savedInstanceState) {

    }

    protected void getIntentInfo() {

    }

    /**
     * The layout is inflated with a null parent and then given MATCH_PARENT params. Each call adds
     * one more child to fl_content and removes none, so calling it twice stacks both layouts.
     */
    protected void setContent(int layoutResID) {
        //noinspection ConstantConditions
        fl_content.addView(getLayoutInflater().inflate(layoutResID, null),
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    protected void setContent(View view) {
        fl_content.addView(view,
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    protected abstract void setABar();

    protected abstract boolean hasBack();

    protected void initView() {

    }

    protected void initData() {

    }

    public void setTitle(int resId) {
        tv_center.setText(resId);
    }

    public void setTitle(String title) {
        tv_center.setText(title);

    }

    /**
     * This shows both back views even when hasBack returned false; in that case no click listener
     * was set, so tapping them does nothing.
     */
    public void setBackRes(int resId) {
        iv_left_back.setVisibility(View.VISIBLE);
        tv_left_back.setVisibility(View.VISIBLE);
        iv_left_back.setImageResource(resId);
    }

    /**
     * The text item and the image item share the right slot. Showing one sets the other to GONE,
     * so the last call decides which one appears.
     */
    public void addMenuTextItme(int resId, View.OnClickListener listener) {
        iv_right.setVisibility(View.GONE);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(resId);
        tv_right.setOnClickListener(listener);
    }

    /**
     * Returns the same TextView used by addMenuTextItme, so callers can change that item after
     * adding it.
     */
    public TextView getaddMenuTextItme() {
        return tv_right;
    }

    public void addMenuImageItme(int resId, View.OnClickListener onClickListener) {
        iv_right.setVisibility(View.VISIBLE);
        tv_right.setVisibility(View.GONE);
        iv_right.setImageResource(resId);
        iv_right.setOnClickListener(onClickListener);
    }

}
