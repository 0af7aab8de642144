/*
 * Copies the first eight values of the activity's current measurement area into an int array,
 * draws them on the chart and clears groupFinished.
 */
package app.hty.ui;

import com.dorbeza.lrapp.hty.activity.HtyCaiyangActivity;

public class ChartUpdateRunnable implements Runnable  {
    public final HtyCaiyangActivity activity;

    public ChartUpdateRunnable(HtyCaiyangActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        int[] data = new int[8];
        for (int i = 0; i < 8; i++) {
            // Each value is unboxed from Integer, so getValue must hold at least eight non-null
            // Integers.
            data[i] = (Integer) activity.currentCeiqu.getValue()[i];
        }
        activity.chartView.setValues(data);
        activity.groupFinished = false;
    }
}
