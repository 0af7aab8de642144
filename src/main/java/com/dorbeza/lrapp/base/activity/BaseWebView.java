package com.dorbeza.lrapp.base.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

/**
 * The app's web page view: JavaScript on, page events and progress told to the callback.
 */
public class BaseWebView extends WebView {

    /** Pages loaded by any of these views. */
    public static int count;
    public WebViewCallback callback;
    public boolean loaded;

    public interface WebViewCallback {
        void onPageStarted();

        void onPageFinished();

        void onTitleChanged(String title);

        void onProgressUpdated(int percent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public BaseWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new PageLoadWebViewClient(this));
        setWebChromeClient(new ProgressTitleChromeClient(this));
    }

    public void setOnFinishFinish(WebViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void loadUrl(String url) {
        count++;
        super.loadUrl(url);
    }

    /** Drops the page and the view's resources. */
    public void release() {
        callback = null;
        stopLoading();
        destroy();
    }
}
