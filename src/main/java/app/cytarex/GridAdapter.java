/*
 * Supplies grid cells that each pair the image resource and label at the same index. Image size is
 * set to one fifth of totalSize when both totals are nonzero. The cell count comes from images, so
 * labels must be at least as long.
 */
package app.cytarex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.langrui.pms.R;
import com.dorbeza.lrapp.csy.object.ImgTextWrapper;

public class GridAdapter extends BaseAdapter {

    public Context context;
    public Integer[] images = new Integer[0]; // 详情图片
    public String[] labels = new String[0]; // 详情文字标识
    public int totalWidth = 0;
    public int totalSize = 0;

    public GridAdapter(Context context, Integer[] images, String[] labels, int totalWidth, int totalSize) {
        this.context = context;
        this.images = images;
        this.labels = labels;
        this.totalWidth = totalWidth;
        this.totalSize = totalSize;
    }

    @Override
    public int getCount() {
        // Only images decides the count. A labels array shorter than images makes getView throw
        // ArrayIndexOutOfBoundsException at the first missing label.
        return images.length;
    }

    @Override
    public Object getItem(final int position) {
        // Returns the position itself rather than a data object, while getItemId returns the
        // drawable resource id at that position.
        return position;
    }

    @Override
    public long getItemId(final int position) {
        return images[position];
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImgTextWrapper holder;
        if(null == convertView) { // 判断布局是否已经加载过视图
            holder = new ImgTextWrapper();
            // Inflating with a null parent means the root's XML layout params are not turned into
            // LayoutParams for a parent.
            convertView = LayoutInflater.from(context).inflate(R.layout.csy_activity_main_grid_view_item, null);
            convertView.setTag(holder);
        } else {
            holder = (ImgTextWrapper) convertView.getTag();
        }

        // Both views are looked up on every call, even for recycled cells, because the holder's
        // fields are only assigned here.
        holder.imageView = (ImageView)convertView.findViewById(R.id.image);
        holder.imageView.setBackground(context.getDrawable(this.images[position]));
        // The position is stored on the image view, so code holding the view can read which index
        // it shows.
        holder.imageView.setTag(position);

        holder.textView = (TextView) convertView.findViewById(R.id.text);
        holder.textView.setText(this.labels[position]);

        // For example, totalSize 500 gives a 100 by 100 image. If either total is 0, the layout's
        // own size is kept; totalWidth only acts as this on/off check.
        if (totalWidth != 0 && totalSize != 0) {
            ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
            params.height = totalSize / 5;
            params.width = totalSize / 5;
            holder.imageView.setLayoutParams(params);
        }
        holder.textView.getPaint().setFakeBoldText(true); // 设置粗体

        convertView.getLayoutParams();
        return convertView;
    }
}
