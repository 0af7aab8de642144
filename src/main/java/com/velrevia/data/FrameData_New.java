package com.velrevia.data;

import com.velrevia.content.VelreViaDefines;
import com.velrevia.tools.Packet;

import java.io.Serializable;

public class FrameData_New implements Serializable {
    public VelreViaDefines.HI_S_AVFrame_New head = null;
    public byte[] frmData = null;
    public int flag = 0;
    public int frmsize = 0;
    /**
     * Copied from the header for every parsed input, including ones whose frame flag was not
     * recognised.
     */
    public int EndFlag=0;

    public FrameData_New(VelreViaDefines.HI_S_AVFrame_New head, byte[] frmData, int frmsize) {
        this.head = head;
        this.frmsize = frmsize;
        this.frmData = frmData;
        this.flag = head.u32AVFrameFlag;
    }

    public FrameData_New(byte[] data, int len) {
        if (data == null) {
            flag = 0;
            frmsize = 0;
            return;
        }

        // Marker values come through len; such frames carry no header or payload.
        if (len == 0x46000000 || len == 0x46000001
                || len == 0x46000002) {
            flag = len;
            frmsize = len;
            return;
        } else {
            // The header is read from the start of data, and the payload begins at sizeof().
            head = new VelreViaDefines.HI_S_AVFrame_New(data);
            if (head.u32AVFrameFlag == 0x46565848) {
                frmsize = len - VelreViaDefines.HI_S_AVFrame_New.sizeof();
                // A null result here turns the frame into an empty one with flag and frmsize 0.
                frmData = Packet.MallocByte(frmsize);
                if (frmData == null) {
                    flag = 0;
                    frmsize = 0;
                    return;
                }
                System.arraycopy(data, VelreViaDefines.HI_S_AVFrame_New.sizeof(), frmData, 0, frmsize);
                flag = 0x46565848;
            } else if (head.u32AVFrameFlag == 0x46415848
                    || head.u32AVFrameFlag == 0x43215678) {
                frmsize = len - VelreViaDefines.HI_S_AVFrame_New.sizeof();
                frmData = Packet.MallocByte(frmsize);
                if (frmData == null) {
                    flag = 0;
                    frmsize = 0;
                    return;
                }
                System.arraycopy(data, VelreViaDefines.HI_S_AVFrame_New.sizeof(), frmData, 0, frmsize);
                flag = head.u32AVFrameFlag;
            } else if (head.u32AVFrameFlag == 0x46000003) {
                frmsize = len - VelreViaDefines.HI_S_AVFrame_New.sizeof();
                frmData = Packet.MallocByte(frmsize);
                if (frmData == null) {
                    flag = 0;
                    frmsize = 0;
                    return;
                }
                System.arraycopy(data, VelreViaDefines.HI_S_AVFrame_New.sizeof(), frmData, 0, frmsize);
                flag = head.u32AVFrameFlag;
            }
            // Runs after every branch above, including an unrecognised flag, so head is always
            // non-null at this point.
            EndFlag=head.u32AVStartEndFlag;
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

    /**
     * Returns false when there is no header, so marker-only frames never count as key frames here.
     */
    public boolean isIFrame() {
        if (head == null)
            return false;
        int flag = head.u32VFrameType;
        if ((flag & 1) == 1 || flag == 0x46000002
                || flag == 0x46000000
                || flag == 0x46000003)
            return true;

        return false;
    }
}
