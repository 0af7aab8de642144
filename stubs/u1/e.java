package u1;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;

import app.loader.fd.AssetFileDescriptorLoader;
import app.loader.fd.ResourceFileDescriptorLoader;
import app.loader.fd.StringFileDescriptorLoader;
import app.loader.fd.UriFileDescriptorLoader;

/**
 * Replacement for the earlier image library's entry point (not served): one per process, with the
 * model loaders of the app's file-descriptor factories (File, Integer, String and Uri models).
 */
public class e {

    private static e instance;

    public final e2.b_2 loaders;

    private e(Context context) {
        loaders = new e2.b_2(context.getApplicationContext());
        loaders.register(File.class, ParcelFileDescriptor.class, new UriFileDescriptorLoader.FileFactory());
        loaders.register(Integer.class, ParcelFileDescriptor.class, new ResourceFileDescriptorLoader.IntegerFactory());
        loaders.register(String.class, ParcelFileDescriptor.class, new StringFileDescriptorLoader.StringFactory());
        loaders.register(Uri.class, ParcelFileDescriptor.class, new AssetFileDescriptorLoader.UriFactory());
    }

    public static synchronized e d(Context context) {
        if (instance == null) {
            instance = new e(context);
        }
        return instance;
    }

    /** The loader of model class T to data class Y, or null when none is registered. */
    public static <T, Y> e2.k_2<T, Y> b(Class<T> model, Class<Y> data, Context context) {
        return d(context).loaders.a(model, data);
    }
}
