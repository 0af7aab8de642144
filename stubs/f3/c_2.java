package f3;

/**
 * Replacement for the chart library's fill formatter (not served): the value a line's area is filled
 * down to.
 */
public interface c_2 {
    float d(i3.e dataSet, h3.c_2 provider);
}
