/*
 * Two roles on WdViewActivity. onResult takes the chosen project's positions, resets the position
 * and channel labels, and calls selectCw(null) when the list is non-empty, alerting otherwise. c
 * clears both date fields in the dialog and queries the chosen position's records with empty start
 * and end, sending the result to SaveExtremumCallback.
 */
package app.privitor.handler;

import android.widget.EditText;

import com.langrui.pms.R;
import com.dorbeza.lrapp.common.object.ApiResult;
import com.dorbeza.lrapp.wxcw.activity.WdViewActivity;

import java.util.List;

import app.cky.wxcw.CedianListTask;
import app.cky.wxcw.ResultCallback;
import app.update.DialogHelper;

public final class WdViewSelectCallback implements o7.h_2.c_2, ResultCallback {

    public final WdViewActivity activity;

    public WdViewSelectCallback(WdViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResult result) {
        WdViewActivity a = activity;
        a.binding.cwText.setText("请选择测位");
        a.binding.tdText.setText("通道(0)");
        String msg;
        // 成功
        if (result.isSuccessful()) {
            // cwList is replaced by the result's data even when that is null or empty.
            a.cwList = (List) result.getData();
            if (a.cwList == null || a.cwList.size() == 0)
                msg = "工程下没有数据";
            else {
                a.selectCw(null);
                return;
            }
        } else {
            msg = "查询测位信息出错";
        }
        DialogHelper.showAlertMessage(a, msg);
    }

    @Override
    public void c(o7.h_2 dialog, o7.b_2 which) {
        WdViewActivity a = activity;
        EditText beginView = dialog.c.n.findViewById(R.id.wxcw_activty_wdview_select_date_begin);
        EditText endView = dialog.c.n.findViewById(R.id.wxcw_activty_wdview_select_date_end);
        beginView.setText("");
        endView.setText("");
        String start = "";
        String end = "";
        a.showProgress("正在查询...");
        // cwIndex must be within cwList, or get throws.
        String bywd = a.cwList.get(a.cwIndex).getCwid();
        new CedianListTask(bywd, start, end, new SaveExtremumCallback(a)).execute();
    }

}
