/*
 * Chart data set contract that adds a highlight alpha to DataSet.
 */
package app.chart.dataset;

import e3.Entry;

public interface BarLineScatterCandleBubbleDataSet<T extends Entry> extends DataSet<T> {

  int getHighLightAlpha();
}
