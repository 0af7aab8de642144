/*
 * Shows a list of records as checkable rows, binding each record's name, component fields, design
 * and measured heights in millimetres, count, rate, type and date to one row layout. A set of
 * checked positions survives view recycling. Each bind first attaches a checkbox listener that
 * updates that set, then restores the box's state from the set.
 */
package app.lby.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.langrui.pms.R;
import com.dorbeza.lrapp.lby.object.LbyZenleviaObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LbyZenleviaAdapter extends ArrayAdapter<LbyZenleviaObject> {
    public LayoutInflater inflater;
    public List<LbyZenleviaObject> items = null;
    /**
     * Holds list positions, not records, so a selection follows the index: inserting or removing
     * items changes which record a stored position points at.
     */
    public Set<Integer> selectedPositions = null;

    public LbyZenleviaAdapter(Context context, List<LbyZenleviaObject> items) {
        super(context, R.layout.lby_goujianview_detail_list_item, 0, items);
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.selectedPositions = new HashSet<>();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ZenleviaItemHolder holder = null;
        View view = convertView;
        // Only a freshly inflated row looks up its child views; a recycled row reuses the holder
        // stored in its tag.
        if (view == null) {
            view = this.inflater.inflate(R.layout.lby_goujianview_detail_list_item, parent, false);
            holder = new ZenleviaItemHolder();
            holder.code = (TextView) view.findViewById(R.id.wtbh);
            holder.uploadStatus = (TextView) view.findViewById(R.id.lby_goujianview_detail_sczt);
            holder.checkBox = (CheckBox) view.findViewById(R.id.lby_goujianview_detail_checkbox_id);
            holder.componentName = (TextView) view.findViewById(R.id.gjmc);
            holder.componentCode = (TextView) view.findViewById(R.id.gjbh);
            holder.designHeight = (TextView) view.findViewById(R.id.sjhd);
            holder.count = (TextView) view.findViewById(R.id.cds);
            holder.maxHeight = (TextView) view.findViewById(R.id.zdhd);
            holder.minHeight = (TextView) view.findViewById(R.id.zxhd);
            holder.avgHeight = (TextView) view.findViewById(R.id.pjhd);
            holder.qualifiedRate = (TextView) view.findViewById(R.id.hgl);
            holder.type = (TextView) view.findViewById(R.id.gjlx);
            holder.createDate = (TextView) view.findViewById(R.id.csrq);
            view.setTag(holder);
        } else {
            holder = (ZenleviaItemHolder) view.getTag();
        }

        // The listener is replaced before setChecked runs, so the recycled box's earlier listener
        // cannot add or remove its old position; the new one only re-applies the state just read
        // from the set.
        holder.checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    selectedPositions.add(position);
                } else {
                    selectedPositions.remove(position);
                }
            }
        });

        LbyZenleviaObject currentItem = items.get(position);
        holder.code.setText(currentItem.getGcmc());
        // The separate status field is blanked on every bind so a recycled row keeps no text from
        // another record; the upload state goes in the checkbox label instead.
        holder.uploadStatus.setText("");

        holder.checkBox.setChecked(selectedPositions.contains(position));
        // A zero flag labels the row as not yet uploaded to the cloud, and any other value labels
        // it as uploaded.
        holder.checkBox.setText(currentItem.getFsbz()==0?"未上传云端":"已上传云端");

        holder.componentCode.setText(currentItem.getGjbh());
        holder.componentName.setText(currentItem.getGjmc());
        holder.designHeight.setText(currentItem.getSjhd() + "mm");
        // String.valueOf turns the count into text; if the count is an int, passing it straight to
        // setText would make it a string resource id.
        holder.count.setText(String.valueOf(currentItem.getCds()));
        holder.maxHeight.setText(currentItem.getZdhd() + "mm");
        holder.minHeight.setText(currentItem.getZxhd() + "mm");
        holder.avgHeight.setText(currentItem.getPjhd() + "mm");
        holder.qualifiedRate.setText(currentItem.getHgl());
        holder.type.setText(currentItem.getGjlx());
        holder.createDate.setText(currentItem.getCjsj());
        return view;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    /**
     * Caches one row's child views in the row's tag, so a rebind can skip findViewById.
     */
    public static class ZenleviaItemHolder {
        public TextView uploadStatus;
        public CheckBox checkBox;
        public TextView componentName;
        public TextView componentCode;
        public TextView designHeight;
        public TextView count;
        public TextView maxHeight;
        public TextView minHeight;
        public TextView avgHeight;
        public TextView qualifiedRate;
        public TextView type;
        public TextView createDate;
        public TextView code;
    }
}
