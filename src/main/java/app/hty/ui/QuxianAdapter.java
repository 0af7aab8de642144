/*
 * List adapter that shows one row per curve object, with its name and delete and edit buttons.
 * Delete opens a confirmation dialog whose OK button passes the row position to
 * DeleteClickListener. Edit starts HtyCqqxAddActivity in edit mode with the item's id, as a
 * request for a result on the given activity. Rows reuse their views through the ViewHolder kept
 * in each view's tag.
 */
package app.hty.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.langrui.pms.R;
import com.dorbeza.lrapp.hty.activity.HtyCqqxAddActivity;
import com.dorbeza.lrapp.hty.object.QuxianObject;

import java.util.List;

public class QuxianAdapter extends ArrayAdapter<QuxianObject> {
    /**
     * The same list given to the superclass; DeleteClickListener removes from it directly and then
     * notifies.
     */
    public List<QuxianObject> items;
    public LayoutInflater inflater;
    public Context context;
    /**
     * Holds the holder of the row bound last; getView reassigns it on every call.
     */
    public ViewHolder viewHolder = null;
    public Activity activity;
    public QuxianAdapter(Context context, int resource, List<QuxianObject> items, Activity activity) {
        super(context, resource, items);
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The count is read from items, so removals made there show after notifyDataSetChanged.
        return items.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        if(convertView == null) {
            viewHolder = new ViewHolder();
            // A holder is built only for a new view; recycled views get theirs back from the tag.
            convertView = inflater.inflate(R.layout.hty_cqqx_list_item, null);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.deleteButton = (Button) convertView.findViewById(R.id.del_btn);
            viewHolder.editButton = (Button) convertView.findViewById(R.id.edit_btn);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.title.setText(items.get(position).getQuxiangmingcheng());
        // The position is stored on the button and read back on click, because a recycled button
        // is bound to another row.
        viewHolder.deleteButton.setTag(position);
        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                new AlertDialog.Builder(context, 3).setTitle("回弹仪").setMessage("您确定删除该条信息吗？").setPositiveButton("确定", new DeleteClickListener(QuxianAdapter.this, position)).setNegativeButton("取消", new EmptyClickListener(QuxianAdapter.this)).show();
            }
        });
        viewHolder.editButton.setTag(position);
        viewHolder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                Long id = items.get(position).getId();
                Intent intent = new Intent();
                intent.setClass(context, HtyCqqxAddActivity.class);
                intent.putExtra("oper", "edit");
                intent.putExtra("id", id);
                // The caller gets the result back under request code 1.
                activity.startActivityForResult(intent, 1);
            }
        });

        return convertView;
    }

    public final class ViewHolder {
        public TextView title;
        public Button deleteButton;
        public Button editButton;
    }
}
