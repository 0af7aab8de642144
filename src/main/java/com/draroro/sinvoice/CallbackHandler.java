package com.draroro.sinvoice;

import buffer.BufferQueue;

/**
 * Hears the sound encoder; its reader takes the encoded buffers from the queue.
 */
public class CallbackHandler implements EncodeController.EncodeCallback {

    public final Reader reader = new Reader();

    public static class Reader {
        public BufferQueue queue = new BufferQueue();
    }
}
