/*
 * Handles results for two screens plus one list click, picking the path by mode and by the method
 * called. target is cast to whatever activity each path needs, so a mismatched target throws
 * ClassCastException. Mode 0 fills CeWeiDetailActivity's number list from an equipment query. Any
 * other mode refreshes CeWeiListActivity and its load-more state. onItemClick shows a detail
 * dialog for a warning on WarnListActivity.
 */
package app.privitor.handler;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.langrui.pms.R;
import com.dorbeza.lrapp.common.object.ApiResult;
import com.dorbeza.lrapp.wxcw.activity.CeWeiDetailActivity;
import com.dorbeza.lrapp.wxcw.activity.CeWeiListActivity;
import com.dorbeza.lrapp.wxcw.activity.WarnListActivity;
import com.dorbeza.lrapp.wxcw.object.Yqxx;

import java.util.ArrayList;
import java.util.List;

import app.adapter.ItemHolder;
import app.base.BaseActivity;
import app.cky.wxcw.ResultCallback;
import app.update.DialogHelper;

public final class CeWeiResultCallback implements ResultCallback, ItemHolder.ItemClickListener {

    /**
     * 0 selects the detail-screen path in onResult; every other value selects the list-screen
     * path.
     */
    public final int mode;

    public final Object target;

    public CeWeiResultCallback(BaseActivity target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onResult(ApiResult result) {
        switch (mode) {
            case 0: {
                // The list is cleared before the success check, so a failed query still empties
                // it. If the failed result also carries data, those items are shown along with the
                // alert.
                CeWeiDetailActivity a = (CeWeiDetailActivity) target;
                a.dismissProgress();
                a.yqList.clear();
                if (!result.isSuccessful())
                    DialogHelper.showAlertMessage(a, "查询仪器信息出错");
                if (result.getData() != null)
                    a.yqList.addAll((List<Yqxx>) result.getData());
                List<String> list = new ArrayList<>(a.yqList.size());
                for (Yqxx y : a.yqList) list.add(y.getYqbh());
                a.binding.yqbhView.setItems(list);
                a.binding.yqbhView.setOnTextChange(a);
                a.binding.yqbhView.adapter.h();
                break;
            }
            default: {
                CeWeiListActivity a = (CeWeiListActivity) target;
                // cwList can be null before the first load, hence the check. On success it is
                // replaced by the result's list rather than refilled.
                if (a.cwList != null) a.cwList.clear();
                if (!result.isSuccessful()) {
                    String msg = result.getMsg();
                    // The error view's retry action is a CeWeiRefreshClick on this same activity.
                    a.stateView.showError(msg, new CeWeiRefreshClick(a));
                    a.refreshLayout.setLoadMoreEnabled(false);
                } else {
                    a.cwList = (List) result.getData();
                    if (a.cwList != null && a.cwList.size() != 0) {
                        a.adapter.setData(a.cwList);
                        a.refreshLayout.resetNoMoreData();
                        a.stateView.showContent();
                        a.refreshLayout.setLoadMoreEnabled(true);
                    } else {
                        a.stateView.showEmpty();
                        a.refreshLayout.setLoadMoreEnabled(false);
                    }
                }
                // Runs on every branch, so finishRefresh is reached whether the query failed, came
                // back empty or succeeded.
                a.refreshLayout.finishRefresh();
                break;
            }
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        WarnListActivity a = (WarnListActivity) target;
        // 选择的故障信息
        a.selectedWarn = a.warnList.get(position);
        o7.h_2 dlg = a.detailDialog;
        // The dialog and its inflated layout are built only on the first click and kept on the
        // activity; later clicks reuse them and only refill the fields.
        if (dlg == null) {
            o7.h_2.a_2 builder = new o7.h_2.a_2(a);
            View warnDetailView = LayoutInflater.from(a).inflate(R.layout.wxcw_activity_warn_list_detail, null);
            builder.a(warnDetailView, true);
            builder.b = "故障详情";
            builder.t = new ConfigCallback(a);
            builder.w = false;
            builder.k = "处理";
            builder.m = "取消";
            builder.u = new SettingQueryCallback(a);
            a.detailDialog = new o7.h_2(builder);
        }
        View v_0 = a.detailDialog.c.n;
        EditText yqbh = v_0.findViewById(R.id.wxcw_activty_list_detail_gzsj);
        EditText gzsj = v_0.findViewById(R.id.wxcw_activty_list_detail_yqbh);
        EditText gznr = v_0.findViewById(R.id.wxcw_activty_list_detail_gznr);
        yqbh.setText(a.selectedWarn.getGzsj());
        gznr.setText(a.selectedWarn.getContent());
        gzsj.setText(a.selectedWarn.getSbbh());
        // Re-read here because dlg was still null on the first click, before the dialog was built.
        dlg = a.detailDialog;
        String yjmc = a.selectedWarn.getYjmc();
        dlg.e_3.setText(yjmc);
        a.detailDialog.show();
    }

}
