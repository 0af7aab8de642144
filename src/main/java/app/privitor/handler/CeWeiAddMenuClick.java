/*
 * Opens CeWeiDetailActivity from the list screen's menu, passing a null "cw" extra and the current
 * project's id under "gcid"; a.gc must be set before the click.
 */
package app.privitor.handler;

import android.content.Intent;
import android.os.Parcelable;
import android.view.MenuItem;

import com.dorbeza.lrapp.wxcw.activity.CeWeiDetailActivity;
import com.dorbeza.lrapp.wxcw.activity.CeWeiListActivity;

public final class CeWeiAddMenuClick implements MenuItem.OnMenuItemClickListener{

    public final CeWeiListActivity activity;

    public CeWeiAddMenuClick(CeWeiListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        CeWeiListActivity a = activity;
        String gcid = a.gc.getId();
        Intent intent = new Intent(a, CeWeiDetailActivity.class);
        // The cast picks the Parcelable overload of putExtra, because a bare null matches several
        // overloads and would not compile.
        intent.putExtra("cw", (Parcelable) null);
        intent.putExtra("gcid", gcid);
        a.startActivity(intent);
        // Returning false leaves the click unconsumed, so other menu handling still runs.
        return false;
    }

}
