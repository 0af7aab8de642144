/*
 * Shows a toast saying all data has loaded, then calls g() on target cast to SmartRefreshLayout,
 * which must be its runtime type.
 */
package app.privitor.handler;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.session.AppApplication;

public final class DataLoadedRunnable implements Runnable {

    public final r6.i_2 target;

    public DataLoadedRunnable(r6.i_2 target) {
        this.target = target;
    }

    @Override
    public final void run() {
        r6.i_2 target = this.target;
        AppApplication.showToast("数据全部加载完毕");
        ((SmartRefreshLayout) target).g();
    }

}
