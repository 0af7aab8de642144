/*
 * Handles two loads for WdViewActivity, chosen by mode. Mode 0 receives the project list and
 * resets the three selection labels. Any other mode receives the channels and keeps only the
 * selected ones. Both paths alert when the query fails.
 */
package app.privitor.handler;

import com.dorbeza.lrapp.common.object.ApiResult;
import com.dorbeza.lrapp.wxcw.activity.WdViewActivity;
import com.dorbeza.lrapp.wxcw.object.Tdxx;

import java.util.ArrayList;
import java.util.List;

import app.cky.wxcw.ResultCallback;
import app.update.DialogHelper;

public final class WdViewLoadCallback implements ResultCallback {

    public final int mode;

    public final WdViewActivity activity;

    public WdViewLoadCallback(WdViewActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onResult(ApiResult result) {
        switch (mode) {
            case 0: {
                WdViewActivity a = activity;
                // The labels are reset before the result is checked, so the prompts are restored
                // whatever the outcome.
                a.binding.gcText.setText("请选择工程");
                a.binding.cwText.setText("请选择测位");
                a.binding.tdText.setText("通道(0)");
                String msg;
                if (result.isSuccessful()) {
                    a.gcList = (List) result.getData();
                    // A non-empty list returns early with no alert. An empty or null list and a
                    // failed query each fall through to the same alert with their own message.
                    if (a.gcList == null || a.gcList.size() == 0) msg = "系统内没有数据";
                    else return;
                } else msg = "查询工程信息出错";
                DialogHelper.showAlertMessage(a, msg);
                break;
            }
            default: {
                WdViewActivity a = activity;
                if (result.isSuccessful()) {
                    List<Tdxx> lst = (List<Tdxx>) result.getData();
                    // Created on first use and cleared afterwards, so the same list object is kept
                    // across reloads.
                    if (a.tdList == null) a.tdList = new ArrayList<>(8);
                    else a.tdList.clear();
                    if (lst != null) {
                        for (int i = 0; i < lst.size(); i++) {
                            Tdxx td = lst.get(i);
                            if (td.getSelected())
                                a.tdList.add(td);
                        }
                    }
                    // For example, five channels of which three are selected give a count of 3.
                    a.binding.tdText.setText(String.format("通道数(%d)", a.tdList.size()));
                    a.selectTd(null);
                } else {
                    DialogHelper.showAlertMessage(a, "查询通道信息出错");
                }
                break;
            }
        }
    }

}
