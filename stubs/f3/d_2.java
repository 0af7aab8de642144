package f3;

/**
 * Replacement for the chart library's value formatter (not served): the label of an axis value.
 */
public abstract class d_2 {
    public abstract String a(float value);
}
