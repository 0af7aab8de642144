package file;

import java.io.File;

import cache.LoadedResource;

/**
 * A file as a loaded resource.
 */
public class LoadedFile implements LoadedResource {

    public final File file;

    public LoadedFile(File file) {
        this.file = file;
    }
}
