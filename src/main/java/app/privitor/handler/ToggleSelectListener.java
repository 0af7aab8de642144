/*
 * Multi-select click handler for the channel list: each click adds the row position to the
 * adapter's selectedPositions, or removes it if already there, then refreshes the rows so
 * ConfirmChannelSelectListener can later read the list.
 */
package app.privitor.handler;

import android.view.View;
import android.widget.AdapterView;

/**
 * 计算图通道选择单击事件
 */
public final class ToggleSelectListener implements AdapterView.OnItemClickListener {
    public final DropDownAdapter adapter;

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        DropDownAdapter adapter = this.adapter;
        // Boxing matters here because remove(Integer) removes by value: with selection [5], a
        // click on 5 empties the list, while remove(int 5) would target index 5.
        Integer positionObj = position;
        if (adapter.selectedPositions.contains(positionObj)) {
            adapter.selectedPositions.remove(positionObj);
        } else {
            adapter.selectedPositions.add(positionObj);
        }
        adapter.notifyDataSetChanged();
    }

    public ToggleSelectListener(DropDownAdapter dropDownAdapter) {
        this.adapter = dropDownAdapter;
    }

}
