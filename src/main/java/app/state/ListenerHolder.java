package app.state;

public final class ListenerHolder {

    /**
     * Fields start as false and null until assigned, and nothing here guards concurrent access.
     */
    public boolean active;
    public Callback callback;
    public boolean pending;

    public interface Callback {


    }
}
