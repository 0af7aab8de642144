package x6;

/**
 * Replacement for the refresh layout library's refresh listener (not served).
 */
public interface c_2 {
    void a(r6.i_2 layout);
}
