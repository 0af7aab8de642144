package enums;

/**
 * Where a theme places content along a line.
 */
public enum Alignment {
    START, CENTER, END
}
