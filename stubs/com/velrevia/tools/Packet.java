package com.velrevia.tools;

/**
 * Stand-in for the camera SDK's byte helpers (not served): little-endian reads and buffers.
 */
public class Packet {

    public static int byteArrayToInt_Little(byte[] bytes, int offset) {
        return (bytes[offset] & 0xFF) | (bytes[offset + 1] & 0xFF) << 8 | (bytes[offset + 2] & 0xFF) << 16 | (bytes[offset + 3] & 0xFF) << 24;
    }

    public static short byteArrayToShort_Little(byte[] bytes, int offset) {
        return (short) ((bytes[offset] & 0xFF) | (bytes[offset + 1] & 0xFF) << 8);
    }

    /** A zeroed buffer, or null when it cannot be had. */
    public static byte[] MallocByte(int size) {
        try {
            return new byte[size];
        } catch (OutOfMemoryError | NegativeArraySizeException e) {
            return null;
        }
    }
}
