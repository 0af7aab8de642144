package o2;

import android.content.Context;

/**
 * The connectivity monitor registered when the app may read the network state; its listener type
 * has no callback here, so it only holds what it is given and, like f_2, does nothing.
 */
public class c_2 extends f_2 {

    public final Context context;
    public final b_2 listener;

    public c_2(Context context, b_2 listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }
}
