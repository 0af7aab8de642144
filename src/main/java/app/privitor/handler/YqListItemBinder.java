/*
 * Fills one instrument list row from a Yqxx, writing its number, model, battery, status, install
 * date and last-active date with Chinese labels.
 */
package app.privitor.handler;

import com.langrui.pms.R;
import com.dorbeza.lrapp.wxcw.object.Yqxx;
import app.adapter.ItemBinder;
import app.adapter.ItemHolder;

public class YqListItemBinder extends ItemBinder {
    public YqListItemBinder() {
        super(R.layout.wxcw_activity_yq_list_item);
    }

    @Override
    public void onBind(ItemHolder holder, Object data, int position) {
        Yqxx item = (Yqxx) data;
        holder.setText(R.id.wxcw_yq_list_item_yqbh, String.format("仪器编号：%s", item.getYqbh()));
        holder.setText(R.id.wxcw_yq_list_item_yqxh, String.format("仪器型号：%s", item.getYqxh()));
        // %d needs an integer dl, and %% prints a literal percent sign, so 80 shows as "电量：80%".
        holder.setText(R.id.wxcw_yq_list_item_dl, String.format("电量：%d%%", item.getDl()));
        // Only yqzt 1 shows as in use (使用); any other value shows as idle (空闲).
        holder.setText(R.id.wxcw_yq_list_item_zt, String.format("状态：%s", item.getYqzt() == 1 ? "使用" : "空闲"));
        holder.setText(R.id.wxcw_yq_list_item_azrq, String.format("安装日期：%s", item.getAzrq()));
        holder.setText(R.id.wxcw_yq_list_item_syrq, String.format("活跃日期：%s", item.getSyrq()));
    }
}
