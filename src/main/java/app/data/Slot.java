/*
 * Wraps a Request with an item's priority, passed to RequestWrapper; the constructor leaves source
 * null.
 */
package app.data;

import stream.Request;
import stream.RequestWrapper;
import channel.Channel;

public class Slot extends RequestWrapper {
    public static final int NONE = 0;

    public Channel source;

    public Slot(Request request, Item item) {
        super(request, item.priority);
    }
}
