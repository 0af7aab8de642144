package app.format2;

import app.chart.dataset.LineDataSet;

import chartprovider.ChartDataProvider;

/**
 * Computes a float for a data set and the chart it is drawn in.
 */
public interface FloatEvaluator {

    float evaluate(final LineDataSet dataSet, final ChartDataProvider pix);
}
