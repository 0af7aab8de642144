package z1;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

/**
 * Opens a file descriptor on a local Uri (file, content, android.resource) for reading.
 */
public class d_2 implements b_2<ParcelFileDescriptor> {

    private final Context context;
    private final Uri uri;

    public d_2(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public ParcelFileDescriptor a() throws IOException {
        return context.getContentResolver().openFileDescriptor(uri, "r");
    }
}
