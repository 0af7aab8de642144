/*
 * Forwards load progress and page titles from the WebView to the host BaseWebView's callback when
 * one is set.
 */
package com.dorbeza.lrapp.base.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 浏览器的进度及标题回调
 */
public class ProgressTitleChromeClient extends WebChromeClient {

    public final BaseWebView host;

    public ProgressTitleChromeClient(BaseWebView host) {
        this.host = host;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Any progress report, even 0, marks the host as loaded, and it is never reset to false
        // here.
        if (host.loaded == false)
            host.loaded = true;
        if (host.callback != null)
            host.callback.onProgressUpdated(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (host.callback != null)
            host.callback.onTitleChanged(title);
    }
}
