package h3;

/**
 * Replacement for the chart library's line data provider contract (not served); no member is called.
 */
public interface c_2 {
}
