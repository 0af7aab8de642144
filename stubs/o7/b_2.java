package o7;

/**
 * Replacement for the material dialog library's button kinds (not served).
 */
public enum b_2 {
    POSITIVE,
    NEGATIVE
}
