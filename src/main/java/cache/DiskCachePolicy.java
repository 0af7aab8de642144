package cache;

/**
 * What an image request keeps on disk.
 */
public enum DiskCachePolicy {
    ALL,
    NONE
}
