package com.velrevia.control;

/**
 * Stand-in for the Wi-Fi camera SDK's camera (not served): its id and session handle.
 */
public class HiCamera {

    public int mSessionHandle = -1;
    private final String uid;

    public HiCamera(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
