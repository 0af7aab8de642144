/*
 * Resets the sampling screen to start a new component. Counters and mode go back to the first
 * area, the value labels show --, the next component number is built from the project's wtbh, and
 * the chart, current zenlevia and photo lists are cleared.
 */
package app.hty.ui;

import android.content.DialogInterface;

import com.dorbeza.lrapp.hty.activity.HtyCaiyangActivity;

import java.util.Locale;

public class ResetClickListener implements DialogInterface.OnClickListener {
    public final HtyCaiyangActivity activity;

    public ResetClickListener(HtyCaiyangActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.ceiquIndex = 0;
        activity.finished = false;
        activity.ceiquIndex = 0;
        activity.measuredCount = 0;
        activity.mode = 1;
        activity.groupSize = activity.navigationFragment.getSelectedQuxian().getCds();
        // Group size is the curve's cds value when the impact method index is 0 and half of it
        // otherwise; 16 becomes 8, and an odd 15 becomes 7 by integer division.
        activity.groupSize = activity.navigationFragment.getImpactMethodIndex() == 0 ? activity.groupSize : (activity.groupSize / 2);
        activity.groupFinished = false;
        activity.pjz.setText("--");
        activity.zdz.setText("--");
        activity.zxz.setText("--");
        activity.qdz.setText("--");
        activity.dqcq.setText(String.format(Locale.CHINESE,"当前测区 %02d", activity.ceiquIndex + 1));
        activity.gjbh.setText(activity.nextZenleviaNumber(activity.gongcheng.getWtbh()));
        activity.chartView.clearValues();
        activity.chartView.invalidate();
        activity.zenlevia = null;
        activity.photoRemarks.clear();
        activity.photoPaths.clear();
    }
}
