/*
 * Runs a background loop that takes camera frames from the callback, turns each new frame into
 * grayscale and then a binary mask, and passes the mask as a row array to CrackDrawer.detectLine.
 * When a line is found, it averages the computed length over a ten-slot ring buffer and maps the
 * average through InterpolationUtil.interpolate. The constructor loads calibration settings into
 * static InterpolationUtil tables before the task runs. Each processed frame is published, and
 * onProgressUpdate hands it to the callback on the UI thread. The loop ends once stopped is set,
 * and then the two reused Mats are released.
 */
package app.cky.detect;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.SystemClock;

import java.text.SimpleDateFormat;

import app.ixdatia.CrackDrawer;
import app.ixdatia.InterpolationUtil;
import app.format.DataManager;
import app.session.AppApplication;
import app.util.DateUtil;
import app.image.ImageConfig;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class DetectTask extends AsyncTask<Object, Object, Object> {
    public DetectCallback view;
    public Context context;

    /**
     * Result of the most recent detectLine call; element 0 equal to 1 is treated as a detected
     * line.
     */
    public int[] lastLabels = null;
    /**
     * Passed to detectLine on every frame and reset to half of curveSize together with
     * stableFrames.
     */
    public int searchWidth = 0;
    public int stableFrames = 0;

    /**
     * Ring buffer of the last ten raw lengths; zero entries count as empty slots and are left out
     * of the average.
     */
    public double[] history;

    /**
     * Volatile because another thread sets it to end the loop in doInBackground.
     */
    public volatile boolean stopped = false;

    /**
     * Binarization threshold; starts at 80 and is recomputed from each detected length for the
     * next frame.
     */
    public Integer threshold = null;
    public Integer baseline = 0;
    public int pixelMm = 0;

    public long lastDetectTime = 0;

    @Override
    public Object doInBackground(Object... objs) {
        int frameNum = 0;
        int historyIndex = 0;
        Bitmap origin, output;
        byte[][] array = null;
        byte[] bytes = null;
        // Both Mats are reused for every frame and are released only after the loop ends.
        Mat sourceMat = new Mat(InterpolationUtil.curveSize, InterpolationUtil.curveIndex, ImageConfig.matType);
        Mat outputMat = Mat.zeros(sourceMat.size(), ImageConfig.matType);
        for (int[] labels; !this.stopped; labels = null) {
            origin = view.getCurrentFrame();
            // With no frame or a camera state of 8, the loop waits 300 ms before asking again.
            if (origin == null || view.getCameraState() == 8) {
                SystemClock.sleep(300);
            } else {
                long now = System.currentTimeMillis();
                int newFrameNum = origin.hashCode();
                // An equal hashCode is taken as the same frame, so the loop waits 50 ms instead of
                // processing it twice.
                if (frameNum == newFrameNum) {
                    SystemClock.sleep(50);
                    continue;
                } else {
                    frameNum = newFrameNum;
                    Utils.bitmapToMat(origin, sourceMat);
                    // 图像处理及二值化
                    Imgproc.cvtColor(sourceMat, outputMat, Imgproc.COLOR_RGBA2GRAY);
                    // Type 0 is binary thresholding: pixels above threshold become 255 and the
                    // rest 0, written back into sourceMat.
                    Imgproc.threshold(outputMat, sourceMat, this.threshold, 255, 0);

                    output = Bitmap.createBitmap(sourceMat.cols(), sourceMat.rows(), Bitmap.Config.ARGB_8888);
                    Utils.matToBitmap(sourceMat, output);

                    Bitmap temp1 = Bitmap.createBitmap(sourceMat.cols(), sourceMat.rows(), Bitmap.Config.ARGB_8888);
                    int w1 = sourceMat.cols();
                    int h1 = sourceMat.rows();

                    // The buffers are sized from the first mask and never reallocated, so later
                    // frames must have the same size.
                    if (array == null) {
                        array = new byte[h1][w1];
                        bytes = new byte[(int) sourceMat.total()];
                    }
                    sourceMat.get(0, 0, bytes);
                    // The single-channel mask is split into rows; with 640 columns, row j starts
                    // at byte j*640 of bytes.
                    for (int j = 0; j < h1; j++) {// 行扫描
                        System.arraycopy(bytes, j * w1, array[j], 0, w1);
                    }
                    labels = this.lastLabels = CrackDrawer.detectLine(array, stableFrames, this.searchWidth);

                    double distance = 0.0D;
                    if (this.lastLabels[0] == 1) {
                        double length = CrackDrawer.computeLength(this.lastLabels, DetectTask.this.pixelMm, DetectTask.this.baseline);

                        // The index wraps to 0 after slot 9, so the oldest length is overwritten.
                        history[historyIndex++] = length;
                        if (historyIndex == history.length) {
                            historyIndex = 0;
                        }
                        double len = 0;
                        int e = 0;
                        // Example: stored lengths 1.2, 1.4 and 1.3 with seven zero slots give e=3
                        // and len=3.9, so the mean is 1.3.
                        for (int j = 0; j < history.length; j++) {
                            if (history[j] != 0) {
                                ++e;
                                len += history[j];
                            }
                        }
                        if (e != 0) {
                            distance = DataManager.round(len / e, 2);
                        }

                        distance = InterpolationUtil.interpolate(distance);
                        // The next threshold comes from the raw length of this frame, not from the
                        // averaged distance.
                        this.threshold = CrackDrawer.computeThreshold(length);
                    } else {
                        // Resets the search once stableFrames is positive and more than 3000 ms
                        // have passed since lastDetectTime.
                        if (this.stableFrames > 0 && System.currentTimeMillis() - this.lastDetectTime > 3000) {
                            this.stableFrames = 0;
                            this.searchWidth = InterpolationUtil.curveSize / 2;
                        }
                    }

                    CrackDrawer.drawMeasureInfo(context.getResources(), this.lastLabels, temp1, view.getZenleviaObject(), distance);
                    // The argument order must match the indexes 0 to 4 cast in onProgressUpdate;
                    // distance is boxed to Double.
                    publishProgress(origin, output, temp1, this.lastLabels, distance);
                } // end if
            }// end if
        }
        sourceMat.release();
        outputMat.release();
        return null;
    }

    @Override
    public void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
        this.view.showSourceImage((Bitmap) values[0]);
        this.view.showMaskImage((Bitmap) values[1]);
        this.view.showOutputImage((Bitmap) values[2]);
        this.view.showMeasurement((int[]) values[3], (Double) values[4]);
    }

    public DetectTask(Context context, DetectCallback view) {
        this.view = view;
        this.context = context;
        this.searchWidth = InterpolationUtil.curveSize / 2;
        this.stableFrames = 0;

        history = new double[10];
        threshold = 80;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        pixelMm = AppApplication.getIntSetting("cky_bdwd", 0);
        String temp = AppApplication.getStringSetting("cky_bdjg", "");
        // The calibration tables come from comma-separated settings and are stored in static
        // fields of InterpolationUtil. An empty setting, before any calibration, keeps the
        // current table.
        String[] array;
        if (DateUtil.isNotEmpty(temp)) {
            // Double.parseDouble throws NumberFormatException on a malformed entry, and nothing
            // here catches it.
            array = temp.split(",");
            InterpolationUtil.yTable = new double[array.length];
            for (int i = 0; i < array.length; i++) {
                InterpolationUtil.yTable[i] = Double.parseDouble(array[i]);
            }
        }
        temp = AppApplication.getStringSetting("cky_bdyb", "");
        if (DateUtil.isNotEmpty(temp)) {
            array = temp.split(",");
            InterpolationUtil.xTable = new double[array.length];
            for (int i = 0; i < array.length; i++) {
                InterpolationUtil.xTable[i] = Double.parseDouble(array[i]);
            }
        }

        temp = AppApplication.getStringSetting("cky_bdjg_yuanshi", "");
        if (DateUtil.isNotEmpty(temp)) {
            array = temp.split(",");
            InterpolationUtil.buffer = new double[array.length];
            for (int i = 0; i < array.length; i++) {
                InterpolationUtil.buffer[i] = Double.parseDouble(array[i]);
            }
        }
    }
}
