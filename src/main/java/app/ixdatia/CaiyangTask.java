/*
 * Releases the sampling activity's resources off the main thread while a non-cancelable waiting
 * dialog is shown, then closes the dialog and finishes the activity unless finishOnExit is false.
 */
package app.ixdatia;

import android.app.Dialog;
import android.os.AsyncTask;

import com.langrui.pms.R;
import com.dorbeza.lrapp.cky.activity.CkyCaiyangActivity;

import app.update.DialogHelper;

public class CaiyangTask extends AsyncTask {

    public CkyCaiyangActivity activity;
    public Dialog dialog = null;
    /**
     * True by default, so the one-argument constructor finishes the activity once its resources
     * are released.
     */
    public boolean finishOnExit = true;

    public CaiyangTask(CkyCaiyangActivity activity) {
        this.activity = activity;
        finishOnExit = true;
    }

    public CaiyangTask(CkyCaiyangActivity activity, boolean finishOnExit) {
        this.activity = activity;
        this.finishOnExit = finishOnExit;
    }

    @Override
    public Object doInBackground(Object[] Objects) {
        activity.releaseResources();
        return null;
    }

    @Override
    public void onPostExecute(Object obj) {
        // doInBackground returns null, so this cast only ever passes null through.
        super.onPostExecute((String) obj);
        DialogHelper.dismissDialog(dialog);
        if (finishOnExit) activity.finish();
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        dialog = DialogHelper.showWaitingDialogWithFlag(activity,
                activity.getResources().getString(R.string.cky_common_waiting),
                false);
    }
}
