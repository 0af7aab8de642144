/*
 * Binds warning rows and tracks a checked subset. Each row shows a one-based number, a handled or
 * pending status, and text built from the device number and warning name. As a checked-change
 * listener, it adds the Warn held in the button's tag to selectedWarns, or removes it.
 */
package app.privitor.handler;

import android.widget.CompoundButton;

import app.util.DateUtil;
import com.langrui.pms.R;
import com.dorbeza.lrapp.wxcw.object.Warn;
import app.adapter.ItemBinder;
import app.adapter.ItemHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 预警列表适配器
 */
public class WarnListAdapter extends ItemBinder implements CompoundButton.OnCheckedChangeListener {
    public List<Warn> selectedWarns = null;//选定的预警列表,可多选

    public WarnListAdapter() {
        super(R.layout.wxcw_activity_warn_list_item);
        this.selectedWarns = new ArrayList<>();
    }

    @Override
    public void onBind(ItemHolder holder, Object data, int position) {
        Warn item = (Warn) data;
        // Numbering is position plus one, so the first row reads 1.
        holder.setText(R.id.wxcw_warn_list_item_xh, String.valueOf(position + 1));
        // Only zt 1 counts as handled; any other value shows as pending.
        holder.setText(R.id.wxcw_warn_list_item_zt, item.getZt() == 1 ? "已处理" : "待处理");
        StringBuilder builder = new StringBuilder();
        // The device prefix appears only when sbbh is non-empty: sbbh "A1" with yjmc "X" gives
        // "仪器编号：A1，X", otherwise just "X".
        if (DateUtil.isNotEmpty(item.getSbbh())) {
            builder.append("仪器编号：");
            builder.append(item.getSbbh());
            builder.append("，");
        }
        builder.append(item.getYjmc());
        holder.setText(R.id.wxcw_warn_list_item_content, builder.toString());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The button's tag must hold the row's Warn.
        Warn item = (Warn) buttonView.getTag();
        if (isChecked) {
            // The contains check keeps each Warn at most once when check events repeat; removal
            // matches by Warn equality.
            if (!selectedWarns.contains(item)) {
                selectedWarns.add(item);
            }
        } else {
            selectedWarns.remove(item);
        }
    }
}
