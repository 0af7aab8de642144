/*
 * Holds one keyboard row's keys in the order they were added; get accepts indexes 0 to size()
 * minus one.
 */
package app.keys;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of keys.
 */
public class KeyGroup {

    private final List<KeyItem> items = new ArrayList<>();

    public void add(KeyItem item) {
        items.add(item);
    }

    public int size() {
        return items.size();
    }

    public KeyItem get(int index) {
        return items.get(index);
    }
}
