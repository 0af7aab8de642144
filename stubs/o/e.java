package o;

/**
 * Replacement for the constraint solver's container widget (see n.h_2): its horizontal (p0, m0) and
 * vertical (o0, n0) chains.
 */
public class e extends d_2 {

    public b_2[] p0 = new b_2[0];
    public int m0;
    public b_2[] o0 = new b_2[0];
    public int n0;
}
