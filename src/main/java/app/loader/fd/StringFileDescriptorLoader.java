/*
 * Loader from String keys to ParcelFileDescriptor, built on n_2 around a Uri loader. StringFactory
 * builds it from the multi-factory's Uri to ParcelFileDescriptor loader.
 */
package app.loader.fd;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import e2.k_2;
import e2.l_2;
import e2.n_2;

public class StringFileDescriptorLoader extends n_2<ParcelFileDescriptor> {

    public StringFileDescriptorLoader(k_2<Uri, ParcelFileDescriptor> uriLoader) {
        super(uriLoader);
    }

    /**
     * The factory for {@link StringFileDescriptorLoader}s.
     */
    public static class StringFactory implements l_2<String, ParcelFileDescriptor> {
        @Override
        public k_2<String, ParcelFileDescriptor> a(Context context, e2.b_2 multiFactory) {
            // The context argument is not used. Only the Uri loader from multiFactory is passed
            // on.
            return new StringFileDescriptorLoader(multiFactory.a(Uri.class, ParcelFileDescriptor.class));
        }

        @Override
        public void b() {
            // Do nothing.
        }
    }
}
