package e2;

import android.net.Uri;

import java.io.File;

/**
 * Loads a String, a path or a Uri, through the loader of its Uri.
 */
public class n_2<Y> implements k_2<String, Y> {

    private final k_2<Uri, Y> uriLoader;

    public n_2(k_2<Uri, Y> uriLoader) {
        this.uriLoader = uriLoader;
    }

    @Override
    public z1.b_2<Y> a(String model, int width, int height) {
        Uri uri = model.startsWith("/") ? Uri.fromFile(new File(model)) : Uri.parse(model);
        return uriLoader.a(uri, width, height);
    }
}
