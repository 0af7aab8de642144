/*
 * Relays page start and finish events from the WebView to the host BaseWebView's callback when one
 * is set. SSL errors and request interception are left to the default WebViewClient handling.
 */
package com.dorbeza.lrapp.base.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 浏览器类的默认处理
 */
public class PageLoadWebViewClient extends WebViewClient {

    public final BaseWebView host;

    public PageLoadWebViewClient(BaseWebView host) {
        this.host = host;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The callback is optional; with none set, page start events are simply ignored.
        if (host.callback != null)
            host.callback.onPageStarted();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        host.postDelayed(new Runnable() {
            @Override
            public void run() {
                int count = BaseWebView.count;
            }
        }, 2000);

        // Notifies right away; the delayed task posted above does not hold up this call.
        if (host.callback != null)
            host.callback.onPageFinished();
    }
}
