/*
 * ParcelFileDescriptor loader built on o_2. b opens an asset path and c wraps a Uri with the
 * context. UriFactory builds the loader around the multi-factory's loader for e2.c_2 keys.
 */
package app.loader.fd;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import e2.k_2;
import e2.l_2;
import e2.o_2;

public class AssetFileDescriptorLoader extends o_2<ParcelFileDescriptor> {

    public AssetFileDescriptorLoader(Context context, k_2<e2.c_2, ParcelFileDescriptor> urlLoader) {
        super(context, urlLoader);
    }

    @Override
    public z1.b_2<ParcelFileDescriptor> b(Context context, String assetPath) {
        // Only the application's AssetManager and the path are passed on, not the calling context.
        return new z1.c_2(context.getApplicationContext().getAssets(), assetPath);
    }

    @Override
    public z1.b_2<ParcelFileDescriptor> c(Context context, Uri uri) {
        return new z1.d_2(context, uri);
    }

    /**
     * The factory for {@link AssetFileDescriptorLoader}s.
     */
    public static class UriFactory implements l_2<Uri, ParcelFileDescriptor> {
        @Override
        public k_2<Uri, ParcelFileDescriptor> a(Context context, e2.b_2 multiFactory) {
            // Asks multiFactory for the e2.c_2 to ParcelFileDescriptor loader and hands it,
            // together with the context, to a new loader.
            return new AssetFileDescriptorLoader(context, multiFactory.a(e2.c_2.class, ParcelFileDescriptor.class));
        }

        @Override
        public void b() {
            // Do nothing.
        }
    }
}
