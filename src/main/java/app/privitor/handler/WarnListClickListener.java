/*
 * Click handler that calls f() on the warning list activity's refreshLayout, whichever view was
 * clicked.
 */
package app.privitor.handler;

import android.view.View;

import com.dorbeza.lrapp.wxcw.activity.WarnListActivity;

public final class WarnListClickListener implements View.OnClickListener {
    public final WarnListActivity activity;

    @Override
    public final void onClick(View view) {
        activity.refreshLayout.f();
    }

    public WarnListClickListener(WarnListActivity warnListActivity) {
        this.activity = warnListActivity;
    }

}
