package u8;

/**
 * Replacement for the update library's check listener (not served): c before the check, a after it,
 * b when there is no newer version.
 */
public class d_2 {

    public void c() {
    }

    public void a() {
    }

    public void b(Throwable throwable) {
    }
}
