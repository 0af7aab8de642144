/*
 * Grid adapter that shows one image per resource id and sizes each cell from the grid width passed
 * in at construction. The grid calls getCount, getItemId and getView; getView recycles item views
 * through a ViewHolder stored as the view's tag, sets the image as the background and applies a
 * fixed aspect ratio. The parent FrameLayout is kept so its measured size can be read during
 * layout.
 */
package com.dorbeza.lrapp.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.langrui.pms.R;

public class AppGridAdapter extends BaseAdapter {
  public Context context;
  public  Integer[] imageIds;
  public int gridWidth = 0;
  public FrameLayout parentLayout;

  /**
   * imageIds must hold at least one id, because the first entry is loaded and decoded here. A null
   * or empty array fails at construction rather than when the grid first draws.
   */
  public AppGridAdapter(FrameLayout frameLayout,GridView gridView,Context context, Integer[] imageIds,int menuBarTop,int grildWidth) {
    this.context = context;
    this.imageIds = imageIds;
    Drawable backgd =context.getDrawable(imageIds[0]);
    // 解码第一张图获取高度
    Bitmap bitmap = BitmapFactory.decodeResource(
      context.getResources(), imageIds[0]);
    int thumH = bitmap.getHeight();
    int thumW = bitmap.getWidth();
    parentLayout = frameLayout;
    gridWidth = grildWidth;
  }

    @Override
    public int getCount() {
        return imageIds.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The item id is the drawable resource id itself, not the position.
        return imageIds[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new view is inflated only when the grid has none to recycle. Otherwise the holder is
        // read back from the tag set here.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(this.context)
              .inflate(R.layout.app_main_activity_grid_view_item, parent, false);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        int parentHeight = parent.getHeight();
        int pWidth = parent.getMeasuredWidth();
        int pHeight = parentLayout.getMeasuredHeight();
        int layoutWidth = parentLayout.getMeasuredWidth();
        viewHolder.image = (ImageView) convertView
          .findViewById(R.id.image);
        viewHolder.image.setBackground(context.getDrawable(imageIds[position]));
        // The position is kept as the image's tag so click handlers can tell which cell was
        // touched.
        viewHolder.image.setTag(position);
        ViewGroup.LayoutParams layoutParams = viewHolder.image.getLayoutParams();
        //设置ImageView大小
        layoutParams.width = (int)((gridWidth - 40*2)/2);
        layoutParams.height = layoutParams.width*255/483;
        viewHolder.image.setLayoutParams(layoutParams);
        return convertView;
    }

    public static class ViewHolder {
        public ImageView image;
    }
}
