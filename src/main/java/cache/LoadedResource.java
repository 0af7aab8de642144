package cache;

/**
 * A resource read from storage.
 */
public interface LoadedResource {
}
