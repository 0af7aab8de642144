/*
 * Binds one temperature record per list row: a 1-based index, the record's time, the position
 * name, and one line listing every non-null channel value and both differences, each followed by
 * ℃. One formatter and one builder are reused across all binds.
 */
package app.privitor.handler;

import com.langrui.pms.R;
import com.dorbeza.lrapp.wxcw.object.Cedian;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.adapter.ItemBinder;
import app.adapter.ItemHolder;

public class TemperatureAdapter extends ItemBinder {

    /**
     * Shared by every row; SimpleDateFormat is not thread-safe, so binding has to stay on one
     * thread.
     */
    public SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    /**
     * Reused buffer that must be empty when onBind starts, which the setLength(0) at the end of
     * each bind ensures.
     */
    public StringBuilder sb = new StringBuilder();

    public TemperatureAdapter() {
        super(R.layout.wxcw_activity_wdview_fztj_bottom_sheet_item);
    }

    @Override
    public void onBind(ItemHolder holder, Object item, int position) {
        Cedian temperature = (Cedian) item;
        // position is 0-based, so the first row shows 1.
        holder.setText(R.id.index, String.valueOf(position + 1));
        holder.setText(R.id.fzsj, "峰值时间：" + (temperature.getJcrq() == null ? "" : fmt.format(temperature.getJcrq())));
        holder.setText(R.id.cwmc, "测位名称：" + temperature.getCwmc());
        // Null values are left out, so a record with only T1 = 25 and T3 = 20 yields the label
        // followed by "T1：25℃  T3：20℃  ", with each value written by its own toString.
        sb.append("温度：");
        if (temperature.getValue1() != null)
            sb.append("T1：").append(temperature.getValue1().toString()).append("℃  ");
        if (temperature.getValue2() != null)
            sb.append("T2：").append(temperature.getValue2().toString()).append("℃  ");
        if (temperature.getValue3() != null)
            sb.append("T3：").append(temperature.getValue3().toString()).append("℃  ");
        if (temperature.getValue4() != null)
            sb.append("T4：").append(temperature.getValue4().toString()).append("℃  ");
        if (temperature.getValue5() != null)
            sb.append("T5：").append(temperature.getValue5().toString()).append("℃  ");
        if (temperature.getValue6() != null)
            sb.append("T6：").append(temperature.getValue6().toString()).append("℃  ");
        if (temperature.getValue7() != null)
            sb.append("T7：").append(temperature.getValue7().toString()).append("℃  ");
        if (temperature.getValue8() != null)
            sb.append("T8：").append(temperature.getValue8().toString()).append("℃  ");
        if (temperature.getBlwc() != null)
            sb.append("表里温差：").append(temperature.getBlwc().toString()).append("℃  ");
        if (temperature.getHlwc() != null)
            sb.append("环里温差：").append(temperature.getHlwc().toString()).append("℃  ");
        holder.setText(R.id.wd, sb.toString());
        sb.setLength(0);
    }

}
