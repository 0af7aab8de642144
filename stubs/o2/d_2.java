package o2;

import java.util.ArrayList;
import java.util.List;

/**
 * A lifecycle: keeps the listeners added through b().
 */
public class d_2 {

    public final List<e> listeners = new ArrayList<>();

    public void b(e listener) {
        listeners.add(listener);
    }
}
