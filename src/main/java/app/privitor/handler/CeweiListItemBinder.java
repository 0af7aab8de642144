/*
 * Fills one cewei list row from a Cewei, writing its instrument number, channel count and name
 * with Chinese labels into the layout passed to the ItemBinder constructor.
 */
package app.privitor.handler;

import com.langrui.pms.R;
import com.dorbeza.lrapp.wxcw.object.Cewei;
import app.adapter.ItemBinder;
import app.adapter.ItemHolder;

public class CeweiListItemBinder extends ItemBinder {
    public CeweiListItemBinder() {
        super(R.layout.wxcw_activity_cewei_list_item);
    }

    @Override
    public void onBind(ItemHolder holder, Object data, int position) {
        Cewei item = (Cewei) data;
        holder.setText(R.id.wxcw_cewei_list_item_yqbh, String.format("仪器编号：%s", item.getYqbh()));
        // A null channel count is shown as 0, so the row reads "通道数：0" instead of printing null.
        holder.setText(R.id.wxcw_cewei_list_item_tds, String.format("通道数：%d", item.getTds() == null ? 0 : item.getTds()));
        holder.setText(R.id.wxcw_cewei_list_item_cwmc, String.format("测位名称：%s", item.getCwmc()));
    }
}
