package u1;

/**
 * Adds a request manager to its lifecycle, posted to the main thread.
 */
public class h_2 implements Runnable {

    private final o2.e manager;
    private final o2.d_2 lifecycle;

    public h_2(o2.e manager, o2.d_2 lifecycle) {
        this.manager = manager;
        this.lifecycle = lifecycle;
    }

    @Override
    public void run() {
        lifecycle.b(manager);
    }
}
