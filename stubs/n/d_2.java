package n;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for the constraint solver's linear system (see h_2): keeps the constraints it is given,
 * each as its kind and arguments.
 */
public class d_2 {

    public final List<Object[]> constraints = new ArrayList<>();

    /** a = b + margin. */
    public void f(h_2 a, h_2 b, int margin, int strength) {
        constraints.add(new Object[] {"=", a, b, margin, strength});
    }

    /** a >= b + margin. */
    public void d(h_2 a, h_2 b, int margin, int strength) {
        constraints.add(new Object[] {">=", a, b, margin, strength});
    }

    /** a <= b + margin. */
    public void g(h_2 a, h_2 b, int margin, int strength) {
        constraints.add(new Object[] {"<=", a, b, margin, strength});
    }

    /** a and d centred between b and c with the given bias. */
    public void b(h_2 a, h_2 b, int marginA, float bias, h_2 c, h_2 d, int marginD, int strength) {
        constraints.add(new Object[] {"center", a, b, marginA, bias, c, d, marginD, strength});
    }

    public b_2 m() {
        return new b_2();
    }

    public void c(b_2 row) {
        constraints.add(new Object[] {"row", row});
    }
}
