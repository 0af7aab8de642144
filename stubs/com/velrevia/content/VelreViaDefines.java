package com.velrevia.content;

import com.velrevia.tools.Packet;

/**
 * Stand-in for the camera SDK's frame headers (not served): 16-byte little-endian headers read
 * from the start of the given bytes.
 */
public class VelreViaDefines {

    /** A live or recorded frame's header: flag, payload length, time stamp, video frame type. */
    public static class HI_P2P_S_AVFrame {
        public int u32AVFrameFlag;
        public int u32AVFrameLen;
        public int u32AVFramePTS;
        public int u32VFrameType;

        public HI_P2P_S_AVFrame(byte[] data) {
            u32AVFrameFlag = Packet.byteArrayToInt_Little(data, 0);
            u32AVFrameLen = Packet.byteArrayToInt_Little(data, 4);
            u32AVFramePTS = Packet.byteArrayToInt_Little(data, 8);
            u32VFrameType = Packet.byteArrayToInt_Little(data, 12);
        }

        public static int sizeof() {
            return 16;
        }
    }

    /** The newer frame header: flag, time stamp, video frame type, first/last-part flag. */
    public static class HI_S_AVFrame_New {
        public int u32AVFrameFlag;
        public int u32AVFramePTS;
        public int u32VFrameType;
        public int u32AVStartEndFlag;

        public HI_S_AVFrame_New(byte[] data) {
            u32AVFrameFlag = Packet.byteArrayToInt_Little(data, 0);
            u32AVFramePTS = Packet.byteArrayToInt_Little(data, 4);
            u32VFrameType = Packet.byteArrayToInt_Little(data, 8);
            u32AVStartEndFlag = Packet.byteArrayToInt_Little(data, 12);
        }

        public static int sizeof() {
            return 16;
        }
    }

    /** The header of a file downloaded from the camera's storage. */
    public static class HI_Oss_DownLoad2File {
        public final byte[] data;

        public HI_Oss_DownLoad2File(byte[] data) {
            this.data = data;
        }
    }
}
