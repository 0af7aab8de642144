/*
 * List adapter that shows one GjyZenleviaObject per row with a checkbox and its test figures.
 * getView inflates the row layout only when no view is recycled, caches the widgets in a
 * ViewHolder, then fills every field from the object at that position. Checkbox state lives in
 * checkedPositions, keyed by list index, so it survives view recycling and can be read back to
 * learn which rows are selected.
 */
package app.gjy.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TableRow;
import android.widget.TextView;

import app.format.YqListLayoutAction;
import com.langrui.pms.R;
import com.dorbeza.lrapp.gjy.object.GjyZenleviaObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ZenleviaDetailAdapter extends ArrayAdapter<GjyZenleviaObject> {

    /**
     * Caches the row's widgets so findViewById runs only when a new row view is inflated.
     */
    public static class ViewHolder {
        public CheckBox a;//选择复选框

        public TextView b;//工程名称

        public TextView c;//构件名称

        public TextView d;//测试类型

        public TextView e;//构件类型

        public TextView f;//采集日期

        public TextView g;//综合合格率

        public TextView h;//x设计桩径

        public TextView i;//x设计厚度

        public TextView j;//x测点数

        public TextView k;//x合格数

        public TextView l;//x合格率

        public TextView m;//y设计桩径

        public TextView n;//y设计厚度

        public TextView o;//y测点数

        public TextView p;//y合格数

        public TextView q;//y合格率
    }

    public List<GjyZenleviaObject> objects = null;

    /**
     * Holds row indexes, not objects, so after items are inserted or removed an index may point at
     * a different record.
     */
    public Set<Integer> checkedPositions = null;

    public LayoutInflater inflater = null;

    public ZenleviaDetailAdapter(Context context, List<GjyZenleviaObject> objects) {
        super(context, R.layout.gjy_goujianview_detail_list_item, 0, objects);
        this.objects = objects;
        this.inflater = LayoutInflater.from(context);

        this.checkedPositions = new HashSet<Integer>();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.gjy_goujianview_detail_list_item, null);

            holder = new ViewHolder();

            holder.b = (TextView) convertView.findViewById(R.id.gjy_detail_gcmc);

            holder.c = (TextView) convertView.findViewById(R.id.gjy_detail_gjmc);

            holder.e = (TextView) convertView.findViewById(R.id.gjy_detail_gjlx);

            holder.d = (TextView) convertView.findViewById(R.id.gjy_detail_smlx);

            holder.f = (TextView) convertView.findViewById(R.id.gjy_detail_csrq);

            holder.g = (TextView) convertView.findViewById(R.id.gjy_detail_zhgl);

            holder.h = (TextView) convertView.findViewById(R.id.gjy_detail_xsjzj);

            holder.i = (TextView) convertView.findViewById(R.id.gjy_detail_xsjhd);

            holder.j = (TextView) convertView.findViewById(R.id.gjy_detail_xcds);

            holder.k = (TextView) convertView.findViewById(R.id.gjy_detail_xhgs);

            holder.l = (TextView) convertView.findViewById(R.id.gjy_detail_xhgl);

            holder.a = (CheckBox) convertView.findViewById(R.id.gjy_main_detail_checkbox_id);

            holder.m = (TextView) convertView.findViewById(R.id.gjy_detail_ysjzj);

            holder.n = (TextView) convertView.findViewById(R.id.gjy_detail_ysjhd);

            holder.o = (TextView) convertView.findViewById(R.id.gjy_detail_ycds);

            holder.p = (TextView) convertView.findViewById(R.id.gjy_detail_yhgs);

            holder.q = (TextView) convertView.findViewById(R.id.gjy_detail_yhgl);

            TableRow row1 = (TableRow) convertView.findViewById(R.id.gjy_detail_row_y_1);

            TableRow row2 = (TableRow) convertView.findViewById(R.id.gjy_detail_row_y_2);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A fresh listener is installed on every bind, replacing the one from this view's previous
        // row, and before setChecked below; restoring the state therefore only re-records this
        // position's existing state and never touches the index the view showed before.
        holder.a.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    checkedPositions.add(position);
                }
                else
                {
                    checkedPositions.remove(position);
                }
            }
        });

        GjyZenleviaObject zenlevia = objects.get(position);

        {
            // Upload flag 1 labels the box as uploaded to the cloud; any other value labels it as
            // not uploaded.
            holder.a.setText(zenlevia.getFsbz() == 1 ? "已上传云端" : "未上传云端");

            holder.a.setChecked(checkedPositions.contains(position));

            holder.b.setText(zenlevia.getGcmc());

            holder.c.setText(zenlevia.getGjmc());

            // Both type codes index static name arrays directly, so a code outside the array
            // bounds throws ArrayIndexOutOfBoundsException.
            holder.e.setText(GjyZenleviaObject.GJLX_MC[zenlevia.getGjlx()]);

            String smlxStr = GjyZenleviaObject.JCFS_MC[zenlevia.getSmlx()];

            String xsjzj = String.valueOf(zenlevia.getXzjzj());

            String xdsjhd = String.valueOf(zenlevia.getXsjhd());

            String xds = String.valueOf(zenlevia.getXcds());

            String xhgs = String.valueOf(zenlevia.getXhgs());

            String xhgl = String.valueOf(zenlevia.getXhgl()) + "%";

            // Scan types 3 and 4 carry both X and Y measurements: the type name gets an (X/Y)
            // suffix, and each X figure is rebuilt from the X text, a slash and the matching Y
            // value, with a percent sign appended after the Y pass rate.
            if (zenlevia.getSmlx() == 4 || zenlevia.getSmlx() == 3)
            {
                smlxStr = YqListLayoutAction.concatTwo(smlxStr, "(X/Y)");

                xsjzj = YqListLayoutAction.buildPair(xsjzj, "/").append(zenlevia.getYzjzj()).toString();

                xdsjhd = YqListLayoutAction.buildPair(xdsjhd, "/").append(zenlevia.getYsjhd()).toString();

                xds = YqListLayoutAction.buildPair(xds, "/").append(zenlevia.getYcds()).toString();

                xhgs = YqListLayoutAction.buildPair(xhgs, "/").append(zenlevia.getYhgs()).toString();

                xhgl = YqListLayoutAction.buildPair(xhgl, "/").append(zenlevia.getYhgl()).append("%").toString();
            }

            // The mm unit is added after the optional Y pairing, so it follows the combined text
            // once rather than each figure.
            xsjzj = YqListLayoutAction.concatTwo(xsjzj, "mm");

            xdsjhd = YqListLayoutAction.concatTwo(xdsjhd, "mm");

            holder.d.setText(smlxStr);

            // A null acquisition date is replaced by an empty string before it reaches the
            // TextView.
            holder.f.setText(zenlevia.getCjsj() == null ? "" : zenlevia.getCjsj());

            holder.g.setText(String.valueOf(zenlevia.getZhgl()) + "%");

            holder.h.setText(xsjzj);

            holder.i.setText(xdsjhd);

            holder.j.setText(xds);

            holder.k.setText(xhgs);

            holder.l.setText(xhgl);

            // The separate Y rows are filled for every scan type, with the unit in parentheses,
            // even when the X fields already include the Y values.
            holder.m.setText(String.valueOf(zenlevia.getYzjzj()) + "(mm)");

            holder.n.setText(String.valueOf(zenlevia.getYsjhd()) + "(mm)");

            holder.o.setText(String.valueOf(zenlevia.getYcds()));

            holder.p.setText(String.valueOf(zenlevia.getYhgs()));

            holder.q.setText(String.valueOf(zenlevia.getYhgl()) + "%");
        }

        return convertView;
    }

    @Override
    public boolean isEmpty()
    {
        return true;
    }
}
