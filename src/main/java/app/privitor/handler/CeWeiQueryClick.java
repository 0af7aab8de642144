/*
 * Starts the equipment query for the detail screen by showing a progress message, then running
 * EquipmentQueryTask. Its result goes to CeWeiResultCallback in mode 0, which dismisses that
 * progress and fills the number list.
 */
package app.privitor.handler;

import android.view.View;

import com.dorbeza.lrapp.wxcw.activity.CeWeiDetailActivity;

import app.base.BaseActivity;
import app.cky.wxcw.EquipmentQueryTask;

public final class CeWeiQueryClick implements View.OnClickListener {

    public final CeWeiDetailActivity activity;

    public CeWeiQueryClick(CeWeiDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        BaseActivity a = activity;
        a.showProgress("正在查询...");
        new EquipmentQueryTask(new CeWeiResultCallback(a, 0)).execute();
    }

}
