/*
 * Shows one web page from the "url" extra in a BaseWebView built in code. The web view calls back
 * into this activity. Page start and finish show and hide the progress bar, title changes set the
 * activity title, and progress updates move the bar and reveal the initially hidden page once
 * progress passes 60%. Back steps through the page history and calls AppExit.exit() when there is
 * none.
 */
package com.dorbeza.lrapp.base.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.langrui.pms.R;

import app.base.BaseActivity;

public class WebActivity extends BaseActivity implements BaseWebView.WebViewCallback {

    /**
     * 初始进度
     */
    public static final int initialProgress = 0;
    public BaseWebView webView;
    public ProgressBar progressBar;
    public LinearLayout container;
    /**
     * Set once the reveal is scheduled and never reset, so only the first time progress reaches
     * 60% schedules it.
     */
    public boolean progressShown;

    @Override
    public void onBackPressed() {
        //判断回退
        if(webView.canGoBack()){
            webView.goBack();
        }else{
            AppExit.exit();
        }
    }
    
    @Override
    public void onPageStarted() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished() {
        // Callbacks can arrive after destruction, and this check keeps them from touching the
        // views then.
        if (isDestroyed()) return;
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onTitleChanged(String t) {
        if (isDestroyed()) return;
        setTitle(t);
    }

    /**
     * 创建时调用
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_web_activity);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        container = (LinearLayout)findViewById(R.id.ll_root);
        // 1.加载WebView
        webView = new BaseWebView(this);
        // 2.修改WebView显示参数
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0);
        params.weight = 1.0f;
        // The page stays hidden until onProgressUpdated reveals it.
        webView.setVisibility(View.INVISIBLE);
        webView.setLayoutParams(params);
        container.addView(webView);
        // Registers this activity as the receiver of the web view callbacks below.
        webView.setOnFinishFinish(this);

        // 3.加载页面
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
    }

    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(webView!= null){
            // Frees the web view when the activity ends; the isDestroyed checks cover callbacks
            // that still arrive.
            webView.release();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    
    /**
     * 更新进度
     */
	public void onProgressUpdated(int percent) {
        if (isDestroyed()) return;
        progressBar.setProgress(percent);
		//进度达到60%后延时显示页面
        int tempProgress = 60;
        if (percent >= tempProgress && !progressShown) {
            progressShown = true;
            // Example: a progress of 45 only moves the bar. The first value of 60 or more
            // schedules the reveal 800 ms later, and the reveal is skipped if the activity has
            // been destroyed by then.
            webView.postDelayed(new Runnable() {
	            @Override
	            public void run() {
					if (isDestroyed()) return;
	                webView.setVisibility(View.VISIBLE);
	            }
            }, 800);
        }
	}
}
