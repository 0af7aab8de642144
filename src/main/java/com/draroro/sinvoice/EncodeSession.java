/*
 * Holds the settings of one encoding session, filled by its constructor with status fixed at 2.
 */
package com.draroro.sinvoice;

import android.content.Context;

public class EncodeSession {
    public boolean enabled;
    public Context context;
    public int sampleRate;
    public int status;
    public int bufferSize;
    public StateListener listener;
    public ControllerRef controller;

    /**
     * channelConfig and audioFormat are accepted but not stored; enabled stays false and listener
     * null until assigned.
     */
    public EncodeSession(Context context, ControllerRef controller,
                         int sampleRate, int channelConfig, int audioFormat, int bufferSize) {
        super();
        this.sampleRate = sampleRate;
        this.bufferSize = bufferSize;
        this.controller = controller;
        this.status = 2;
        this.context = context;
    }

    public interface StateListener {
    }

    public interface ControllerRef {
    }
}
