package r6;

/**
 * Replacement for the refresh layout library's contract (not served): f refresh now, w allow loading
 * more, u reset "no more data", k end the refresh.
 */
public interface i_2 {
    void f();

    void w(boolean enabled);

    void u();

    void k();
}
