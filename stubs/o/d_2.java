package o;

/**
 * Replacement for the constraint solver's widget (see n.h_2): anchors G (left, right, top, bottom),
 * visibility X, dimension behaviours J, match modes l, weights b0, chain links c0/d0, chain styles
 * Z/a0, biases U/V.
 */
public class d_2 {

    public final c_2[] G = {new c_2(), new c_2(), new c_2(), new c_2()};
    public int X;
    public int[] J = new int[2];
    public int[] l = new int[2];
    public float[] b0 = new float[2];
    public d_2[] c0 = new d_2[2];
    public d_2[] d0 = new d_2[2];
    public int Z;
    public int a0;
    public float U = 0.5f;
    public float V = 0.5f;
    public int width;
    public int height;

    public d_2() {
        for (c_2 anchor : G) {
            anchor.b = this;
        }
    }

    /** The dimension behaviour of an orientation. */
    public int h(int orientation) {
        return J[orientation];
    }

    public int o() {
        return width;
    }

    public int i() {
        return height;
    }
}
