package tables;

/**
 * A table of named values.
 */
public interface Table {

    interface Entry {
        int lookup(String key);
    }
}
