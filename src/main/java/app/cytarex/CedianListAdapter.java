/*
 * Fills list rows from CedianObject items. Each row layout is inflated once, and its text views
 * are cached in a ViewHolder stored as the row's tag, so recycled rows skip the lookups. Every row
 * shows the code and time, four ssz values marked (μs), an lfsd value in mm, and a shengsuzhi
 * value in m/s that is left empty when null.
 */
package app.cytarex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.langrui.pms.R;
import com.dorbeza.lrapp.csy.object.CedianObject;

import java.util.List;

/**
 * List adapter for measuring point rows.
 */

public class CedianListAdapter extends ArrayAdapter<CedianObject> {
    /**
     * This is the row layout passed to the constructor. getView inflates it, so it must contain
     * every id the holder looks up; a missing id leaves that field null, and the later setText
     * throws.
     */
    public int layoutResId = 0;

    /**
     * Constructor
     *
     * @param context  The current context.
     * @param resource The layout resource used for each row.
     * @param objects  The objects to represent in the ListView.
     */
    public CedianListAdapter(Context context, int resource, List<CedianObject> objects) {
        super(context, resource,objects);
        layoutResId = resource;
        context.getDrawable(R.drawable.list_item_color_odd);
        context.getDrawable(R.drawable.list_item_color_even);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no row is available for reuse. Passing false with the parent
        // applies the parent's layout params but leaves attaching the row to the ListView.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(layoutResId, parent,false);
            viewHolder = new ViewHolder();
            viewHolder.codeText = (TextView) convertView.findViewById(R.id.csy_gj_v_cd_listview_item_cdh);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.csy_gj_v_cd_listview_item_jcsj);
            viewHolder.ssz50Text = (TextView) convertView.findViewById(R.id.csy_gj_v_cd_listview_item_ssz_50);
            viewHolder.ssz100Text = (TextView) convertView.findViewById(R.id.csy_gj_v_cd_listview_item_ssz_100);
            viewHolder.ssz150Text = (TextView) convertView.findViewById(R.id.csy_gj_v_cd_listview_item_ssz_150);
            viewHolder.ssz200Text = (TextView) convertView.findViewById(R.id.csy_gj_v_cd_listview_item_ssz_200);
            viewHolder.sszText = (TextView) convertView.findViewById(R.id.csy_gj_v_cd_listview_item_ssz);
            viewHolder.lfsdText = (TextView) convertView.findViewById(R.id.csy_gj_v_cd_listview_item_lfsd);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Rows are recycled, so every field is set again on each call; otherwise the old item's
        // text would stay on screen.
        CedianObject object = this.getItem(position);
        viewHolder.codeText.setText(object.getBh());
        viewHolder.timeText.setText(object.getJcsj());
        // getSsz must return at least four non-null elements, because indexes 0 to 3 fill the 50,
        // 100, 150 and 200 columns. For example, a first element printing as 12.5 shows
        // "12.5(μs)".
        viewHolder.ssz50Text.setText(object.getSsz()[0].toString()+"(μs)");
        viewHolder.ssz100Text.setText(object.getSsz()[1].toString()+"(μs)");
        viewHolder.ssz150Text.setText(object.getSsz()[2].toString()+"(μs)");
        viewHolder.ssz200Text.setText(object.getSsz()[3].toString()+"(μs)");
        // Only shengsuzhi is null-checked. A null getLfsd throws NullPointerException here, while
        // a null shengsuzhi gives an empty cell.
        viewHolder.lfsdText.setText(object.getLfsd().toString()+"mm");
        viewHolder.sszText.setText( object.getShengsuzhi() == null ? "" : object.getShengsuzhi().toString()+"m/s");

        return convertView;
    }

    /**
     * One instance exists per inflated row. Its fields are filled once after inflation and reused
     * for every item shown in that row.
     */
    public class ViewHolder {
        public TextView codeText;
        public TextView timeText;
        public TextView ssz50Text;
        public TextView ssz100Text;
        public TextView ssz150Text;
        public TextView ssz200Text;
        public TextView sszText;
        public TextView lfsdText;
    }
}
