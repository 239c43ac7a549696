/*
 * Shows a web page inside the activity, using a URL read from shared preferences under "loadUrl".
 * Setup runs from setABar: JavaScript and pinch zoom without on-screen controls are enabled, and a
 * client keeps navigation inside the WebView and logs page events. Both the hardware back key and
 * the action bar back step through the WebView history first, and they only leave the activity
 * when there is no history left.
 */
package com.garnotra.ehome.ui.fragment;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garnotra.ehome.R;
import com.garnotra.ehome.ui.Activity.AbsActionbarActivity;
import com.garnotra.ehome.ui.widget.ProgressWebView;
import com.garnotra.ehome.utils.Log;
import com.garnotra.ehome.utils.SharedPreUtil;

public class WebViewActivity extends AbsActionbarActivity {

	private WebView taking_webview;

	public static WebViewActivity newInstance() {
		return new WebViewActivity();
	}

	@Override
	protected boolean hasBack() {
		return true;
	}

	@Override
	protected void setABar() {
		setContent(R.layout.fragment_webview_buy);
		setTitle(R.string.menu_buy);
		setBackRes(R.drawable.actionbar_arrow_left);
		// The layout's view is a ProgressWebView but is held as a plain WebView; only WebView
		// methods are used.
		taking_webview=(ProgressWebView) findViewById(R.id.taking_webview);
		InitData();
	}
	private void InitData() {
		WebSettings webSettings = taking_webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);
		webSettings.setLoadWithOverviewMode(true);
		taking_webview.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.e("--------------shouldOverrideUrlLoading------" + url);
				// Returning false lets the WebView load the link itself instead of handing it to
				// another app.
				return false;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				Log.e("--------------onPageStarted------" + url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Log.e("--------------onPageFinished------" + url);
			}

		});
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// On API 19 and up, cached content is served when present, even if stale, and the
			// network is used only on a cache miss.
			taking_webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		// If no URL was stored, the fallback string "0" is loaded.
		taking_webview.loadUrl((String) SharedPreUtil.get(mContext,"loadUrl","0"));
		backWebView();
	}
	public void backWebView() {
		taking_webview.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only key-down is handled, so a single press does not navigate back twice on down
				// and up.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					System.out.println("------------onKey------");
					if (keyCode == KeyEvent.KEYCODE_BACK
							&& taking_webview.canGoBack()) {
						taking_webview.goBack();// 返回上一页面
						return true;
					}
				}
				// Returning false when there is no history lets the activity handle the back key
				// and close.
				return false;
			}
		});
	}

	@Override
	public void home() {
		if (taking_webview.canGoBack()) {
			taking_webview.goBack();
		} else {
			finish();
		}
	}

}
