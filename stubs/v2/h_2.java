package v2;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Replacement for the earlier image library's thread and collection helpers (not served).
 */
public final class h_2 {

    /** Throws unless called on the main thread. */
    public static void a() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalArgumentException("You must call this method on the main thread");
        }
    }

    /** A copy of the collection, safe to iterate while the original changes. */
    public static <T> List<T> d(Collection<T> other) {
        return new ArrayList<>(other);
    }

    /** Whether the caller is off the main thread. */
    public static boolean e() {
        return Looper.myLooper() != Looper.getMainLooper();
    }
}
