package app.chart.dataset;

import android.graphics.DashPathEffect;

import e3.Entry;

/**
 * Data set with highlight line settings.
 *
 */
public interface BarLineScatterDataSet<T extends Entry> extends BarLineScatterCandleBubbleDataSet<T> {


    /**
     * Returns true if vertical highlight lines are drawn with the datasets on highlight.
     */
    boolean isDrawVerticalHighlightEnabled();

    /**
     * Returns the DashPathEffect of the highlight line.
     */
  DashPathEffect getDashPathEffect();

    boolean isDrawLineEnabled();

    float getHighLightLineWidth();
}
