package app.action;

/**
 * Key positions of the text helpers.
 */
public interface KeyMap {

    interface Index {
        int indexOf(String key);
    }
}
