/*
 * Lists structural member records for printing. Each row shows a 1-based index, commission number,
 * project name, member code and name, the record id, and a checkbox, with alternating background
 * colors. checkedItems collects the ticked records, matched by equals. Each checkbox carries its
 * record object as a tag, so onCheckedChanged needs no position lookup. Rows are always inflated
 * from hty_gj_print_item.
 */
package app.hty.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.langrui.pms.R;
import com.dorbeza.lrapp.hty.object.ZenleviaObject;

import java.util.ArrayList;
import java.util.List;

public class ZenleviaPrintAdapter extends ArrayAdapter<ZenleviaObject> implements CompoundButton.OnCheckedChangeListener {
    public List<ZenleviaObject> items;
    public LayoutInflater inflater;
    /**
     * Holds each ticked record at most once, in the order the records were ticked.
     */
    public List<ZenleviaObject> checkedItems = null;
    public ViewHolder holder = null;
    public int[] rowColors = null;


    public ZenleviaPrintAdapter(Context context, int textViewResourceId, List<ZenleviaObject> list) {
        super(context, textViewResourceId, list);
        inflater = LayoutInflater.from(context);
        this.items = list;
        checkedItems = new ArrayList<>();

        rowColors = new int[]{context.getColor(R.color.line_color_odd), context.getColor(R.color.line_color_even)};

    }


    @Override
    public int getCount() {
        // The count comes from the list passed to the constructor, which this adapter shares with
        // its caller.
        return items.size();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {

            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.hty_gj_print_item, null);


            holder.indexView = (TextView) convertView
                    .findViewById(R.id.hty_gj_print_item_xuhao);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.hty_gj_print_item_checkBox);
            holder.wtbhView = (TextView) convertView.findViewById(R.id.hty_gj_print_item_wtbh);
            holder.gcmcView = (TextView) convertView.findViewById(R.id.hty_gj_print_item_gcmc);
            holder.gjView = (TextView) convertView.findViewById(R.id.hty_gj_print_item_gj);

            holder.idView = (TextView) convertView.findViewById(R.id.hty_gj_print_item_id);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }


        ZenleviaObject gjo = items.get(position);


        holder.wtbhView.setText(new StringBuilder("委托编号：")
                .append(gjo.getWeituobianhao()).toString());

        holder.gcmcView.setText(new StringBuilder("工程名称：")
                .append(gjo.getGongchengmingcheng()).toString());


        // The member label joins the code and name with a hyphen, for example "B12-Beam".
        holder.gjView.setText(new StringBuilder("构件编号：").append(gjo.getBianhao()).append("-")
                .append(gjo.getMingcheng()).toString());


        // Concatenating with "" turns the id into text, so a null id would show as "null".
        holder.idView.setText("" + gjo.getId());

        // The tag and listener are set before setChecked, so the callback fired on a recycled row
        // refers to this row's object. The state being set equals its membership, so checkedItems
        // is unchanged.
        holder.checkBox.setTag(gjo);

        holder.checkBox.setOnCheckedChangeListener(this);

        holder.checkBox.setChecked(checkedItems.contains(gjo));

        // The index is the position plus one, so the first row shows 1.
        holder.indexView.setText(String.valueOf(position + 1));

        // alternate row colors
        convertView.setBackgroundColor(rowColors[position % 2]);

        return convertView;
    }


    public final class ViewHolder {

        public TextView indexView;
        public CheckBox checkBox;
        public TextView wtbhView;
        public TextView gcmcView;
        public TextView gjView;
        public TextView idView;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // The tag is the record bound in getView, so checking or unchecking updates exactly that
        // record.
        ZenleviaObject tag = (ZenleviaObject) buttonView.getTag();


        if (isChecked) {
            // The contains check keeps duplicates out of the list.
            if (!checkedItems.contains(tag)) {
                checkedItems.add(tag);
            }

        } else {

            // remove drops the first equal element and does nothing if the record is absent.
            checkedItems.remove(tag);

        }

    }
}
