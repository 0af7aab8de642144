/*
 * Shows a toast saying all data has been loaded, then calls g() on the layout it was given after
 * casting it to SmartRefreshLayout.
 */
package app.privitor.handler;

import app.session.AppApplication;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 显示已加载完全部数据
 */
public final class FinishLoadMoreRunnable implements Runnable {
    public final r6.i_2 layout;

    @Override
    public final void run() {
        AppApplication.showToast("数据全部加载完毕");
        ((SmartRefreshLayout) layout).g();
    }

    public FinishLoadMoreRunnable(r6.i_2 smartRefreshLayout) {
        this.layout = smartRefreshLayout;
    }

}
