package h7;

import android.content.Context;

/**
 * Replacement for the UI library's density helper (not served).
 */
public class a_2 {

    /** dp to pixels. */
    public static int a(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
