/*
 * Builds an item source for a request by wrapping the cache store's entry for that request in a
 * CachedResponse; a cache failure gives null instead of an exception.
 */
package app.request;

import java.io.IOException;

import app.data.ItemSource;
import app.data.Registry;
import app.response.CachedResponse;
import app.storage.CacheStore;
import stream.Request;
import stream.RequestWrapper;

public class DefaultResponseFactory implements Registry.Factory {

    @Override
    public ItemSource build(Request request) throws IOException {
        try {
            CachedResponse response = new CachedResponse(request, CacheStore.get(null, new RequestWrapper(request)));
            return response;
        } catch (CacheStore.CacheException ex) {
            return null;
        }
    }
}
