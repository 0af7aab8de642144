package e3;

/**
 * Replacement for the chart library's data point (not served): x and y.
 */
public class Entry {
    public float x;
    public float y;
}
