/*
 * Menu handler that asks before marking every warning as handled. When warnList has entries it
 * opens a dialog whose confirm button runs ClearWarnsConfirmListener and whose cancel button does
 * nothing. Otherwise it alerts that there are no warnings.
 */
package app.privitor.handler;

import android.app.AlertDialog;
import android.view.MenuItem;

import app.update.DialogHelper;
import com.dorbeza.lrapp.wxcw.activity.WarnListActivity;
import com.dorbeza.lrapp.wxcw.object.Warn;

import java.util.List;

/**
 * 标记所有预警数据为已处理
 */
public final class MarkAllHandledMenuListener implements MenuItem.OnMenuItemClickListener {
    public final WarnListActivity activity;

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        WarnListActivity activity = this.activity;
        List<Warn> warnList = activity.warnList;
        // A null list and an empty list both lead to the alert.
        if (warnList != null && warnList.size() != 0) {
            new AlertDialog.Builder(activity, 3)
                    .setTitle("确定要将所有预警数据修改成已处理？")
                    .setNegativeButton("取消", NoOpDialogListener.INSTANCE)
                    .setPositiveButton("确定", new ClearWarnsConfirmListener(activity)).show();
        } else {
            DialogHelper.showAlertMessage(activity, "没有预警信息");
        }
        // Returning false reports the click as not consumed, so other menu handling can still run.
        return false;
    }

    public MarkAllHandledMenuListener(WarnListActivity activity) {
        this.activity = activity;
    }

}
