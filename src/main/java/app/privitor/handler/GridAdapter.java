/*
 * Builds an icon grid in which each cell shows icons[position] as the image background and
 * labels[position] as bold text. When spanCount and gridWidth are both non-zero, the image becomes
 * a square one third of gridWidth wide. The item count comes from icons, so labels needs at least
 * as many entries. Cell views are reused through a GridItemHolder kept as the view's tag.
 */
package app.privitor.handler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.langrui.pms.R;

public class GridAdapter extends BaseAdapter {
    public Context context = null;
    /**
     * Drawable resource ids, one per cell; getItemId reports these ids.
     */
    public Integer[] icons = new Integer[0];
    public String[] labels = new String[0];
    /**
     * Both default to 0, which turns off the image sizing in getView.
     */
    public int spanCount = 0;
    public int gridWidth = 0;

    public GridAdapter(Context context, Integer[] icons, String[] labels, int spanCount, int gridWidth) {
        this.context = context;
        this.icons = icons;
        this.labels = labels;
        this.spanCount = spanCount;
        this.gridWidth = gridWidth;
    }

    @Override
    public int getCount() {
        return icons.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position itself, not an icon or label.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Uses the drawable resource id as the item id, so two cells with the same icon share an
        // id.
        return icons[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridItemHolder holder = null;
        if (convertView == null) {
            holder = new GridItemHolder();
            // Inflated with a null parent, so the root layout params from the XML are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.wxcw_activity_main_grid_view_item, null);
            convertView.setTag(holder);
        } else {
            holder = (GridItemHolder) convertView.getTag();
        }
        // 加载数据
        holder.image = (ImageView) convertView.findViewById(R.id.image);
        holder.image.setBackground(context.getDrawable(icons[position]));
        holder.image.setTag(position);

        holder.text = (TextView) convertView.findViewById(R.id.text);
        holder.text.setText(labels[position]);
        // 设置高度
        if (spanCount != 0 && gridWidth != 0) {
            // The cast requires the image to sit directly inside a RelativeLayout in the item
            // layout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // Integer division drops the remainder: a gridWidth of 1000 gives a 333 by 333 pixel
            // image.
            layoutParams.height = gridWidth / 3;
            layoutParams.width = gridWidth / 3;
            holder.image.setLayoutParams(layoutParams);
        }
        holder.text.getPaint().setFakeBoldText(true); // 文本字体加粗
        convertView.getLayoutParams();
        return convertView;
    }
}
