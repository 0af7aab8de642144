/*
 * Collects load settings in public fields and centerCrop, then into builds and starts one Glide
 * request from them. The model is loaded only when modelSet is true; otherwise null is passed to
 * load.
 */
package app.request2;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import cache.DiskCachePolicy;
import transition.DefaultTransitionFactory;

/**
 * One image load into a view (Glide): the model, disk caching, placeholder and error images.
 */
public class ImageRequest {

    private final Context context;
    public Object model;
    public boolean modelSet;
    public DiskCachePolicy diskCachePolicy = DiskCachePolicy.ALL;
    public int placeholderResId;
    public int errorResId;
    public DefaultTransitionFactory<?> transitionFactory;
    private boolean centerCrop;

    ImageRequest(Context context) {
        this.context = context;
    }

    public ImageRequest centerCrop() {
        centerCrop = true;
        return this;
    }

    public void into(ImageView view) {
        // Only DiskCachePolicy.ALL maps to Glide's ALL, and every other policy turns disk caching
        // off. Resource ids left at 0 are passed on as they are.
        RequestBuilder<android.graphics.drawable.Drawable> request = Glide.with(context).load(modelSet ? model : null)
                .diskCacheStrategy(diskCachePolicy == DiskCachePolicy.ALL ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE)
                .placeholder(placeholderResId).error(errorResId);
        if (centerCrop) {
            request = request.centerCrop();
        }
        // Any non-null factory gives Glide's cross-fade; the factory itself is not consulted.
        if (transitionFactory != null) {
            request = request.transition(DrawableTransitionOptions.withCrossFade());
        }
        request.into(view);
    }
}
