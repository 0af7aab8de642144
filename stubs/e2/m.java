package e2;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

/**
 * Loads an Android resource id through the loader of its android.resource Uri.
 */
public class m<Y> implements k_2<Integer, Y> {

    private final Context context;
    private final k_2<Uri, Y> uriLoader;

    public m(Context context, k_2<Uri, Y> uriLoader) {
        this.context = context;
        this.uriLoader = uriLoader;
    }

    @Override
    public z1.b_2<Y> a(Integer model, int width, int height) {
        Resources resources = context.getResources();
        // An unknown id makes these lookups throw Resources.NotFoundException here, while the
        // library's loader catches it and returns null.
        Uri uri = Uri.parse("android.resource://" + resources.getResourcePackageName(model) + '/'
                + resources.getResourceTypeName(model) + '/' + resources.getResourceEntryName(model));
        return uriLoader.a(uri, width, height);
    }
}
