package app.storage;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.data.Item;
import stream.Request;
import stream.RequestWrapper;

/**
 * The items kept per request; a lookup of a request with nothing kept fails with CacheException.
 */
public class CacheStore {

    public static final Map<Request, List<Item>> entries = new ConcurrentHashMap<>();

    public static List<Item> get(Object owner, RequestWrapper key) throws CacheException {
        List<Item> items = entries.get(key.request);
        if (items == null) {
            throw new CacheException();
        }
        return items;
    }

    public static class CacheException extends IOException {
    }
}
