package parser;

/**
 * Reads a date string against a date pattern, one character at a time.
 */
public class DateLexer {

    /** What charAt gives past the end of the text. */
    public static final char EOI = 0x1A;

    private final String text;

    public DateLexer(String text) {
        this.text = text;
    }

    public char charAt(int index) {
        return index < text.length() ? text.charAt(index) : EOI;
    }
}
