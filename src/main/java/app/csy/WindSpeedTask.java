/*
 * Sends a measure-start command with the constructor's values on a background thread. When the
 * device answers, it shows the returned speed in the sampling screen.
 */
package app.csy;

import android.app.Dialog;
import android.os.AsyncTask;

import com.dorbeza.lrapp.csy.activity.CsyCaiyangActivity;
import com.dorbeza.lrapp.csy.object.CSYSTATUS;

import app.update.DialogHelper;
import app.session.AppApplication;

public class WindSpeedTask extends AsyncTask {
    public CsyCaiyangActivity activity;
    public Dialog progressDialog;

    public WindSpeedTask(CsyCaiyangActivity activity, int code, String text, int first, int second, int third) {
        this.activity = activity;
        this.code = code;
        this.text = text;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public int code;
    public String text;
    public int first;
    public int second;
    public int third;


    @Override
    public Object doInBackground(Object[] objects) {
        // 获取风速
        return DeviceCommander.getInstance().sendMeasure(code, text, first, second, third);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        progressDialog = DialogHelper.showWaitingDialogWithFlag(activity, "正在连接", false);
    }

    @Override
    public void onPostExecute(Object o) {
        Integer sp = (Integer) o;
        super.onPostExecute(sp);

        DialogHelper.dismissDialog(progressDialog);
        // A null result, from a timeout or a reply not exactly 7 bytes long, only closes the
        // dialog. Otherwise the value fills the edit field and is shown with m/s appended, and the
        // screen switches to the sampling state.
        if (sp == null) {
            return;
        }

        activity.updateButtons(CSYSTATUS.CSYCAIYANG);
        activity.navigationFragment.sfEdit.setText(sp.toString());
        activity.ssText.setText((sp + "") + "m/s");
        AppApplication.showToast("请开始检测");
    }

}
