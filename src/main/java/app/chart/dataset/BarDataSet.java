package app.chart.dataset;

import e3.Entry;

/**
 * Data set of a bar chart.
 */
public interface BarDataSet extends BarLineScatterCandleBubbleDataSet<Entry> {

    boolean isStacked();

    int getBarColor();

    /**
     * Returns the labels of the value stacks.
     */
    String[] getStackLabels();
}
