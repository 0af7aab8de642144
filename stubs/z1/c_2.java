package z1;

import android.content.res.AssetManager;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

/**
 * Opens a file descriptor on an asset of the app.
 */
public class c_2 implements b_2<ParcelFileDescriptor> {

    private final AssetManager assets;
    private final String path;

    public c_2(AssetManager assets, String path) {
        this.assets = assets;
        this.path = path;
    }

    @Override
    public ParcelFileDescriptor a() throws IOException {
        return assets.openFd(path).getParcelFileDescriptor();
    }
}
