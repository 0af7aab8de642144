/*
 * Sends one API result to the screen that made the request, with the branch chosen by the kind
 * given to the constructor. Kind 1 fills the channel checklist on CeWeiDetailActivity, 2 closes
 * the dialog on SettingFragment, 3 refreshes the warning list on WarnListActivity, and any other
 * value refreshes the list on YqListActivity. The target is cast to the class that matches kind,
 * so the two constructor arguments must agree or onResult throws ClassCastException. Both list
 * branches follow the same steps: clear the list, show the error, content or empty state, then
 * finish the refresh.
 */
package app.hty.ui;

import android.app.Dialog;

import app.cky.wxcw.ResultCallback;
import app.session.AppApplication;
import app.update.DialogHelper;
import app.privitor.handler.WarnListClickListener;
import app.privitor.handler.YqRefreshClick;

import com.dorbeza.lrapp.common.object.ApiResult;
import com.dorbeza.lrapp.wxcw.activity.CeWeiDetailActivity;
import com.dorbeza.lrapp.wxcw.activity.SettingFragment;
import com.dorbeza.lrapp.wxcw.activity.WarnListActivity;
import com.dorbeza.lrapp.wxcw.activity.YqListActivity;
import com.dorbeza.lrapp.wxcw.object.Tdxx;

import java.util.ArrayList;
import java.util.List;

public final class ApiResultCallback implements ResultCallback {
    /**
     * Selects the branch in onResult; every value other than 1, 2 and 3 goes to the YqListActivity
     * branch.
     */
    public final int kind;
    /**
     * Screen that receives the result; its runtime class must match kind.
     */
    public final Object target;

    public ApiResultCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public void onResult(ApiResult apiResult) {
        // Loop index for case 1, declared here because that for loop has no initializer.
        int i = 0;
        switch (this.kind) {
            case 1: {
                CeWeiDetailActivity activity = (CeWeiDetailActivity) this.target;
                // The list is created on first use and then emptied, so each result replaces the
                // earlier channels instead of adding to them.
                if (activity.tdxxList == null) {
                    activity.tdxxList = new ArrayList<>();
                }
                activity.tdxxList.clear();
                // A failed call only shows a toast and does not return, so any data in the
                // response is still shown and an empty list still gets defaults.
                if (!apiResult.isSuccessful()) {
                    AppApplication.showToast("查询通道信息出错");
                }
                if (apiResult.getData() != null) {
                    activity.tdxxList.addAll((List) apiResult.getData());
                }
                // When the response gave no channels, fillDefaultTdxx fills the list so the loop
                // below has entries to show.
                if (activity.tdxxList.size() == 0) {
                    activity.fillDefaultTdxx(activity.tdxxList);
                }
                List<Tdxx> tdxxList = activity.tdxxList;
                // Copies each channel's selection and name onto the checkbox and label at the same
                // index, so tdxxChecks and tdxxNames must hold at least as many views as the list;
                // 5 channels need 5 of each.
                for (; i < tdxxList.size(); i++) {
                    Tdxx tdxx = tdxxList.get(i);
                    activity.tdxxChecks.get(i).setChecked(tdxx.getSelected());
                    activity.tdxxNames.get(i).setText(tdxx.getBm());
                }
                return;
            }
            case 2: {
                SettingFragment fragment = (SettingFragment) this.target;
                // The dialog is closed whether or not the save worked; only a failure shows a
                // message.
                Dialog dialog = fragment.dialog;
                if (dialog != null) {
                    DialogHelper.dismissDialog(dialog);
                }
                if (!apiResult.isSuccessful()) {
                    AppApplication.showToast("保存失败：" + apiResult.getMsg());
                }
                return;
            }
            case 3: {
                WarnListActivity activity = (WarnListActivity) this.target;
                // The old list is emptied first, so after an error the list stays empty.
                activity.warnList.clear();
                if (!apiResult.isSuccessful()) {
                    String msg = apiResult.getMsg();
                    activity.statusView.showError(msg, new WarnListClickListener(activity));
                    activity.refreshLayout.setLoadMoreEnabled(false);
                } else {
                    List data = (List) apiResult.getData();
                    // A null payload becomes a new empty list, so warnList is never null after a
                    // success; otherwise the field takes the response list itself.
                    activity.warnList = data != null ? data : new ArrayList();
                    // Load more is enabled only when at least one item came back; with none the
                    // empty view shows and paging is turned off.
                    if (data != null && data.size() != 0) {
                        activity.adapter.setData(activity.warnList);
                        activity.refreshLayout.resetNoMoreData();
                        activity.statusView.showContent();
                        activity.refreshLayout.setLoadMoreEnabled(true);
                    } else {
                        activity.statusView.showEmpty();
                        activity.refreshLayout.setLoadMoreEnabled(false);
                    }
                }
                // Runs after success, empty and error alike, so the refresh indicator always
                // stops.
                activity.refreshLayout.finishRefresh();
                return;
            }
            default: {
                // Same steps as case 3 for YqListActivity, with YqRefreshClick as the retry
                // action.
                YqListActivity activity = (YqListActivity) this.target;
                activity.yqList.clear();
                if (!apiResult.isSuccessful()) {
                    String msg = apiResult.getMsg();
                    activity.statusView.showError(msg, new YqRefreshClick(activity));
                    activity.refreshLayout.setLoadMoreEnabled(false);
                } else {
                    List data = (List) apiResult.getData();
                    activity.yqList = data != null ? data : new ArrayList();
                    if (data != null && data.size() != 0) {
                        activity.adapter.setData(activity.yqList);
                        activity.refreshLayout.resetNoMoreData();
                        activity.statusView.showContent();
                        activity.refreshLayout.setLoadMoreEnabled(true);
                    } else {
                        activity.statusView.showEmpty();
                        activity.refreshLayout.setLoadMoreEnabled(false);
                    }
                }
                activity.refreshLayout.finishRefresh();
                return;
            }
        }
    }
}
