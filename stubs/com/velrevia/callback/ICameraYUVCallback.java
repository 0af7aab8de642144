package com.velrevia.callback;

import com.velrevia.control.HiCamera;

/**
 * Stand-in for the camera SDK's live-frame callback (not served): planar I420 frames.
 */
public interface ICameraYUVCallback {

    void callbackYUVData(HiCamera camera, byte[] yuv, int length);
}
