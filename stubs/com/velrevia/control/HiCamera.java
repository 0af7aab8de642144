package com.velrevia.control;

import android.content.Context;

import com.velrevia.callback.ICameraIOSessionCallback;
import com.velrevia.callback.ICameraYUVCallback;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * Stand-in for the Wi-Fi camera SDK's camera (not served; the camera is a device). connect logs in
 * (session state 4 to the session listener); the live show sends the picture the camera looks at,
 * {@link #scene} (an image file the caller names), as planar I420 1920x1080 frames, ten a second.
 */
public class HiCamera {

    /** What the camera looks at. */
    public static volatile File scene;

    public int mSessionHandle = -1;
    private final String uid;
    private volatile int connectState;
    private volatile ICameraIOSessionCallback sessionListener;
    private volatile ICameraYUVCallback yuvListener;
    private volatile Thread liveShow;

    public HiCamera(Context context, String uid, String user, String password) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public int getConnectState() {
        return connectState;
    }

    public void connect() {
        new Thread(() -> {
            connectState = 4;
            mSessionHandle = 1;
            ICameraIOSessionCallback listener = sessionListener;
            if (listener != null) {
                listener.receiveSessionState(this, 4);
            }
        }, "HiCamera").start();
    }

    public void disconnect(int reason) {
        connectState = 0;
        mSessionHandle = -1;
        liveShow = null;
    }

    public void registerIOSessionListener(ICameraIOSessionCallback listener) {
        sessionListener = listener;
    }

    public void unregisterIOSessionListener() {
        sessionListener = null;
    }

    public void registerYUVDataListener(ICameraYUVCallback listener) {
        yuvListener = listener;
    }

    public void unregisterYUVDataListener() {
        yuvListener = null;
    }

    public void unregisterDownloadListener() {
    }

    public void unregisterPlayStateListener() {
    }

    public void startLiveShow(int quality, HiGLMonitor monitor) {
        Thread show = new Thread(() -> {
            while (liveShow == Thread.currentThread()) {
                ICameraYUVCallback listener = yuvListener;
                byte[] frame = scene == null ? null : frame(scene);
                if (listener != null && frame != null) {
                    listener.callbackYUVData(this, frame, frame.length);
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "HiCamera live");
        liveShow = show;
        show.start();
    }

    /** The picture scaled to 1920x1080 in I420 (BT.601), or null when it can't be read. */
    private static byte[] frame(File picture) {
        int w = 1920;
        int h = 1080;
        BufferedImage image;
        try {
            image = ImageIO.read(picture);
        } catch (java.io.IOException e) {
            return null;
        }
        if (image == null) {
            return null;
        }
        byte[] yuv = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int rgb = image.getRGB(x * image.getWidth() / w, y * image.getHeight() / h);
                int r = rgb >> 16 & 0xFF;
                int g = rgb >> 8 & 0xFF;
                int b = rgb & 0xFF;
                yuv[y * w + x] = (byte) ((66 * r + 129 * g + 25 * b + 128 >> 8) + 16);
                if (y % 2 == 0 && x % 2 == 0) {
                    int i = (y / 2) * (w / 2) + x / 2;
                    yuv[w * h + i] = (byte) ((-38 * r - 74 * g + 112 * b + 128 >> 8) + 128);
                    yuv[w * h * 5 / 4 + i] = (byte) ((112 * r - 94 * g - 18 * b + 128 >> 8) + 128);
                }
            }
        }
        return yuv;
    }
}
