package reporting;

/**
 * Takes coded reports from the text helpers.
 */
public interface Reporter {

    void report(int code, String first, String second, String third);

    void reportOne(int code, int value);
}
