package app.privitor.handler;

import com.langrui.pms.R;
import com.dorbeza.lrapp.wxcw.object.Cewei;
import q6.a_2;
import q6.b_2;

/**
 * Binds one Cewei row into the wxcw_activity_cewei_list_item layout.
 */
public class CeweiListItemBinder extends a_2 {
    public CeweiListItemBinder() {
        super(R.layout.wxcw_activity_cewei_list_item);
    }

    @Override
    public void f(b_2 holder, Object data, int position) {
        Cewei item = (Cewei) data;
        holder.w(R.id.wxcw_cewei_list_item_yqbh, String.format("仪器编号：%s", item.getYqbh()));
        // A null channel count is shown as 0 rather than "null".
        holder.w(R.id.wxcw_cewei_list_item_tds, String.format("通道数：%d", item.getTds() == null ? 0 : item.getTds()));
        holder.w(R.id.wxcw_cewei_list_item_cwmc, String.format("测位名称：%s", item.getCwmc()));
    }
}
