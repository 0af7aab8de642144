/*
 * Confirm button of the multi-select channel popup. It copies the checked rows of the adapter into
 * wdActivity.selectedChannels, switches the chart to channel mode with a day axis label and shows
 * a progress message. It then queries cedian data for the current cewei, and WdViewRefreshCallback
 * handles the reply. With nothing checked it shows an alert and leaves the popup open.
 */
package app.privitor.handler;

import android.view.View;

import app.cky.wxcw.CedianListTask;
import app.update.DialogHelper;
import com.dorbeza.lrapp.wxcw.activity.WdViewActivity;
import com.dorbeza.lrapp.wxcw.object.Tdxx;

import java.util.ArrayList;
import java.util.List;

/**
 * 点击计算图通道选择确认按钮
 */
public final class ConfirmChannelSelectListener implements View.OnClickListener {
    public final WdViewActivity activity;
    public final DropDownAdapter adapter;

    @Override
    public final void onClick(View view) {
        WdViewActivity wdActivity = activity;
        DropDownAdapter adapter = this.adapter;
        List<Integer> selected = adapter.selectedPositions;
        if (selected != null && selected.size() != 0) {
            List<Tdxx> selectedChannels = wdActivity.selectedChannels;
            if (selectedChannels == null) {
                // The list is created on the first confirm and cleared on later ones, so each
                // confirm replaces the earlier selection.
                wdActivity.selectedChannels = new ArrayList<>(selected.size());
            } else {
                selectedChannels.clear();
            }
            for (int i = 0; i < selected.size(); i++) {
                // Positions index into wdActivity.channels in click order: checked rows [2, 0] add
                // channels.get(2) and then channels.get(0).
                wdActivity.selectedChannels.add(wdActivity.channels.get(selected.get(i)));
            }
            wdActivity.binding.axisLabel.setText("天数");
            wdActivity.setChannelMode(true);
            wdActivity.showProgress("正在查询...");
            // Reads the cewei through ceweiIndex, so a cewei must already be chosen.
            new CedianListTask(wdActivity.ceweiList.get(wdActivity.ceweiIndex).getCwid(), "", "",
                    new WdViewRefreshCallback(wdActivity)).execute(new String[0]);
            // The popup closes only when a query starts; the else branch keeps it open for another
            // try.
            wdActivity.popupWindow.dismiss();
        } else {
            DialogHelper.showAlertMessage(wdActivity, "请选择通道");
        }
    }

    public ConfirmChannelSelectListener(WdViewActivity wdViewActivity, DropDownAdapter dropDownAdapter) {
        this.activity = wdViewActivity;
        this.adapter = dropDownAdapter;
    }

}
