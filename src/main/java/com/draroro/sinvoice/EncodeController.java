/*
 * Owns a VoiceEncoder built with this object as its host and tracks a state code that starts at 2.
 * stop acts only in state 1, where it resets the code to 2 and pushes null into the callback's
 * reader queue.
 */
package com.draroro.sinvoice;

import buffer.BufferQueue;
import app.format.DataManager;

import android.content.Context;

public class EncodeController implements VoiceEncoder.EncoderHost {
    public int state = 2;
    public Context context;
    public SessionHandle session;
    public EncodeCallback callback;
    public VoiceEncoder encoder;

    public interface SessionHandle {
    }

    public interface EncodeCallback {
    }

    public EncodeController(EncodeCallback callback) {
        this.callback = callback;
        encoder = new VoiceEncoder(this);
    }

    public void stop() {
        DataManager.debug("Encoder", "stop start");
        if (1 == state) {
            state = 2;
            DataManager.debug("wanglei", "encode stop SV");
            // Casts callback to CallbackHandler, so a callback of any other type throws
            // ClassCastException here.
            BufferQueue localBufferQueue = ((CallbackHandler) callback).reader.queue;
            if (localBufferQueue != null)
                localBufferQueue.putFull(null);
            else
                DataManager.error("BufferQueue", "putFull queue is null");
        }
        DataManager.debug("Encoder", "stop end");
    }
}
