package e3.e;

/**
 * Replacement for the chart library's rounding of an x lookup (not served).
 */
public enum a_2 {
    UP,
    DOWN,
    CLOSEST
}
