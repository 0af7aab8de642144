/*
 * Moves the sampling activity to the next measurement area and prepares its data. In mode 2 with
 * groups of eight, the area comes from the stored zenlevia record and its eight values are drawn.
 * Otherwise a new empty area is created, filled, inserted through ApiService and the chart is
 * cleared.
 */
package app.hty.ui;

import app.format.ApiService;

import com.dorbeza.lrapp.hty.activity.HtyCaiyangActivity;
import com.dorbeza.lrapp.hty.object.CeiquObject;

import java.util.Locale;

public class NextTestRunnable implements Runnable {
    public final HtyCaiyangActivity activity;
    public NextTestRunnable(HtyCaiyangActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.ceiquIndex += 1;
        // The label is one-based and zero-padded, so index 2 shows area 03.
        activity.dqcq.setText(String.format(Locale.CHINESE,"当前测区 %02d", activity.ceiquIndex + 1));
        /***************加载测区数据**********************/
        if ((activity.groupSize == 8) && (activity.mode == 2)) {
            // ceiquIndex must still be inside the stored list of areas, or get throws.
            activity.currentCeiqu = activity.zenlevia.getCeiquObjects().get(activity.ceiquIndex);
            activity.measuredCount = 8;
            int[] data = new int[8];
            for (int i = 0; i < 8; i++) {
                data[i] = (Integer) activity.currentCeiqu.getValue()[i];
            }

            activity.chartView.setValues(data);
        } else {
            activity.measuredCount = 0;
            activity.currentCeiqu = new CeiquObject();
            activity.currentCeiqu.setZenleviaId(activity.zenlevia.getId());
            activity.fillThsd(activity.currentCeiqu);
            ApiService.getInstance().insert(activity.currentCeiqu);

            activity.chartView.clearValues();
        }
        activity.groupFinished = false;
    }
}
