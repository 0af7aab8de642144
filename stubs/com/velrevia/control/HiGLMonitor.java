package com.velrevia.control;

import android.content.Context;

/**
 * Stand-in for the camera SDK's GL preview (not served): the app draws the frames itself, so this
 * only stands where the live show asks for a monitor.
 */
public class HiGLMonitor {

    public HiGLMonitor(Context context) {
    }
}
