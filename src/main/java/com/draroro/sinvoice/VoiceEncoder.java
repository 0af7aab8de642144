/*
 * Declares native methods for the sound encoder; each throws UnsatisfiedLinkError unless a native
 * library providing it is loaded, and the constructor discards its host.
 */
package com.draroro.sinvoice;

import android.content.Context;

public class VoiceEncoder {
    public VoiceEncoder(EncoderHost host) {
    }

    public native void startSV(int payloadSize, int rateIndex);

    public native void genRate(int[] rate, int countSize);

    public native void stopSV();

    public native void initSV(Context context, String HZHead, String HZContent);

    public native void uninitSV();

    public interface EncoderHost {
    }
}
