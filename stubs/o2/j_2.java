package o2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The requests of one manager: a all of them, b those paused and pending, c whether paused.
 */
public class j_2 {

    public final Set<r2.b_2> a = Collections.newSetFromMap(new WeakHashMap<r2.b_2, Boolean>());
    public final List<r2.b_2> b = new ArrayList<>();
    public boolean c;
}
