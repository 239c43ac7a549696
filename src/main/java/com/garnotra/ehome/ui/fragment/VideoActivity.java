/*
 * Plays a camera feed in a ProgressWebView. Intent extras give the title and the page address. The
 * view is configured in initView, loaded in initData, and destroyed with the activity.
 */
package com.garnotra.ehome.ui.fragment;

import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garnotra.ehome.R;
import com.garnotra.ehome.data.VideoInfo;
import com.garnotra.ehome.ui.Activity.AbsActionbarActivity;
import com.garnotra.ehome.ui.widget.ProgressWebView;

/**
 * 摄像机画面：HomeVideoFragment 传来 "videoinfo"（标题用其名称）和 "videoUrl"（播放页地址），在网页中播放。
 */
public class VideoActivity extends AbsActionbarActivity {

    private ProgressWebView video_webview;
    private VideoInfo.ListEntity videoInfo;
    private String videoUrl;

    @Override
    protected boolean hasBack() {
        return true;
    }

    @Override
    protected void setABar() {
        setContent(R.layout.activity_video);
        setBackRes(R.drawable.actionbar_arrow_left);
        // Looked up right after setContent, since initView, initData and onDestroy all use this
        // field.
        video_webview = (ProgressWebView) findViewById(R.id.video_webview);
    }

    @Override
    protected void getIntentInfo() {
        videoInfo = (VideoInfo.ListEntity) getIntent().getSerializableExtra("videoinfo");
        videoUrl = getIntent().getStringExtra("videoUrl");
    }

    @Override
    protected void initView() {
        // The generic menu_video title is used when the extra is missing or its name is empty.
        setTitle(videoInfo != null && !TextUtils.isEmpty(videoInfo.getVideoname())
                ? videoInfo.getVideoname() : getString(R.string.menu_video));
        WebSettings webSettings = video_webview.getSettings();
        // JavaScript is turned on for the player page.
        webSettings.setJavaScriptEnabled(true);
        // Together with the wide viewport, this scales the page to fit the screen width.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        video_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false makes the WebView load each link itself instead of passing it to
                // another app.
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        // A missing or empty address leaves the page blank.
        if (!TextUtils.isEmpty(videoUrl)) {
            video_webview.loadUrl(videoUrl);
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the superclass teardown so its resources are released
        // with the screen.
        video_webview.destroy();
        super.onDestroy();
    }

    @Override
    public void home() {
        finish();
    }
}
