/*
 * Runs a background loop that takes camera frames from the host and makes each one grayscale and
 * binary at the current threshold. It runs CrackDrawer line detection on the pixel rows and
 * publishes frames, mask and measurement to the UI thread. When a line is found, the measured
 * length sets the threshold for the next frame. The constructor first loads the calibration tables
 * from settings into the static InterpolationUtil arrays. The loop runs until stopped is set.
 */
package app.cky.detect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.AsyncTask;
import android.os.SystemClock;

import app.ixdatia.BitmapMerger;
import app.ixdatia.CrackDrawer;
import app.ixdatia.InterpolationUtil;
import app.image.ImageConfig;
import app.session.AppApplication;
import app.util.DateUtil;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class ImageProcessTask extends AsyncTask<Object, Object, Object> {

    /**
     * Starts at 80 and is replaced after each frame in which a line is detected.
     */
    public Integer threshold;

    public DetectCallback host;

    /**
     * Half of InterpolationUtil.curveSize, passed to detectLine.
     */
    public int halfSize;

    /**
     * Set from another thread to end doInBackground. volatile makes the loop see the change.
     */
    public volatile boolean stopped = false;

    public Paint textPaint;

    public Paint fillPaint;

    public ImageProcessTask(DetectCallback host) {
        this.host = host;
        halfSize = InterpolationUtil.curveSize / 2;
        threshold = 80;

        textPaint = new Paint();
        textPaint.setTextSize(100);
        textPaint.setColor(Color.RED);

        Path mPath = new Path();
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);//填充类型
        fillPaint.setColor(Color.BLUE);//填充的颜色
        fillPaint.setAntiAlias(true);

        Canvas canvas = new Canvas();



        // Each non-empty setting is parsed as comma-separated doubles, so "0.5,1.5" becomes {0.5,
        // 1.5}. An entry that is not a number makes the constructor throw NumberFormatException.
        String tableY = AppApplication.getStringSetting("cky_bdjg", "");
        if (DateUtil.isNotEmpty(tableY)) {
            String arr[] = tableY.split(",");
            InterpolationUtil.yTable = new double[arr.length];
            for (int i = 0; i < arr.length; i++) {
                InterpolationUtil.yTable[i] = Double.parseDouble(arr[i]);
            }
        }

        String tableX = AppApplication.getStringSetting("cky_bdyb", "");
        if (DateUtil.isNotEmpty(tableX)) {
            String arr[] = tableX.split(",");
            InterpolationUtil.xTable = new double[arr.length];
            for (int i = 0; i < arr.length; i++) {
                InterpolationUtil.xTable[i] = Double.parseDouble(arr[i]);
            }
        }


        String bufferStr = AppApplication.getStringSetting("cky_bdjg_yuanshi", "");
        if (DateUtil.isNotEmpty(bufferStr)) {
            String arr[] = bufferStr.split(",");
            InterpolationUtil.buffer = new double[arr.length];
            for (int i = 0; i < arr.length; i++) {
                InterpolationUtil.buffer[i] = Double.parseDouble(arr[i]);
            }
        }
    }


    @Override
    public Object doInBackground(Object... params) {
        int matType = ImageConfig.matType;
        // Both Mats are allocated once and reused for every frame, then released after the loop
        // ends.
        Mat source = new Mat(InterpolationUtil.curveSize, InterpolationUtil.curveIndex, matType);
        Mat destination = Mat.zeros(source.size(), matType);
        while (!ImageProcessTask.this.stopped) {
            Bitmap currentFrame = host.getCurrentFrame();
            // Waits 300 ms while there is no frame or the host reports camera state 8.
            if (currentFrame == null || host.getCameraState() == 8) {
                SystemClock.sleep(300);
                continue;
            }
            long t1 = System.currentTimeMillis();
            Utils.bitmapToMat(currentFrame, source);
            // The two Mats swap roles: the gray image goes into destination, and the binary image
            // goes back into source.
            Imgproc.cvtColor(source, destination, Imgproc.COLOR_RGBA2GRAY);
            // Type 0 is OpenCV's THRESH_BINARY, so pixels above threshold become 255 and all
            // others become 0.
            Imgproc.threshold(destination, source, threshold, 255, 0);

            // New bitmaps are made each frame because they are handed to the UI thread through
            // publishProgress.
            Bitmap customFrame = Bitmap.createBitmap(source.cols(), source.rows(), Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(source, customFrame);
            Bitmap mask = Bitmap.createBitmap(source.cols(), source.rows(), Bitmap.Config.ARGB_8888);
            int mergeFlag = BitmapMerger.mergeFlag;
            int cols = source.cols();
            int rows = source.rows();
            // copy the binary image row by row into a 2D array
            byte[][] pixels = new byte[rows][cols];
            // One byte per pixel of the single-channel result. Row r starts at offset r*cols, so
            // with 4 columns row 2 starts at byte 8.
            byte[] data = new byte[(int) source.total()];
            source.get(0, 0, data);
            for (int row = 0; row < rows; row++) {
                System.arraycopy(data, row * cols, pixels[row], 0, cols);
            }
            int[] result = CrackDrawer.detectLine(pixels, 0, halfSize);
            double length = 0.0d;
            // result[0] == 1 marks a detection. Only then are the length, the overlay and the next
            // threshold computed, so on a miss the length stays 0.0.
            if (result[0] == 1) {
                length = CrackDrawer.computeLength(result, 0, 0);
                int tmpThreshold = threshold;
                CrackDrawer.drawCrackOverlay(result, mask);
                threshold = CrackDrawer.computeThreshold(length);
            }
            publishProgress(currentFrame, customFrame, mask, result, length);
            try {
                // Pauses 100 ms between processed frames.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        source.release();
        destination.release();

        return null;
    }


    @Override
    public void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
        host.showSourceImage((Bitmap) values[0]);
        host.showMaskImage((Bitmap) values[1]);
        host.showOutputImage((Bitmap) values[2]);
        host.showMeasurement((int[]) values[3], (Double) values[4]);
    }

}
