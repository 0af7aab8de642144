/*
 * Stop-button handler: the activity releases its resources, then start is re-enabled and stop
 * disabled, so the next action can only be a new start.
 */
package app.hty.ui;

import android.view.View;

import com.dorbeza.lrapp.hty.activity.HtyLvDingActivity;

public class CalibrationStopClickListener implements View.OnClickListener {

	public final HtyLvDingActivity activity;

	public CalibrationStopClickListener(HtyLvDingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.releaseResources();
		activity.startButton.setEnabled(true);
		activity.stopButton.setEnabled(false);
	}
}
