package app.csy;

import android.os.AsyncTask;

import com.dorbeza.lrapp.csy.activity.CsyCaiyangActivity;

/**
 * Sends the sound speed of the drawer (m/s) to the instrument, off the UI thread.
 */
public class SyncTask extends AsyncTask {

    public final CsyCaiyangActivity activity;
    public final Integer speed;
    public final String gjmc;

    public SyncTask(CsyCaiyangActivity activity, Integer speed, String gjmc) {
        this.activity = activity;
        this.speed = speed;
        this.gjmc = gjmc;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        DeviceCommander.getInstance().sendValue('V', speed);
        return null;
    }
}
