/*
 * Plays two roles, depending on the activity it was built with. As a ResultCallback it treats that
 * activity as a SettingActivity and shows the size of the returned list as a device count. As a
 * dialog action callback it treats it as a WarnListActivity and forwards to
 * WarnListActivity.onDialogAction. Each role needs the matching activity type.
 */
package app.privitor.handler;

import app.base.BaseActivity;
import app.cky.wxcw.ResultCallback;
import app.update.DialogHelper;
import com.dorbeza.lrapp.common.object.ApiResult;
import com.dorbeza.lrapp.wxcw.activity.SettingActivity;
import com.dorbeza.lrapp.wxcw.activity.WarnListActivity;

import java.util.List;

public final class SettingQueryCallback implements ResultCallback, o7.h_2.c_2 {
    public final Object activity;

    @Override
    public void onResult(ApiResult result) {
        SettingActivity settingActivity = (SettingActivity) activity;
        // Progress is dismissed first, on success and failure alike.
        settingActivity.dismissProgress();
        if (!result.isSuccessful()) {
            DialogHelper.showAlertMessage(settingActivity, "查询配置信息出错：" + result.getMsg());
        } else {
            List data = (List) result.getData();
            // A null list counts as zero: three items show "3台" and null shows "0台".
            settingActivity.settingFragment.deviceCountItem.setSummary((data == null ? 0 : data.size()) + "台");
        }
    }

    @Override
    public void c(o7.h_2 dialog, o7.b_2 action) {
        WarnListActivity.onDialogAction((WarnListActivity) activity, dialog, action);
    }

    public SettingQueryCallback(BaseActivity baseActivityAnonymousInnerClassEmulation) {
        activity = baseActivityAnonymousInnerClassEmulation;
    }

}
