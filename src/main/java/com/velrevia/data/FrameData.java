package com.velrevia.data;

import com.velrevia.content.VelreViaDefines;
import com.velrevia.tools.Packet;

import java.io.Serializable;

public class FrameData implements Serializable {
    public VelreViaDefines.HI_P2P_S_AVFrame head = null;
    public byte[] frmData = null;
    public int flag = 0;
    public int frmsize = 0;

    public FrameData(VelreViaDefines.HI_P2P_S_AVFrame head, byte[] frmData, int frmsize) {
        this.head = head;
        this.frmsize = frmsize;
        this.frmData = frmData;
        this.flag = head.u32AVFrameFlag;
    }

    /**
     * len is the full byte count including the header; a header of size H with len H+1000 gives
     * frmsize 1000.
     */
    public FrameData(byte[] data, int len) {
        if (data == null) {
            flag = 0;
            frmsize = 0;
            return;
        }

        // Marker values arrive in len, not in the bytes; head stays null, so getTimeStamp returns
        // 0 and isIFrame returns false for them.
        if (len == 0x46000000 || len == 0x46000001
                || len == 0x46000002) {
            flag = len;
            frmsize = len;
            return;
        } else {
            // If the header flag matches none of the cases below, head is kept but flag stays 0
            // and frmData stays null.
            head = new VelreViaDefines.HI_P2P_S_AVFrame(data);
            if (head.u32AVFrameFlag == 0x46565848) {
                frmsize = len - VelreViaDefines.HI_P2P_S_AVFrame.sizeof();
                frmData = Packet.MallocByte(frmsize);
                // On allocation failure the frame is marked empty rather than left half-filled.
                if (frmData == null) {
                    flag = 0;
                    frmsize = 0;
                    return;
                }
                System.arraycopy(data, VelreViaDefines.HI_P2P_S_AVFrame.sizeof(), frmData, 0, frmsize);
                flag = 0x46565848;
            } else if (head.u32AVFrameFlag == 0x46415848
                    || head.u32AVFrameFlag == 0x43215678) {
                frmsize = len - VelreViaDefines.HI_P2P_S_AVFrame.sizeof();
                frmData = Packet.MallocByte(frmsize);
                if (frmData == null) {
                    flag = 0;
                    frmsize = 0;
                    return;
                }
                System.arraycopy(data, VelreViaDefines.HI_P2P_S_AVFrame.sizeof(), frmData, 0, frmsize);
                flag = head.u32AVFrameFlag;
            } else if (head.u32AVFrameFlag == 0x46000003) {
                frmsize = len - VelreViaDefines.HI_P2P_S_AVFrame.sizeof();
                frmData = Packet.MallocByte(frmsize);
                if (frmData == null) {
                    flag = 0;
                    frmsize = 0;
                    return;
                }
                System.arraycopy(data, VelreViaDefines.HI_P2P_S_AVFrame.sizeof(), frmData, 0, frmsize);
                flag = head.u32AVFrameFlag;
            }
        }

    }

    public int getFrameFlag() {
        return flag;
    }

    public int getFrmSize() {
        return frmsize;
    }

    public int getTimeStamp() {
        if (head == null)
            return 0;
        return head.u32AVFramePTS;
    }

    public boolean isIFrame() {
        if (head == null)
            return false;

        // A key frame is one whose video type has its low bit set or equals one of the marker
        // values.
        int flag = head.u32VFrameType;
        if ((flag & 1) == 1 || flag == 0x46000002
                || flag == 0x46000000
                || flag == 0x46000003)
            return true;

        return false;
    }
}
