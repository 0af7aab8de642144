package o;

import java.util.ArrayList;

/**
 * Replacement for the constraint solver's chain head (see n.h_2): the chain's widgets and totals.
 */
public class b_2 {

    public d_2 a;
    public d_2 b;
    public d_2 c;
    public d_2 d;
    public d_2 e;
    public d_2 f;
    public d_2 g;
    public ArrayList<d_2> h;
    public int i;
    public int j;
    public float k;
    public int l;
    public int m;
    public int n;
    public int o;
    public boolean p;
    public boolean q;
    public boolean r;
    public boolean s;
    public boolean t;
}
