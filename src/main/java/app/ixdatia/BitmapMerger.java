package app.ixdatia;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Lays the crack overlay over the camera picture (or its mask) in a new bitmap.
 */
public class BitmapMerger {

    public static int mergeFlag;

    public static Bitmap merge(Bitmap background, Bitmap overlay) {
        Bitmap merged = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(merged);
        canvas.drawBitmap(background, 0, 0, null);
        canvas.drawBitmap(overlay, 0, 0, null);
        return merged;
    }
}
