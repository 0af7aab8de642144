package app.chart.dataset;

import android.graphics.DashPathEffect;

import e3.Entry;

/**
 * Data set of a line chart.
 */
public interface LineDataSet extends LineRadarDataSet<Entry> {

    /**
     * Returns the drawing mode for this line dataset
     */
   int getMode();

    /**
     * Returns the intensity of the cubic lines.
     */
    float getCubicIntensity();

    /**
     * Return the radius of the DataSet circles.
     */
    float getCircleRadius();

    /**
     * Returns the circle color at the given index.
     */
    int getCircleColor(int index);

    /**
     * Returns the number of circle colors in this DataSet.
     */
    int getCircleColorCount();

    /**
     * Returns the hole color for the "value" point circles.
     */
    int getCircleHoleColor();

    /**
     * Returns true if drawing circles for this DataSet is enabled, false if not
     */
    boolean isDrawCirclesEnabled();

    /**
     * Returns true if drawing cubic lines is enabled, false if not.
     */
    boolean isDrawCubicEnabled();

    /**
     * Returns the radius of the circle holes.
     */
    float getCircleHoleRadius();

    /**
     * Check if the DashedLine is enabled or not, enabled equals: dashed lines,
     * disabled equals plain lines.
     */
    boolean isDashedLineEnabled();

    /**
     * Returns the dash path effect of the line
     */
  DashPathEffect getLineDashPathEffect();

    /**
     * Returns the fill formatter that is set for this DataSet.
     */
  f3.c_2 getFillFormatter();
}
