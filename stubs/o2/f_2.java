package o2;

/**
 * The connectivity monitor used without the network-state permission: does nothing.
 */
public class f_2 implements e {

    @Override
    public void a() {
    }

    @Override
    public void b() {
    }

    @Override
    public void c() {
    }
}
