package decode;

import cache.LoadedResource;

/**
 * Turns a source (a file) into a loaded resource.
 */
public interface Decoder {
    LoadedResource buildLoader(Object source, int width, int height);
}
