/*
 * Saves the upper and lower bounds entered in the extremum dialog. On the dialog action it reads
 * and parses both text fields, writes them onto the current Cewei and uploads it through
 * UploadTask2 while a progress message shows. The upload reply goes to WdViewResultCallback. As a
 * ResultCallback, this class passes results to WdViewActivity.handleApiResult.
 */
package app.privitor.handler;

import android.view.View;
import android.widget.EditText;

import app.ble.sync.UploadTask2;
import app.cky.wxcw.ResultCallback;
import app.util.DateUtil;
import com.langrui.pms.R;
import com.dorbeza.lrapp.common.object.ApiResult;
import com.dorbeza.lrapp.wxcw.activity.WdViewActivity;
import com.dorbeza.lrapp.wxcw.object.Cewei;
import com.xuexiang.xui.widget.button.switchbutton.SwitchButton;

/**
 * 保存极值配置
 */
public final class SaveExtremumCallback implements o7.h_2.c_2, ResultCallback {
    public final WdViewActivity activity;

    @Override
    public void c(o7.h_2 dialog, o7.b_2 action) {
        WdViewActivity wdActivity = activity;
        // The fields are reached through wdActivity.extremumDialog, which must be non-null here.
        View panel = wdActivity.extremumDialog.c.n;
        SwitchButton extremumSwitch = panel.findViewById(R.id.wxcw_activty_wdview_select_extremum_wd_switch);
        EditText upText = panel.findViewById(R.id.wxcw_activty_wdview_select_extremum_wd_up);
        EditText downText = panel.findViewById(R.id.wxcw_activty_wdview_select_extremum_wd_down);
        String up = upText.getText().toString();
        String down = downText.getText().toString();
        Float upF = null;
        Float downF = null;
        // An empty field leaves its value null, which clears that bound: up "35.5" with down ""
        // sets wdsx to 35.5 and wdxx to null.
        if (DateUtil.isNotEmpty(up)) {
            upF = Float.valueOf(up);
        }
        if (DateUtil.isNotEmpty(down)) {
            downF = Float.valueOf(down);
        }
        // Writes to the Cewei picked through ceweiIndex. The list entry is changed in place before
        // the upload starts, so the list shows the new bounds whatever the upload result.
        Cewei ceweiEntity = wdActivity.ceweiList.get(wdActivity.ceweiIndex);
        if (upF == null) {
            ceweiEntity.setWdsx(null);
        } else {
            ceweiEntity.setWdsx(upF.doubleValue());
        }
        if (downF == null) {
            ceweiEntity.setWdxx(null);
        } else {
            ceweiEntity.setWdxx(downF.doubleValue());
        }
        wdActivity.showProgress("正在保存...");
        // The upload result goes to WdViewResultCallback with mode 1, not to this class's
        // onResult.
        new UploadTask2(ceweiEntity, new WdViewResultCallback(wdActivity, 1)).execute(new String[0]);
    }

    @Override
    public void onResult(ApiResult result) {
        WdViewActivity.handleApiResult(activity, result);
    }

    public SaveExtremumCallback(WdViewActivity wdViewActivity) {
        this.activity = wdViewActivity;
    }

}
