package app.request2;

import android.content.Context;

/**
 * Starts image requests (Glide).
 */
public class ImageLoaderFactory {

    private final Context context;

    private ImageLoaderFactory(Context context) {
        this.context = context;
    }

    public static ImageLoaderFactory with(Context context) {
        return new ImageLoaderFactory(context);
    }

    /** A request for a model of this type (a URL or path String). */
    public ImageRequest forType(Class<?> modelType) {
        return new ImageRequest(context);
    }
}
