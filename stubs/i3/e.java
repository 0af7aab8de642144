package i3;

/**
 * Replacement for the chart library's line data set contract (not served); no member is called.
 */
public interface e {
}
