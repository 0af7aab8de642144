/*
 * Handles a pick in the gc drop-down by marking only the chosen row and showing its name. It
 * resets the cewei choice and chart and closes the popup. It then loads the cewei list of the
 * chosen gc through CeweiListTask, and the reply goes to WdViewSelectCallback.
 * CeweiItemClickListener continues this chain when a cewei is picked.
 */
package app.privitor.handler;

import android.view.View;
import android.widget.AdapterView;

import app.cky.wxcw.CeweiListTask;
import com.dorbeza.lrapp.wxcw.activity.WdViewActivity;

/**
 * 工程选择项目单击事件
 */
public final class GcItemClickListener implements AdapterView.OnItemClickListener {
    public final WdViewActivity activity;
    public final DropDownAdapter adapter;

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        WdViewActivity wdActivity = activity;
        DropDownAdapter adapter = this.adapter;
        // 清空其他选中
        adapter.selectedPositions.clear();
        adapter.selectedPositions.add(position); // 选中当前的
        adapter.notifyDataSetChanged();
        // 刷新界面和重新加载测位
        wdActivity.binding.gcText.setText(wdActivity.gcList.get(position).getGcmc());
        // The cewei label, cache and index are reset because the cewei list is reloaded for the
        // new gc; code that reads ceweiIndex needs a new cewei pick first.
        wdActivity.binding.ceweiText.setText("请选择测位");
        wdActivity.ceweiCache = null;
        wdActivity.gcIndex = position;
        wdActivity.ceweiIndex = null;
        wdActivity.chartView.c();
        wdActivity.chartView.invalidate();
        wdActivity.setChannelMode(false);
        wdActivity.popupWindow.dismiss();
        // The gc id, not the position, is the query key.
        new CeweiListTask(wdActivity, wdActivity.gcList.get(position).getId(),
                new WdViewSelectCallback(wdActivity)).execute(new String[0]);
    }

    public GcItemClickListener(WdViewActivity wdViewActivity, DropDownAdapter dropDownAdapter) {
        this.activity = wdViewActivity;
        this.adapter = dropDownAdapter;
    }

}
