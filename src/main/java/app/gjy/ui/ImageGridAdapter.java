/*
 * Adapter for a grid of image tiles, each an icon from imageIds with the label at the same index
 * below it. The item count comes from imageIds alone, so labels must have at least as many
 * entries. getItemId returns the drawable resource id, while getItem returns just the position.
 * Views are recycled through a GridViewHolder stored as the item view's tag.
 */
package app.gjy.ui;

import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.langrui.pms.R;

public class ImageGridAdapter extends BaseAdapter
{
    public Context context = null;

    public Integer[] imageIds = new Integer[0];

    public String[] labels = new String[0];

    public int columnCount = 0;

    public int itemSize = 0;

    @Override
    public int getCount()
    {
        return imageIds.length;
    }

    @Override
    public Object getItem(int position)
    {
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return imageIds[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View itemView;

        GridViewHolder holder;

        // The holder's widgets are looked up again with findViewById on every call, for new and
        // recycled views alike.
        if (convertView == null)
        {
            holder = new GridViewHolder();

            itemView = LayoutInflater.from(context).inflate(R.layout.gjy_activity_main_grid_view_item, null);

            //保存控件到Tag
            itemView.setTag(holder);
        }
        else
        {
            itemView = convertView;

            holder = (GridViewHolder) itemView.getTag();
        }

        holder.imageView = itemView.findViewById(R.id.image);

        //设置引用的图片
        holder.imageView.setBackground(this.context.getDrawable(imageIds[position]));

        holder.imageView.setTag(position);

        holder.textView = itemView.findViewById(R.id.text);

        holder.textView.setText(labels[position]);

        // Resizing happens only when both columnCount and itemSize are non-zero; the square side
        // is itemSize / 5 in integer division, e.g. 523 gives 104, and columnCount itself does not
        // enter the size.
        if (columnCount != 0 && itemSize != 0)
        {
            ViewGroup.LayoutParams sizeParams = holder.imageView.getLayoutParams();
            //定义图片宽高
            sizeParams.height = sizeParams.width = this.itemSize / 5;
            //定义图片控件的大小
            holder.imageView.setLayoutParams(sizeParams);
        }

        TextPaint tp = holder.textView.getPaint();
        // Fake bold thickens the label's strokes in software rather than switching to a bold
        // typeface.
        tp.setFakeBoldText(true);

        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();

        return itemView;
    }

    public ImageGridAdapter(Context context, Integer[] imageIds, String[] labels, int columnCount, int itemSize)
    {
        this.context = context;
        this.imageIds = imageIds;
        this.labels = labels;
        this.columnCount = columnCount;
        this.itemSize = itemSize;
    }

    public class GridViewHolder
    {
        public ImageView imageView;

        public TextView textView;
    }
}
