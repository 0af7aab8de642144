package o;

/**
 * Replacement for the constraint solver's anchor (see n.h_2): its widget b, the anchor it is
 * connected to d, its solver variable g, and b() its margin.
 */
public class c_2 {

    public d_2 b;
    public c_2 d;
    public n.h_2 g = new n.h_2();
    public int margin;

    public int b() {
        return margin;
    }
}
