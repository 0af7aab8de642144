package app.format2;

/**
 * Base type for turning a float into display text.
 */
public abstract class ValueFormatter {

    /**
     * This function is called to format the value
     */
    public abstract String format(final float value);
}
