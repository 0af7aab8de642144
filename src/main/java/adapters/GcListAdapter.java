package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dorbeza.lrapp.common.object.Gongcheng;
import com.dorbeza.lrapp.common.object.Shiyan;

import java.util.ArrayList;
import java.util.List;

/**
 * Projects as groups; the tests loaded for the open project as its children.
 */
public class GcListAdapter extends BaseExpandableListAdapter {

    public List<Gongcheng> gongchengs = new ArrayList<>();
    public List<Shiyan> shiyans = new ArrayList<>();
    private final LayoutInflater inflater;

    public GcListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return gongchengs.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return shiyans.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return gongchengs.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return shiyans.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Gongcheng gc = gongchengs.get(groupPosition);
        return bind(convertView, parent, android.R.layout.simple_expandable_list_item_2,
                gc.getGcmc(), "委托编号：" + gc.getWtbh());
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Shiyan sy = shiyans.get(childPosition);
        return bind(convertView, parent, android.R.layout.simple_list_item_2,
                sy.getSybh() + "  " + sy.getJcxm(), "部位：" + sy.getGcbw());
    }

    private View bind(View convertView, ViewGroup parent, int layout, String line1, String line2) {
        View view = convertView != null ? convertView : inflater.inflate(layout, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(line1);
        ((TextView) view.findViewById(android.R.id.text2)).setText(line2);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
