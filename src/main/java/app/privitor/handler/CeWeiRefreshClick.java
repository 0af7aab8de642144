/*
 * Click listener that calls f() on CeWeiListActivity's refresh layout; CeWeiResultCallback
 * installs it as the retry action of the error state.
 */
package app.privitor.handler;

import android.view.View;

import com.dorbeza.lrapp.wxcw.activity.CeWeiListActivity;

public final class CeWeiRefreshClick implements View.OnClickListener{

    public final CeWeiListActivity activity;

    public CeWeiRefreshClick(CeWeiListActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View v) {activity.refreshLayout.f();}

}
