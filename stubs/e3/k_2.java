package e3;

/**
 * Replacement for the chart library's pie entry (not served): a data point with a value only.
 */
public class k_2 extends Entry {
}
