package app.image;

import org.opencv.core.CvType;

/**
 * The OpenCV type of the camera frames: bitmapToMat gives four 8-bit channels.
 */
public class ImageConfig {

    public static int matType = CvType.CV_8UC4;
}
