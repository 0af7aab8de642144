/*
 * Lets the detection task pull the current frame, camera state and object from a view, and push
 * back images and measurement results.
 */
package app.cky.detect;

import android.graphics.Bitmap;

import com.dorbeza.lrapp.cky.object.CkyZenleviaObject;

public interface DetectCallback {

    void showOutputImage(Bitmap bmp);

    void showMaskImage(Bitmap bmp);

    void showSourceImage(Bitmap bmp);

    void showMeasurement(int[] params, double len);

    /**
     * 获取当前帧
     */
    Bitmap getCurrentFrame();

    /**
     * 获取当前相机状态
     */
    int getCameraState();

    /**
     * 获取构件对象
     */
    CkyZenleviaObject getZenleviaObject();
}
