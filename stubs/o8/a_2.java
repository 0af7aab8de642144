package o8;

/**
 * Replacement for the badge library's badge contract (not served).
 */
public interface a_2 {
}
