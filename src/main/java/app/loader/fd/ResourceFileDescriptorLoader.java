/*
 * Loader from Integer keys to ParcelFileDescriptor, built on m. IntegerFactory builds it from the
 * context and the multi-factory's Uri loader, so Integer keys are served through whatever loader
 * handles Uri keys.
 */
package app.loader.fd;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import e2.k_2;
import e2.l_2;
import e2.m;

public class ResourceFileDescriptorLoader extends m<ParcelFileDescriptor> {

    public ResourceFileDescriptorLoader(Context context, k_2<Uri, ParcelFileDescriptor> uriLoader) {
        super(context, uriLoader);
    }

    /**
     * The factory for {@link ResourceFileDescriptorLoader}s.
     */
    public static class IntegerFactory implements l_2<Integer, ParcelFileDescriptor> {
        @Override
        public k_2<Integer, ParcelFileDescriptor> a(Context context, e2.b_2 multiFactory) {
            // Each call builds a new loader around the Uri to ParcelFileDescriptor loader that
            // multiFactory returns.
            return new ResourceFileDescriptorLoader(context, multiFactory.a(Uri.class, ParcelFileDescriptor.class));
        }

        @Override
        public void b() {
            // Do nothing.
        }
    }
}
