package e2;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The registered loader factories by model and data class; a() builds the loader for a pair, or
 * gives null when none is registered.
 */
public class b_2 {

    public final Context context;
    private final Map<String, l_2<?, ?>> factories = new HashMap<>();

    public b_2(Context context) {
        this.context = context;
    }

    private static String key(Class<?> model, Class<?> data) {
        return model.getName() + "->" + data.getName();
    }

    /** Registers the factory of the loaders from model class T to data class Y. */
    public <T, Y> void register(Class<T> model, Class<Y> data, l_2<T, Y> factory) {
        factories.put(key(model, data), factory);
    }

    @SuppressWarnings("unchecked")
    public <T, Y> k_2<T, Y> a(Class<T> model, Class<Y> data) {
        l_2<T, Y> factory = (l_2<T, Y>) factories.get(key(model, data));
        return factory == null ? null : factory.a(context, this);
    }
}
