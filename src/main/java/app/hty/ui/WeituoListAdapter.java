/*
 * Lists commission records, each row showing a commission number and project name with a checkbox,
 * in alternating background colors. checkedItems tracks the records the user has ticked, matched
 * by equals, and the calling code reads it afterwards. Each checkbox carries its row position as a
 * tag, and onCheckedChanged maps that position back to the item.
 */
package app.hty.ui;

import android.app.Activity;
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

public class WeituoListAdapter extends ArrayAdapter<ZenleviaObject> implements CompoundButton.OnCheckedChangeListener {
    public List<ZenleviaObject> items;
    public LayoutInflater inflater;
    /**
     * Holds each ticked record at most once, in the order the records were ticked.
     */
    public List<ZenleviaObject> checkedItems;
    public ViewHolder holder = null;

    public WeituoListAdapter(Context context, List<ZenleviaObject> items, Activity owner) {
        super(context, R.layout.hty_wtbh_list_item, items);
        inflater = LayoutInflater.from(context);
        checkedItems = new ArrayList<>();
        this.items = items;
        // The first color is used for even positions, starting with position 0, and the second for
        // odd ones.
        colors = new int[]{context.getColor(R.color.line_color_odd), context.getColor(R.color.line_color_even)};
    }

    @Override
    public int getCount() {
        // The count comes from the list passed in, so changes to that list show once the adapter
        // is notified.
        return items.size();
    }

    public int[] colors = null;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {

            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.hty_wtbh_list_item, null);

            holder.codeView = (TextView) convertView.findViewById(R.id.hty_wtbh_list_item_wtbh);

            holder.nameView = (TextView) convertView.findViewById(R.id.hty_wtbh_list_item_gcmc);

            holder.checkBox = (CheckBox) convertView.findViewById(R.id.hty_wtbh_list_item_checkbox);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }


        ZenleviaObject gjo = items.get(position);

        holder.codeView.setText(new StringBuilder("委托编号：")
                .append(gjo.getWeituobianhao()).toString());

        holder.nameView.setText(new StringBuilder("工程名称：").append(gjo.getGongchengmingcheng()).toString());

        // The tag is set before setChecked. On a recycled view the old listener is still attached,
        // so the callback fired by setChecked already reads the new position. Because the new
        // state equals membership in checkedItems, that callback leaves the list unchanged.
        holder.checkBox.setTag(position);

        holder.checkBox.setChecked(checkedItems.contains(gjo));

        holder.checkBox.setOnCheckedChangeListener(this);


        convertView.setBackgroundColor(colors[position % 2]);

        return convertView;
    }

    public final class ViewHolder {

        public TextView codeView;

        public TextView nameView;

        public CheckBox checkBox;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // The tag must be the Integer position set in getView.
        int index = (int) buttonView.getTag();

        ZenleviaObject o = items.get(index);

        if (isChecked) {

            // The contains check keeps duplicates out when the same row is checked again.
            if (!checkedItems.contains(o)) {

                checkedItems.add(items.get(index));

            }

        } else {

            // remove drops the first element that is equal to the row's object; it does nothing if
            // the object is absent.
            checkedItems.remove(items.get(index));

        }
    }
}
