package d3.i_2;

/**
 * Replacement for the chart library's axis side of a data set (not served).
 */
public enum a_2 {
    LEFT,
    RIGHT
}
