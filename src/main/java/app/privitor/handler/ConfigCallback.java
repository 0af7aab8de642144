/*
 * Serves four screens, and each method casts target to a different activity, so an instance only
 * works for the calls matching the activity it was built with. a starts an equipment query for
 * YqListActivity, and onResult shows the settings query result on SettingActivity. d applies a
 * picked alias on CeWeiDetailActivity, and c forwards warning-dialog actions to WarnListActivity.
 */
package app.privitor.handler;

import android.view.View;
import android.widget.TextView;

import com.dorbeza.lrapp.common.object.ApiResult;
import com.dorbeza.lrapp.common.object.AppConfig;
import com.dorbeza.lrapp.wxcw.activity.CeWeiDetailActivity;
import com.dorbeza.lrapp.wxcw.activity.SettingActivity;
import com.dorbeza.lrapp.wxcw.activity.SettingFragment;
import com.dorbeza.lrapp.wxcw.activity.WarnListActivity;
import com.dorbeza.lrapp.wxcw.activity.YqListActivity;

import app.base.BaseActivity;
import app.cky.wxcw.EquipmentQueryTask;
import app.cky.wxcw.ResultCallback;
import app.format.OssRetryHelper;
import app.hty.ui.ApiResultCallback;
import app.update.DialogHelper;

public final class ConfigCallback implements r1.c_2, ResultCallback, o7.h_2.c_2, x6.c_2 {

    public final Object target;

    public ConfigCallback(BaseActivity target) {
        this.target = target;
    }

    @Override
    public void a(r6.i_2 layout) {
        YqListActivity a = (YqListActivity) target;
        new EquipmentQueryTask(new ApiResultCallback(a, 4)).execute();
    }

    @Override
    public void onResult(ApiResult result) {
        SettingActivity a = (SettingActivity) target;
        a.dismissProgress();
        if (!result.isSuccessful()) {
            String msg = OssRetryHelper.newBuilder("查询配置信息出错：").append(result.getMsg()).toString();
            DialogHelper.showAlertMessage(a, msg);
        } else {
            AppConfig c = (AppConfig) result.getData();
            SettingFragment s = a.settingFragment;
            s.yujingSwitch.setChecked(c.isAssignYujing());
            s.yujingSwitch.setSummary(c.isAssignYujing() ? "已开启预警" : "已关闭预警");
            // A NaN limit shows as empty text and an empty summary; otherwise the number is shown,
            // with °C added to the summary, so 35.5 gives "35.5" and "35.5°C". The limit getters
            // must not return null, since isNaN is called on their result.
            s.yujiangUpPref.setText(c.getLookYujiangUp().isNaN() ? "" : c.getLookYujiangUp().toString());
            s.yujiangUpPref.setSummary(c.getLookYujiangUp().isNaN() ? "" : c.getLookYujiangUp().toString() + "°C");
            s.yujiangDownPref.setText(c.getLookYujiangDown().isNaN() ? "" : c.getLookYujiangDown().toString());
            s.yujiangDownPref.setSummary(c.getLookYujiangDown().isNaN() == false ? c.getLookYujiangDown().toString() + "°C" : "");
        }
    }

    @Override
    public void d(int o1, int o2, int o3, View v) {
        CeWeiDetailActivity a = (CeWeiDetailActivity) target;
        String s = a.aliasList.get(o1);
        // "-" skips the duplicate check, so it may sit on several views. Any other alias already
        // shown on another view is rejected with an alert, and aliasView stays unchanged.
        if (!"-".equals(s)) {
            for (int i = 0; i < a.aliasViews.size(); i++) {
                TextView w = a.aliasViews.get(i);
                // aliasView itself is excluded, so re-picking the alias it already shows is
                // allowed.
                if (w != a.aliasView && w.getText().toString().equals(s)) {
                    DialogHelper.showAlertMessage(a, "别名重复，请重新设置");
                    return;
                }
            }
        }
        a.aliasView.setText(s);
    }

    @Override
    public void c(o7.h_2 dialog, o7.b_2 which) {
        WarnListActivity.onDetailDialogAction((WarnListActivity) target, dialog, which);
    }

}
