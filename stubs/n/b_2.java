package n;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Replacement for the constraint solver's equation row (see h_2): d holds the terms.
 */
public class b_2 {

    /** The row's constant. */
    public float b;
    public final a_2 d = new a_2();

    /** The terms of a row: g(variable, factor) adds one. */
    public static class a_2 {
        public final Map<h_2, Float> terms = new LinkedHashMap<>();

        public void g(h_2 variable, float factor) {
            terms.put(variable, factor);
        }
    }
}
