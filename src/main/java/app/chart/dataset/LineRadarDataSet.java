package app.chart.dataset;

import android.graphics.drawable.Drawable;

import e3.Entry;

/**
 *
 * Common interface for LineDataSet and other filled line data sets.
 *
 */
public interface LineRadarDataSet<T extends Entry> extends BarLineScatterDataSet<T> {

    /**
     * Returns true if filled drawing is enabled, false if not
     */
    boolean isDrawFilledEnabled();

    int getFillAlpha();

    /**
     * Returns a color used for filling the area below the line.
     */
    int getFillColor();

    /**
     * Returns the drawable used for filling the area below the line.
     */
  Drawable getFillDrawable();

    float getFillLineWidth();
}
