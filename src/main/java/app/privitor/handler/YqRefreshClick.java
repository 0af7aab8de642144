/*
 * Click listener that calls f() on YqListActivity's refresh layout, as CeWeiRefreshClick does for
 * CeWeiListActivity.
 */
package app.privitor.handler;

import android.view.View;

import com.dorbeza.lrapp.wxcw.activity.YqListActivity;

public final class YqRefreshClick implements View.OnClickListener {

    public final YqListActivity activity;

    public YqRefreshClick(YqListActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View v) {
        activity.refreshLayout.f();
    }

}
