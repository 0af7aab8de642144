/*
 * When the date dialog's action fires, reads the begin and end text as typed, resets the days
 * label, shows progress and loads records for the chosen position. That task reports to a
 * WdViewRefreshCallback, while this class's own onResult also passes results to
 * WdViewActivity.onCedianResult.
 */
package app.privitor.handler;

import android.widget.EditText;

import com.langrui.pms.R;
import com.dorbeza.lrapp.common.object.ApiResult;
import com.dorbeza.lrapp.wxcw.activity.WdViewActivity;

import app.cky.wxcw.CedianListTask;
import app.cky.wxcw.ResultCallback;

public final class WdViewQueryCallback implements o7.h_2.c_2, ResultCallback {

    public final WdViewActivity activity;

    public WdViewQueryCallback(WdViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void c(o7.h_2 dlg, o7.b_2 which) {
        WdViewActivity a = this.activity;
        EditText beginView = dlg.c.n.findViewById(R.id.wxcw_activty_wdview_select_date_begin);
        EditText endView = dlg.c.n.findViewById(R.id.wxcw_activty_wdview_select_date_end);
        String start = beginView.getText().toString();
        String end = endView.getText().toString();
        a.binding.daysText.setText("天数");
        a.showProgress("正在查询...");
        // cwIndex must be a valid index into cwList, or get throws.
        String bywd = a.cwList.get(a.cwIndex).getCwid();
        new CedianListTask(bywd, start, end,
                new WdViewRefreshCallback(a)).execute();
    }

    @Override
    public void onResult(ApiResult result) {
        WdViewActivity.onCedianResult(activity, result);
    }

}
