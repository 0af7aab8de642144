package e2;

import android.content.Context;
import android.net.Uri;

/**
 * Loads a Uri: an asset (file:///android_asset/...) through b(), another local Uri (file,
 * content, android.resource) through c(), a network one through the url loader.
 */
public abstract class o_2<Y> implements k_2<Uri, Y> {

    private static final String ASSET_PREFIX = "/android_asset/";

    private final Context context;
    private final k_2<c_2, Y> urlLoader;

    public o_2(Context context, k_2<c_2, Y> urlLoader) {
        this.context = context;
        this.urlLoader = urlLoader;
    }

    public abstract z1.b_2<Y> b(Context context, String assetPath);

    public abstract z1.b_2<Y> c(Context context, Uri uri);

    @Override
    public z1.b_2<Y> a(Uri model, int width, int height) {
        String scheme = model.getScheme();
        if ("file".equals(scheme) && model.getPath() != null && model.getPath().startsWith(ASSET_PREFIX)) {
            return b(context, model.getPath().substring(ASSET_PREFIX.length()));
        }
        if ("file".equals(scheme) || "content".equals(scheme) || "android.resource".equals(scheme)) {
            return c(context, model);
        }
        // Every other scheme reaches the url loader here, while the library's loader passes only
        // http and https and returns null for the rest.
        return urlLoader == null ? null : urlLoader.a(new c_2(model.toString()), width, height);
    }
}
