/*
 * Feeds a grid with one cell per drawable id, each cell showing that drawable as the image
 * background and the label at the same index in bold text. Cells are inflated once and reused
 * through a holder kept in the view's tag. When both a column count and a parent width are given,
 * the image is also forced to a fixed square size.
 */
package app.lby.ui;

import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.langrui.pms.R;

public class IconGridAdapter extends BaseAdapter {
    public Context context;
    /**
     * imageIds sets the item count, so labels needs at least as many entries or binding a later
     * position throws on the array index.
     */
    public Integer[] imageIds = {};
    public String[] labels = {};
    public int columns = 0;
    public int parentWidth = 0;

    public IconGridAdapter(Context c, Integer[] imageIds, String[] labels,int columns,int parentWidth) {
        this.context = c;
        this.imageIds = imageIds;
        this.labels = labels;
        this.columns = columns;
        this.parentWidth=parentWidth;
    }

    public int getCount() {
        return imageIds.length;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        // The drawable resource id is also the row id, so two cells showing the same drawable
        // share an id.
        return imageIds[position];
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View _view = convertView;
        GridItemHolder holder;

        if (_view == null) {
            holder = new GridItemHolder();
            _view = LayoutInflater.from(context).inflate(R.layout.lby_activity_main_grid_view_item,
                    null);
            _view.setTag(holder);
        } else {
            holder = (GridItemHolder) _view.getTag();
        }
        // Child views are looked up again on every bind, recycled or not, and stored in the holder
        // each time.
        holder.image = (ImageView) _view.findViewById(R.id.image);
        holder.image.setBackground(this.context.getDrawable(imageIds[position]));
        holder.image.setTag(position);
        holder.title = (TextView) _view.findViewById(R.id.text);
        holder.title.setText(this.labels[position]);
        // Both values must be non-zero, and the side is a fifth of parentWidth, so a width of 1000
        // px gives a 200 by 200 px image.
        if ((columns != 0) && (parentWidth != 0)) {
            ViewGroup.LayoutParams params = holder.image.getLayoutParams();
            params.height = parentWidth/5;
            params.width = parentWidth/5;
            holder.image.setLayoutParams(params); //使设置好的布局参数应用到控件
        }

        TextPaint paint = holder.title.getPaint();
        paint.setFakeBoldText(true);
        ViewGroup.LayoutParams params = _view.getLayoutParams();
        return _view;
    }

    public class GridItemHolder {
        public ImageView image;
        public TextView title;
    }
}
