package chartprovider;

import chartdata.LineData;

/**
 * A chart, as a fill formatter sees it: its y range and its lines.
 */
public interface ChartDataProvider {

    float getYChartMax();

    float getYChartMin();

    LineData getLineData();
}
