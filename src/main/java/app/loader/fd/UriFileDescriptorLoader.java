/*
 * Loader for File keys that yields ParcelFileDescriptors, built on e2.a_2 around a Uri loader.
 * FileFactory gets that Uri loader from the multi-factory on each call.
 */
package app.loader.fd;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import e2.k_2;
import e2.l_2;

import java.io.File;

public class UriFileDescriptorLoader extends e2.a_2<ParcelFileDescriptor> {

    public UriFileDescriptorLoader(k_2<Uri, ParcelFileDescriptor> concreteLoader) {
        super(concreteLoader);
    }

    /**
     * The factory for {@link UriFileDescriptorLoader}s.
     */
    public static class FileFactory implements l_2<File, ParcelFileDescriptor> {
        @Override
        public k_2<File, ParcelFileDescriptor> a(Context context, e2.b_2 multiFactory) {
            // The context is not used. Only the Uri loader from multiFactory is wrapped.
            return new UriFileDescriptorLoader(multiFactory.a(Uri.class, ParcelFileDescriptor.class));
        }

        @Override
        public void b() {
            // Do nothing.
        }
    }
}
