package core;

/**
 * Something with a cache key.
 */
public interface Keyed {
    String getKey();
}
