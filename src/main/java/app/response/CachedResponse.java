package app.response;

import java.util.List;

import app.data.Item;
import app.data.ItemSource;
import stream.Request;

/**
 * The items of a request as the cache kept them.
 */
public class CachedResponse implements ItemSource {

    public final Request request;
    public final List<Item> items;

    public CachedResponse(Request request, List<Item> items) {
        this.request = request;
        this.items = items;
    }

    @Override
    public List<Item> getItems() {
        return items;
    }
}
