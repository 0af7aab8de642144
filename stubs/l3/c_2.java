package l3;

/**
 * Replacement for the chart library's point (not served).
 */
public class c_2 {
    public float x;
    public float y;
}
