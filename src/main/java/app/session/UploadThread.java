package app.session;

import com.dorbeza.lrapp.common.UploadTask;
import com.dorbeza.lrapp.cky.common.CkyZenleviaAutoUploadTask;
import com.dorbeza.lrapp.gjy.common.GjyZenleviaAutoUploadTask;
import com.dorbeza.lrapp.hty.common.HtyZenleviaAutoUploadTask;
import com.dorbeza.lrapp.lby.common.LbyZenleviaAutoUploadTask;

/**
 * Uploads the modules' finished records in the background while automatic upload is on: at start,
 * when woken after a record is saved, and every 5 minutes.
 */
public class UploadThread extends Thread {

    private static UploadThread instance;

    private final UploadTask[] tasks = {new HtyZenleviaAutoUploadTask(), new GjyZenleviaAutoUploadTask(), new CkyZenleviaAutoUploadTask(),
            new LbyZenleviaAutoUploadTask()};
    private boolean woken = true;

    /** The running thread, or a new one after it ended. */
    public static synchronized UploadThread getInstance() {
        if (instance == null || instance.getState() == State.TERMINATED) {
            instance = new UploadThread();
        }
        return instance;
    }

    private UploadThread() {
        super("UploadThread");
        setDaemon(true);
    }

    /** Uploads now; starts the thread if it is not running. */
    public synchronized void wakeUp() {
        woken = true;
        notifyAll();
        if (getState() == State.NEW) {
            start();
        }
    }

    /** One pass over every module's records. */
    public void uploadAll() {
        for (UploadTask task : tasks) {
            task.upload();
        }
    }

    @Override
    public void run() {
        try {
            while (true) {
                synchronized (this) {
                    if (!woken) {
                        wait(5 * 60 * 1000L);
                    }
                    woken = false;
                }
                if (AppApplication.isAutoUploadEnabled()) {
                    uploadAll();
                }
            }
        } catch (InterruptedException e) {
            // the app is closing
        }
    }
}
