package o2;

/**
 * Replacement for the earlier image library's lifecycle listener (not served; the served Glide 4
 * has another API): a() the owner stops, b() it starts, c() it is destroyed.
 */
public interface e {

    void a();

    void b();

    void c();
}
