package app.codes;

import app.data.ItemSource;
import app.data.Registry;
import stream.Request;

/**
 * The registry's second factory: a fresh ItemHolder (its items and the code table) per request.
 */
public class CodesFactory implements Registry.Factory {

    @Override
    public ItemSource build(Request request) {
        return new ItemHolder();
    }
}
