package stream;

/**
 * A request with a priority (0 unless given), the key of the cache lookup.
 */
public class RequestWrapper {

    public final Request request;
    public final int priority;

    public RequestWrapper(Request request) {
        this(request, 0);
    }

    public RequestWrapper(Request request, int priority) {
        this.request = request;
        this.priority = priority;
    }
}
