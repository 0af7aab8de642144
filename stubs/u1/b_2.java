package u1;

import android.content.Context;

import com.bumptech.glide.load.Key;

/**
 * Replacement for the earlier image library's request builder (not served): the model class, its
 * loaders and the manager's parts; g the model, h the signature, i whether the model is set.
 */
public class b_2<T> {

    public final Class<T> modelClass;
    public final e2.k_2<T, ?> streamLoader;
    public final e2.k_2<T, ?> fileDescriptorLoader;
    public final Context context;
    public final e glide;
    public final o2.j_2 tracker;
    public final o2.d_2 lifecycle;
    public final Object connectivityFactory;
    public T g;
    public Key h;
    public boolean i;

    public b_2(Class<T> modelClass, e2.k_2<T, ?> streamLoader, e2.k_2<T, ?> fileDescriptorLoader, Context context,
            e glide, o2.j_2 tracker, o2.d_2 lifecycle, Object connectivityFactory) {
        this.modelClass = modelClass;
        this.streamLoader = streamLoader;
        this.fileDescriptorLoader = fileDescriptorLoader;
        this.context = context;
        this.glide = glide;
        this.tracker = tracker;
        this.lifecycle = lifecycle;
        this.connectivityFactory = connectivityFactory;
    }
}
