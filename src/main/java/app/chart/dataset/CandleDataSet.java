/*
 * Candle data set contract that adds increasing and decreasing colors to the highlight line
 * settings.
 */
package app.chart.dataset;

import e3.Entry;

public interface CandleDataSet extends BarLineScatterDataSet<Entry> {

   int getIncreasingColor();
  int getDecreasingColor();
}
