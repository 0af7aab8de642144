package e2;

import android.content.Context;

/**
 * Makes a model loader, from the loaders registered in b_2; b() releases what it holds.
 */
public interface l_2<T, Y> {

    k_2<T, Y> a(Context context, b_2 multiFactory);

    void b();
}
