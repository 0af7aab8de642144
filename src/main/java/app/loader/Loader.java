package app.loader;

/**
 * Loads data of the given kind for the image loader.
 */
public interface Loader<T> {
}
