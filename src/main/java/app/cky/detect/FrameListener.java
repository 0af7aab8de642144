package app.cky.detect;

/**
 * Hears the collector's frames (0x40, length, code at [3], ..., checksum) from FrameReceiver.
 */
public abstract class FrameListener {

    public abstract void onFrame(byte[] frame);
}
