/*
 * Feeds a grid with cells that each show an image and a text label, taking drawable and string
 * resource ids from two parallel arrays at the same position. getView reuses a cell through an
 * ImgTextWrapper stored in the view's tag and rebinds it. When both columnCount and itemSize are
 * non-zero, it also sizes the image to a fifth of itemSize.
 */
package app.ixdatia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.langrui.pms.R;
import com.dorbeza.lrapp.csy.object.ImgTextWrapper;

public class ImageTextAdapter extends BaseAdapter {

    public Context context;
    public Integer[] imageIds = {};
    public Integer[] textIds = {};
    public int columnCount = 0;
    public int itemSize = 0;

    public ImageTextAdapter(Context context, Integer[] imageIds, Integer[] textIds, int columnCount, int itemSize) {
        this.context = context;
        this.imageIds = imageIds;
        this.textIds = textIds;
        this.columnCount = columnCount;
        this.itemSize = itemSize;
    }

    @Override
    public int getCount() {
        // The count comes from imageIds alone, so textIds needs at least as many entries, or
        // getView reads past its end.
        return imageIds.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The drawable resource id doubles as the item id.
        return imageIds[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ImgTextWrapper wrapper = null;
        if (convertView == null) {
            wrapper = new ImgTextWrapper();
            convertView = LayoutInflater.from(context).inflate(R.layout.cky_activity_main_grid_view_item, null);
            convertView.setTag(wrapper);
        } else {
            wrapper = (ImgTextWrapper) convertView.getTag();
        }
        // Views are looked up again on every call, even for a reused cell; the wrapper only
        // carries them in the tag.
        wrapper.imageView = (ImageView) convertView.findViewById(R.id.image);
        wrapper.imageView.setBackground(context.getDrawable(imageIds[position]));
        wrapper.imageView.setTag(position);
        wrapper.textView = (TextView) convertView.findViewById(R.id.text);
        wrapper.textView.setText(textIds[position]);
        if (this.columnCount != 0 && this.itemSize != 0) {
            ViewGroup.LayoutParams lp = wrapper.imageView.getLayoutParams();
            // With itemSize 500 the image becomes 100 by 100; columnCount is only tested for zero
            // and is not part of the size.
            lp.height = this.itemSize / 5;
            lp.width = this.itemSize / 5;
            wrapper.imageView.setLayoutParams(lp);
        }
        wrapper.textView.getPaint().setFakeBoldText(true);
        convertView.getLayoutParams();
        return convertView;
    }


}
