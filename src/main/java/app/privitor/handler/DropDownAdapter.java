/*
 * Holds a string-list adapter for the drop-down popups that keeps chosen row indexes in
 * selectedPositions. Click listeners edit that list and call notifyDataSetChanged, and each bind
 * marks a row selected when its position is in the list. The same class serves the single-choice
 * lists and the multi-choice channel list.
 */
package app.privitor.handler;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.langrui.pms.R;

import d7.a_2;

import java.util.ArrayList;
import java.util.List;

public class DropDownAdapter extends a_2 {
    public List<Integer> selectedPositions = null;//选定的项目列表,可多选用于计算图的选择

    public DropDownAdapter(Context context, String[] list) {
        super(context, list);
        this.selectedPositions = new ArrayList<>();
    }

    @Override
    public int c() {
        return R.layout.wxcw_activity_wdview_drop_down_item;
    }

    @Override
    public Object d(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void b(Object holder, Object data, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        String name = (String) data;
        viewHolder.textView.setText(name);
        // The selected state is set on every bind, so a recycled row never keeps another
        // position's highlight.
        viewHolder.textView.setSelected(selectedPositions.contains(position)); // 设置是否选中
    }

    /**
     * Caches the row's TextView so binding skips a view lookup.
     */
    public static class ViewHolder {
        public TextView textView;

        public ViewHolder(View view) {
            textView = view.findViewById(R.id.text);
        }
    }

}
