/*
 * Runs a device update on its own thread and reports each stage to the handler as a message code:
 * 101 device connect, 102 server connect, 103 no newer version, 104 download, 105 sending with
 * progress, 108 success, 109 failure and 110 server error. run reads the model and version from
 * the device, fetches the server version, and downloads the patch only when the server version is
 * newer. It then stops FrameReceiver, streams the patch in 128-byte packets and sends an end
 * command. Every frame starts with 0x40 and a command byte, and ends with the low 8 bits of the
 * sum of the bytes before it.
 */
package app.ixdatia;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.error.ApiException;
import app.cky.detect.BluetoothService;
import app.cky.detect.DeviceProtocol;
import app.cky.detect.FrameReceiver;
import q5.HexUtils;
import app.util.DateUtil;
import app.util.HttpClient;

public class UpdateThread extends Thread {
    public static final String TAG = UpdateThread.class.getName();
    public Handler handler;
    /**
     * #xinghao# is replaced by the model read from the device; in patchUrl, #version# is replaced
     * by the server's version string.
     */
    public String versionUrl = HttpClient.baseUrl + "update/cky/#xinghao#/version.txt";
    public String patchUrl = HttpClient.baseUrl + "update/cky/#xinghao#/patch_#version#";

    public UpdateThread(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        super.run();
        try {
            Thread.sleep(1000);
            Message msg = handler.obtainMessage(101); //友好提示连接设备
            msg.sendToTarget();

            DeviceProtocol dp = new DeviceProtocol();
            // The version query is tried twice. The reply must have exactly three fields: index 0
            // is the model and index 2 is the current version.
            String[] info = dp.getVersionInfo();
            if (info == null || info.length != 3)
                info = dp.getVersionInfo();
            if (info == null || info.length != 3) {
                msg = handler.obtainMessage(109);
                msg.sendToTarget();
                return;
            }

            String xinghao = info[0];
            String oldVersion = info[2];
            if (DateUtil.isBlank(oldVersion)) {
                msg = handler.obtainMessage(109); //连接失败
                msg.sendToTarget();
                return;
            }

            msg = handler.obtainMessage(102); //友好提示连接服务器
            msg.sendToTarget();

            //读取服务器版本号
            String remoteVersion = HttpClient.getString(versionUrl.replace("#xinghao#", xinghao), 20);
            // A version on either side that does not split into three parts counts as not newer,
            // so the thread reports 103 and stops.
            if (!isNewerVersion(oldVersion, remoteVersion)) {
                msg = handler.obtainMessage(103);
                msg.sendToTarget();
                return;
            }

            msg = handler.obtainMessage(104); //友好提示开始更新补丁
            msg.sendToTarget();

            // 下载补丁文件
            String url = patchUrl.replace("#xinghao#", xinghao).replace("#version#", remoteVersion);
            byte[] patch = HttpClient.getBytes(url);

            msg = handler.obtainMessage(105); //开始发指令到设备
            msg.sendToTarget();

            if (!dp.isDeviceEnabled()) {
                msg = handler.obtainMessage(109);
                msg.sendToTarget();
                return;
            }

            // The frame receiver is stopped and the thread pauses two seconds before any patch
            // frame is sent; the replies below are then read directly from BluetoothService.
            FrameReceiver.getInstance().stopReceiving();
            Thread.sleep(2000);

            if (!sendPatch(patch)) {
                msg = handler.obtainMessage(109); //更新失败
                msg.sendToTarget();
                return;
            }

            if (checkEndResponse()) {
                msg = handler.obtainMessage(108); //更新成功
                msg.sendToTarget();
            } else {
                msg = handler.obtainMessage(109); //更新失败
                msg.sendToTarget();
            }
        } catch (ApiException e) {
            Message msg = handler.obtainMessage(110); //服务器连接失败
            msg.sendToTarget();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public final boolean checkEndResponse() {
        // The end frame is 40 17 57: 0x40 + 0x17 = 0x57, and the checksum slot is still zero while
        // it is summed.
        byte[] refer = new byte[1];
        refer[0] = (byte) 0x17;
        byte[] request = new byte[2 + refer.length];
        int sum = 0;
        request[0] = (byte) 0x40;
        System.arraycopy(refer, 0, request, 1, refer.length);
        for (int j = 0; j < request.length; j++) {
            sum += request[j];
        }
        request[request.length - 1] = (byte) sum;
        Log.e(TAG, "发送文件结束指令：" + HexUtils.toHexString(request));

        //发送指令
        BluetoothService.instance.sendCommand(request);
        //读结果数据
        byte[] response = new byte[4];
        try {
            // This reply is read straight from receiveBuffer without waiting for a 0x40 start
            // byte. Success needs byte 1 to be 0x18 and byte 2 to be 0x01; if the read is
            // interrupted, the bytes stay zero and the method returns false.
            BluetoothService.instance.receiveBuffer.read(response);
            Log.e(TAG, "发送文件结束指令结果：" + HexUtils.toHexString(response));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        //验证结果数据
        if (response[1] != 0x18 || response[2] != 0x01) {
            return false;
        }
        return true;
    }

    public final boolean sendPatch(byte[] patch) {
        int max = 128;
        // The packet count rounds up. A 300-byte patch gives packets of 128, 128 and 44 bytes,
        // with progress messages of 33, 66 and 100.
        int totalCount = patch.length / max;
        if (patch.length % max != 0) totalCount += 1;
        for (int i = 0; i < totalCount; i++) {
            int progress = (i + 1) * 100 / totalCount;
            Message msg = handler.obtainMessage(105); //更新进度
            msg.getData().putInt("progress", progress);
            msg.sendToTarget();

            int size = max;
            if (patch.length - i * max < 128)
                size = patch.length - i * max;

            //构造数据包
            int sum = 0;
            // Layout: 0x40, command 0x15, a two-byte big-endian payload length, a one-byte
            // sequence number starting at 1 (as a byte it wraps to 0 after 255), the payload, then
            // the checksum.
            byte[] packet = new byte[5 + size + 1];
            packet[0] = 0x40;
            packet[1] = 0x15;
            packet[2] = (byte) ((size >>> 8) & 0xff);
            packet[3] = (byte) (size & 0xff);
            packet[4] = (byte) (i + 1);
            System.arraycopy(patch, i * max, packet, 5, size);
            // Bytes are summed as signed Java values; keeping the low 8 bits gives the same result
            // as an unsigned sum modulo 256.
            for (int j = 0; j < packet.length - 1; j++) {
                sum += packet[j];
            }
            packet[packet.length - 1] = (byte) (sum & 0xff);

            try {
                //发送数据包
                Log.e(TAG, "发送数据包：" + HexUtils.toHexString(packet));
                BluetoothService.instance.sendCommand(packet);
                //读取响应数据
                byte[] response = new byte[4];
                readPacket(response);
                Log.e(TAG, "发送数据包结果：" + HexUtils.toHexString(response));

                //检查响应码
                if (response[1] != 0x16) {
                    Log.e(TAG, "发送数据包错误：" + HexUtils.toHexString(response));
                    return false;
                }
            } catch (InterruptedException e) {
                Log.e(TAG, "", e);
                break;
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Discards bytes until a 0x40 arrives and stores it at index 0, then keeps reading until the
     * array is full.
     */
    public final void readPacket(byte[] packet) throws InterruptedException {
        int size = 0;
        while (true) {
            byte data = (byte) BluetoothService.instance.readBuffer();
            if (data == (byte) 0x40) {
                packet[size++] = data;
                break;
            } else {
                Log.e(TAG, "错误数据：" + data);
            }
        }
        while (size < packet.length) {
            packet[size++] = (byte) BluetoothService.instance.readBuffer();
        }
    }

    /**
     * Compares the dotted parts in order as integers and returns true only when version2 is
     * greater. For example, old 1.2.10 against remote 1.3.0 returns true because the middle part
     * is larger. Equal versions return false, and a non-numeric part throws NumberFormatException.
     */
    public final boolean isNewerVersion(String version1, String version2) {
        String[] v1Split = version1.split("\\.");
        String[] v2Split = version2.split("\\.");
        //版本号错误时返回不升级标志
        if (v1Split.length != 3 || v2Split.length != 3) {
            return false;
        }
        if (Integer.parseInt(v2Split[0]) != Integer.parseInt(v1Split[0])) {
            return Integer.parseInt(v2Split[0]) > Integer.parseInt(v1Split[0]);
        }
        if (Integer.parseInt(v2Split[1]) != Integer.parseInt(v1Split[1])) {
            return Integer.parseInt(v2Split[1]) > Integer.parseInt(v1Split[1]);
        }
        if (Integer.parseInt(v2Split[2]) > Integer.parseInt(v1Split[2])) {
            return true;
        }
        return false;
    }
}
