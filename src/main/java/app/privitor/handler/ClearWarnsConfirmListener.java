/*
 * Positive-button handler of the dialog opened by MarkAllHandledMenuListener; a click runs an
 * ActionTask over the activity's whole warnList, and an ActivityCallback built with mode 2 takes
 * the result.
 */
package app.privitor.handler;

import android.content.DialogInterface;

import app.csy.ActionTask;
import app.update.ActivityCallback;
import com.dorbeza.lrapp.wxcw.activity.WarnListActivity;

/**
 * 确认全部预警都已处理
 */
public final class ClearWarnsConfirmListener implements DialogInterface.OnClickListener {
    public final WarnListActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        WarnListActivity activity = this.activity;
        // warnList is read at click time, so the task covers the warnings loaded when the user
        // confirms.
        new ActionTask(activity.warnList, new ActivityCallback(activity, 2)).execute(new String[0]);
    }

    public ClearWarnsConfirmListener(WarnListActivity warnListActivity) {
        this.activity = warnListActivity;
    }

}
