/*
 * Dialog button handler that closes HtyMaxOrMinActivity with RESULT_OK, so whichever activity
 * started it for a result sees success. The button pressed is ignored.
 */
package app.hty.ui;

import android.app.Activity;
import android.content.DialogInterface;

import com.dorbeza.lrapp.hty.activity.HtyMaxOrMinActivity;

public class FinishDialogListener implements DialogInterface.OnClickListener {

	public final HtyMaxOrMinActivity activity;

	public FinishDialogListener(HtyMaxOrMinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
