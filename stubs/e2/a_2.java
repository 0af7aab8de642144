package e2;

import android.net.Uri;

import java.io.File;

/**
 * Loads a File through the loader of its file Uri.
 */
public class a_2<Y> implements k_2<File, Y> {

    private final k_2<Uri, Y> uriLoader;

    public a_2(k_2<Uri, Y> uriLoader) {
        this.uriLoader = uriLoader;
    }

    @Override
    public z1.b_2<Y> a(File model, int width, int height) {
        return uriLoader.a(Uri.fromFile(model), width, height);
    }
}
