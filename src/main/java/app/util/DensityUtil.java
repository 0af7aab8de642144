package app.util;

import android.content.Context;

/**
 * Screen-density conversions.
 */
public class DensityUtil {

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
