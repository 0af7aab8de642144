/*
 * Handles a pick in a list dialog by storing the entry at the position fixed at construction as
 * the activity's selected entry, then starting the activity's inner CeweiTask for that entry.
 */
package app.privitor.handler;

import android.content.DialogInterface;

import com.dorbeza.lrapp.wxcw.activity.CeWeiListActivity;

public final class CeWeiListItemClick implements DialogInterface.OnClickListener{

    public final CeWeiListActivity activity;

    public final int position;

    public CeWeiListItemClick(CeWeiListActivity activity, int position){
        this.activity = activity;
        this.position = position;
    }


    @Override
    public final void onClick(DialogInterface i1, int i2) {
        // 选择的测位信息
        CeWeiListActivity a = activity;
        int p = position;
        // The dialog's own which argument is ignored, and position must be a valid index into
        // cwList.
        a.selectedCw = a.cwList.get(p);
        a.new CeweiTask(a.selectedCw).execute();
    }

}
