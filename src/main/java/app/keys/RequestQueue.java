/*
 * Rows stay in the order they were added, so index 0 comes from the first string given to
 * KeyGroupFactory.create.
 */
package app.keys;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a keyboard, top first.
 */
public class RequestQueue {

    private final List<KeyGroup> groups = new ArrayList<>();

    public void add(KeyGroup group) {
        groups.add(group);
    }

    public int size() {
        return groups.size();
    }

    public KeyGroup get(int index) {
        return groups.get(index);
    }
}
