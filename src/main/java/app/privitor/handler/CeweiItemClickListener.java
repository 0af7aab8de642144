/*
 * Handles a pick in the cewei drop-down by marking only the chosen row, showing its name,
 * resetting state from the previous cewei, closing the popup and starting a ChannelQueryTask for
 * the chosen Cewei. The same position indexes both the adapter rows and wdActivity.ceweiList, so
 * the two lists must be in the same order.
 */
package app.privitor.handler;

import android.view.View;
import android.widget.AdapterView;

import app.cky.wxcw.ChannelQueryTask;
import com.dorbeza.lrapp.wxcw.activity.WdViewActivity;

/**
 * 测位选择项目单击事件
 */
public final class CeweiItemClickListener implements AdapterView.OnItemClickListener {
    public final WdViewActivity activity;
    public final DropDownAdapter adapter;

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        WdViewActivity wdActivity = activity;
        DropDownAdapter adapter = this.adapter;
        // 清空其他选中
        adapter.selectedPositions.clear();
        adapter.selectedPositions.add(position); // 选中当前的
        // Rows rebind on this call, so their selected state follows the new single-entry
        // selectedPositions.
        adapter.notifyDataSetChanged();
        // 刷新界面和重新加载通道
        wdActivity.binding.ceweiText.setText(wdActivity.ceweiList.get(position).getCwmc());
        // Cleared together with the new ceweiIndex so the channel cache and extremum dialog are
        // rebuilt for the newly chosen cewei.
        wdActivity.channelCache = null;
        wdActivity.extremumDialog = null;
        wdActivity.ceweiIndex = position;
        wdActivity.chartView.c();
        wdActivity.chartView.invalidate();
        wdActivity.popupWindow.dismiss();
        wdActivity.setChannelMode(false);
        new ChannelQueryTask(wdActivity, wdActivity.ceweiList.get(position),
                new WdViewLoadCallback(wdActivity, 1)).execute(new String[0]);
    }

    public CeweiItemClickListener(WdViewActivity wdViewActivity, DropDownAdapter dropDownAdapter) {
        this.activity = wdViewActivity;
        this.adapter = dropDownAdapter;
    }

}
