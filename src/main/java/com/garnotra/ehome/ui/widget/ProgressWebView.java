/*
 * A WebView with a 3 dp horizontal ProgressBar child. Its WebChromeClient's progress callback
 * feeds the bar, and each scroll moves the bar to stay at the top of the visible area.
 */
package com.garnotra.ehome.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.garnotra.ehome.utils.DensityUtil;

/**
 * 顶部带加载进度条的 WebView：加载中显示进度，加载完成后隐藏。
 */
@SuppressWarnings("deprecation")
public class ProgressWebView extends WebView {

    private ProgressBar progressbar;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressbar.setMax(100);
        // WebView's LayoutParams take absolute x and y; the bar starts at (0, 0), full width and 3
        // dp high.
        addView(progressbar, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 3), 0, 0));
        progressbar.setVisibility(View.GONE);
        // Installs its own WebChromeClient; a later setWebChromeClient call replaces it, and the
        // bar then stops updating.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Reaching 100 hides the bar. Any lower value shows it filled to that share of
                // setMax(100), so 40 fills 40%.
                if (newProgress >= 100) {
                    progressbar.setVisibility(View.GONE);
                } else {
                    progressbar.setVisibility(View.VISIBLE);
                    progressbar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    /**
     * 进度条随页面滚动，始终停在可见区域顶部。
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        LayoutParams lp = (LayoutParams) progressbar.getLayoutParams();
        // Child positions are in content coordinates, so the scroll offsets l and t put the bar at
        // the visible top-left.
        lp.x = l;
        lp.y = t;
        progressbar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
