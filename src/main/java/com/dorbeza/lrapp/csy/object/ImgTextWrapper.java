package com.dorbeza.lrapp.csy.object;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one grid cell: its icon and its label.
 */
public class ImgTextWrapper {

    public ImageView imageView;
    public TextView textView;
}
