package com.velrevia.callback;

import com.velrevia.control.HiCamera;

/**
 * Stand-in for the camera SDK's session callback (not served): state 4 is logged in and ready.
 */
public interface ICameraIOSessionCallback {

    void receiveSessionState(HiCamera camera, int state);

    void receiveIOCtrlData(HiCamera camera, int avChannel, byte[] data, int type);
}
