/*
 * Supplies cells for a grid menu, one per entry in icons, each pairing a drawable resource with
 * the label at the same index. getView inflates one cell layout, or reuses a recycled one found
 * through its IconTextHolder tag. When both columns and cellWidth are non-zero, it shrinks the
 * icon to a square a third of cellWidth wide.
 */
package app.hty.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.langrui.pms.R;

public class GridMenuAdapter extends BaseAdapter {

    public Context context;
    public Integer[] icons = new Integer[]{};
    public String[] labels = new String[]{};

    public int columns = 0;
    public int cellWidth = 0;

    public GridMenuAdapter(Context context, Integer[] icons, String[] labels,int c, int w) {
        this.context = context;
        this.icons = icons;
        this.labels = labels;
        this.columns = c;
        this.cellWidth = w;
    }

    @Override
    public int getCount() {
        // The count follows icons, so labels needs at least as many entries or getView throws at
        // the extra positions.
        return icons.length;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        // The id is the icon's drawable resource id, so two cells showing the same icon report the
        // same id.
        return icons[i];
    }

    @Override
    public View getView(int position, View showview, ViewGroup viewGroup) {

        IconTextHolder iconTextHolder = null;
        if (showview == null) {
            iconTextHolder = new IconTextHolder();
            showview = LayoutInflater.from(context).inflate(R.layout.hty_activity_main_grid_view_item, null);
            showview.setTag(iconTextHolder);
        } else {
            iconTextHolder = (IconTextHolder) showview.getTag();
        }

        // The views are looked up again on every bind, so the holder only rides along as the view
        // tag. The icon's own tag records the position for whoever handles clicks.
        iconTextHolder.icon = showview.findViewById(R.id.image);
        iconTextHolder.icon.setBackground(context.getDrawable(icons[position]));
        iconTextHolder.icon.setTag(position);


        iconTextHolder.label = showview.findViewById(R.id.text);
        iconTextHolder.label.setText(labels[position]);

        if(this.columns != 0 && this.cellWidth!= 0){

            ViewGroup.LayoutParams params = iconTextHolder.icon.getLayoutParams();
            // Example: a cellWidth of 300 gives a 100 by 100 icon, and a width of 301 gives the
            // same, since integer division drops the remainder.
            params.width = params.height = (int)(cellWidth/3) ;
            iconTextHolder.icon.setLayoutParams(params);


        }

        iconTextHolder.label.getPaint().setFakeBoldText(true);


        ViewGroup.LayoutParams params = showview.getLayoutParams();


        return showview;

    }
}
