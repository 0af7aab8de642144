package e2;

/**
 * A network address as a model.
 */
public class c_2 {

    public final String url;

    public c_2(String url) {
        this.url = url;
    }
}
