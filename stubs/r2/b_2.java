package r2;

/**
 * Replacement for the earlier image library's request (not served): d() begins, c() pauses,
 * clear() clears; e() complete.
 */
public interface b_2 {

    void d();

    void c();

    void clear();

    boolean isRunning();

    boolean e();

    boolean isCancelled();
}
