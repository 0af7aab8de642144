package app.format2;

import app.chart.dataset.e;

/**
 * Computes a float for a data set and a h3.c_2 value.
 */
public interface FloatEvaluator {

    float evaluate(final e dataSet, final h3.c_2 pix);
}
