package app.util;

import android.content.Context;

/**
 * Screen-density conversions.
 */
public class DensityUtil {

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int dp2px(Context context, float dp) {
        return (int) dpToPx(context, dp);
    }

    /** The baseline of the next text line below y for the paint's text size. */
    public static int textBaseline(android.graphics.Paint paint, int y) {
        android.graphics.Paint.FontMetrics metrics = paint.getFontMetrics();
        return (int) (y - metrics.top + metrics.leading);
    }
}
