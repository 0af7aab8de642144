package app.privitor.handler;

import com.langrui.pms.R;
import com.dorbeza.lrapp.wxcw.object.Yqxx;
import q6.a_2;
import q6.b_2;

/**
 * Binds one Yqxx row into the wxcw_activity_yq_list_item layout; each field is prefixed with its
 * Chinese label.
 */
public class YqListItemBinder extends a_2 {
    public YqListItemBinder() {
        super(R.layout.wxcw_activity_yq_list_item);
    }

    @Override
    public void f(b_2 holder, Object data, int position) {
        Yqxx item = (Yqxx) data;
        holder.w(R.id.wxcw_yq_list_item_yqbh, String.format("仪器编号：%s", item.getYqbh()));
        holder.w(R.id.wxcw_yq_list_item_yqxh, String.format("仪器型号：%s", item.getYqxh()));
        // %% prints a literal percent sign, so a level of 85 shows as "电量：85%".
        holder.w(R.id.wxcw_yq_list_item_dl, String.format("电量：%d%%", item.getDl()));
        // Only status 1 shows "使用"; every other value shows "空闲".
        holder.w(R.id.wxcw_yq_list_item_zt, String.format("状态：%s", item.getYqzt() == 1 ? "使用" : "空闲"));
        holder.w(R.id.wxcw_yq_list_item_azrq, String.format("安装日期：%s", item.getAzrq()));
        holder.w(R.id.wxcw_yq_list_item_syrq, String.format("活跃日期：%s", item.getSyrq()));
    }
}
