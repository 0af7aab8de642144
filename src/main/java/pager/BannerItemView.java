/*
 * A FrameLayout page holding one ImageView that fills it and crops its picture to cover the whole
 * page, keeping the aspect ratio. The banner field is public and is left for callers to set.
 */
package pager;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorbeza.lrapp.common.object.Banner;

/**
 * One banner page: its picture, filling the page.
 */
public class BannerItemView extends FrameLayout {

    public Banner banner;
    public final ImageView imageView;

    public BannerItemView(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
