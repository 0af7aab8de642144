/*
 * Binds each cached project to a list row that shows its name, its commission number, a cache
 * toggle button and a selection checkbox. Selection is kept in the checked map keyed by project
 * id, not in the views, so getView re-checks recycled rows from that map. The button either
 * deletes the local cache entry at once or starts a CacheAddTask that is given this adapter.
 * Either way the list is then redrawn.
 */
package com.dorbeza.lrapp.base.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.langrui.pms.R;
import com.dorbeza.lrapp.common.object.Gongcheng;

import app.bluetooth.ApiService;
import app.format.OssRetryHelper;
import task.CacheAddTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 缓存的工程信息列表数据适配器
 */
public class GcCacheManageAdapter extends ArrayAdapter<Gongcheng> {
    public LayoutInflater inflater;
    public ViewHolder holder = null;
    public List<Gongcheng> items;

    @Override
    public int getCount() {
        // Counts the items list passed to the constructor, which is the same list getView reads by
        // position.
        return items.size();
    }

    public final class ViewHolder {
        public TextView wtbhView;
        public TextView gcmcView;
        public CheckBox checkBox;
        public Button button;
    }

    /**
     * Selected projects keyed by id; a duplicate id is stored once, so rows sharing an id are
     * checked and unchecked together.
     */
    public Map<String, Gongcheng> checked;

    public String category;// 检测类别

    public GcCacheManageAdapter(Context context, List<Gongcheng> items, String category) {
        super(context, R.layout.common_gc_list_item, items);
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.checked = new HashMap<>();
        this.category = category;
    }

    /**
     * Only empties the map; checkboxes already on screen keep their ticks until the adapter
     * redraws them.
     */
    public void clearSelection() {
        if (checked != null)
            checked.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no recycled row, so one is inflated and its child
        // views are cached in a ViewHolder tag so later calls skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.common_gc_cache_manage_list_item, null);
            holder.wtbhView = convertView.findViewById(R.id.gc_cache_manage_list_item_wtbh);
            holder.gcmcView = convertView.findViewById(R.id.gc_cache_manage_list_item_gcmc);
            holder.checkBox = convertView.findViewById(R.id.gc_cache_manage_list_item_checkbox);
            holder.button = convertView.findViewById(R.id.gc_cache_manage_list_item_button);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Gongcheng item = items.get(position);
        holder.gcmcView.setText(OssRetryHelper.newBuilder("工程名称：").append(item.getGcmc()).toString());
        holder.wtbhView.setText(OssRetryHelper.newBuilder("委托编号：").append(item.getWtbh()).toString());
        // Only a flag of exactly "Y" counts as cached; null or any other value shows the uncached
        // label.
        holder.button.setText("Y".equals(item.getCacheFlag()) ? "已缓存" : "未缓存");
        holder.button.setTag(item);
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("Y".equals(item.getCacheFlag())) {
                    // 已缓存则删除
                    ApiService.getInstance().deleteCache(item.getId(), category);
                    item.setCacheFlag("N");
                } else {
                    // 未缓存则添加缓存
                    HashMap<String, Gongcheng> gongchengMap = new HashMap<>();
                    gongchengMap.put(item.getId(), item);
                    // Adding is left to CacheAddTask, which receives this adapter; the flag is not
                    // changed here, so the redraw below still shows the uncached label.
                    new CacheAddTask(getContext(), GcCacheManageAdapter.this, category, gongchengMap).execute();
                }

                notifyDataSetChanged();
            }
        });
        // Detach the old listener first: on a recycled row it still refers to the previous item,
        // and setChecked would otherwise add that item to checked or remove it.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(checked.containsKey(item.getId()));
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checked.put(item.getId(), item);
                } else {
                    checked.remove(item.getId());
                }
            }
        });
        return convertView;
    }
}
