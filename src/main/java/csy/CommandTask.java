/*
 * Sends one measure command to the device through DeviceCommander on a background thread, with a
 * waiting dialog up for the whole call. A non-null answer moves the sound-speed screen to the
 * CSYCAIYANG status; a null answer only closes the dialog.
 */
package csy;

import android.app.Dialog;
import android.os.AsyncTask;

import com.dorbeza.lrapp.csy.activity.CsySszActivity;
import com.dorbeza.lrapp.csy.object.CSYSTATUS;

import app.csy.DeviceCommander;
import app.update.DialogHelper;

/**
 * The sound-speed screen's set-up: sends the 'S' frame off the UI thread; an answer readies the
 * screen for measuring.
 */
public class CommandTask extends AsyncTask {

    public final CsySszActivity activity;
    public final int code;
    public final String text;
    public final int first;
    public final int second;
    public final int third;
    public Dialog progressDialog;

    /**
     * code, text and the three ints are stored unchanged and passed to sendMeasure in this order.
     */
    public CommandTask(CsySszActivity activity, int code, String text, int first, int second, int third) {
        this.activity = activity;
        this.code = code;
        this.text = text;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // Runs off the UI thread, so the device call may block here; its return value is handed to
        // onPostExecute.
        return DeviceCommander.getInstance().sendMeasure(code, text, first, second, third);
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground, so the dialog is showing before the command
        // is sent.
        progressDialog = DialogHelper.showWaitingDialogWithFlag(activity, "正在连接", false);
    }

    @Override
    protected void onPostExecute(Object o) {
        DialogHelper.dismissDialog(progressDialog);
        if (o != null) {
            activity.updateStatus(CSYSTATUS.CSYCAIYANG);
        }
    }
}
