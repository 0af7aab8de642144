package e2;

/**
 * Replacement for the earlier image library's model loader (not served; the served Glide 4 has
 * another API): a() gives the fetcher of a model's data, or null when the model is not handled.
 */
public interface k_2<T, Y> {

    z1.b_2<Y> a(T model, int width, int height);
}
