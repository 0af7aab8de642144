/*
 * Runs a firmware update for a rebound hammer over a Bluetooth transport on its own thread and
 * reports each stage to a Handler as message codes. It reads the device model and version with
 * short framed commands, fetches the server version and the patch over HTTP, sends the patch in
 * numbered 1024-byte packets, then sends an end command and checks the reply. The steps sit inside
 * a do-while(false) block, so a failed step breaks out to one sendError call, while success and an
 * up-to-date device return early. Outgoing frames start with 0x40 and end with an additive
 * checksum, and readFrame skips bytes until a 0x40 header.
 */
package app.hty.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.bluetooth.BluetoothTransport;
import q5.HexUtils;
import app.util.HttpClient;

import java.io.IOException;

public class DeviceUpdateThread extends Thread {
    public static final String TAG = DeviceUpdateThread.class.getName();

    public Handler handler;
    public BluetoothTransport connection;

    public DeviceUpdateThread(BluetoothTransport connection, Handler handler) {
        this.connection = connection;
        this.handler = handler;
    }

    /**
     * 打包帧数据
     */
    public byte[] packFrame(byte[] data) {
        // The frame is header, payload, checksum, and the checksum is the low byte of the signed
        // sum of all bytes before it; payload {0x12} gives 0x40 + 0x12 = 0x52, so the frame is 40
        // 12 52.
        byte[] packed = new byte[1 + data.length + 1];
        packed[0] = (byte) 0x40;
        System.arraycopy(data, 0, packed, 1, data.length);

        int sum = 0;
        for (int i = 0; i < packed.length - 1; i++) {
            sum += packed[i];
        }
        packed[packed.length - 1] = (byte) sum;

        return packed;
    }

    @Override
    public void run() {
        super.run();
        // Posts code 101, then waits one second before talking to the device.
        handler.obtainMessage(101).sendToTarget();
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // These locals carry values from one step to the next; errInfo stays empty unless a step
        // fails.
        String xinghao = "";
        int intVersion = 0;
        int serverVersion = 0;
        byte[] data = null;
        byte[] result = null;
        int pos = 0;
        String errInfo = "";

        // do-while(false) runs once and lets each failing step break to the shared error report
        // after the loop.
        do {
            /**1、读取回弹仪型号**/

            /****回弹仪型号读取指令****/
            data = packFrame(new byte[]{0x12});
            /***读取数据***/
            result = new byte[4];
            Log.e(TAG, "读取仪器型号：" + HexUtils.toHexString(data));
            try {
                connection.write(data);
                connection.read(result);
                Log.e(TAG, "读取仪器版本号结果：" + HexUtils.toHexString(result));
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A thrown write or read is only printed, and this check on the reply decides: a zero
            // third byte means failure, otherwise that byte, taken as a character, is the model
            // letter.
            if (result[2] == 0) {
                errInfo = "读取回弹仪型号失败";
                break;
            } else {
                xinghao = String.valueOf((char) result[2]);
            }

            /****回弹仪版本号读取指令****/
            data = packFrame(new byte[]{0x11});
            /***读取数据***/
            result = new byte[4];
            Log.e(TAG, "读取仪器版本号：" + HexUtils.toHexString(data));
            try {
                connection.write(data);
                connection.read(result);
                Log.e(TAG, "读取仪器版本号结果：" + HexUtils.toHexString(result));
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The version byte is masked to 0..255 so values above 127 do not turn negative; 0
            // counts as a failed read.
            intVersion = result[2] & 0xff;
            if (intVersion == 0) {
                errInfo = "读取回弹仪版本号失败";
                break;
            }

            /****读取服务器版本号****/
            handler.obtainMessage(102).sendToTarget();
            // The model letter goes into the path, so model 'A' gives
            // update/hty/HT225-CA/version.txt under baseUrl.
            String url = HttpClient.baseUrl + "update/hty/HT225-C#xinghao#/version.txt";
            url = url.replace("#xinghao#", xinghao);

            try {
                String serverVersion0 = HttpClient.getString(url, 60);
                // The body must parse as a plain integer; a network or parse exception ends in the
                // server-version error, and 0 is refused as well.
                int intServerVersion = Integer.parseInt(serverVersion0);
                if (intServerVersion == 0) {
                    errInfo = "读取服务器版本号出错：服务器版本号不能为0";
                    break;
                } else {
                    serverVersion = intServerVersion;
                }
            } catch (Exception ex) {
                errInfo = "读取服务器版本号失败";
                break;
            }

            // 服务器版本不高于仪器版本时无需升级
            if (serverVersion <= intVersion) {
                // If the device is already current, for example device 5 and server 5, code 103 is
                // posted and the thread ends without an error.
                handler.obtainMessage(103).sendToTarget();
                return;
            }

            /****读取更新包****/
            handler.obtainMessage(104).sendToTarget();
            String updateUrl = HttpClient.baseUrl + "update/hty/HT225-C#xinghao#/patch_#version#";
            // Model 'A' and server version 6 give patch_6 in the HT225-CA folder.
            updateUrl = updateUrl.replace("#xinghao#", xinghao).replace("#version#", String.valueOf(serverVersion));

            byte[] updateBag;
            try {
                updateBag = HttpClient.getBytes(updateUrl);
            } catch (Exception e) {
                errInfo = "下载服务器升级包出错";
                break;
            }

            handler.obtainMessage(105).sendToTarget();

            /***发送升级指令***/
            data = packFrame(new byte[]{0x13});
            Log.e(TAG, "发送升级指令：" + HexUtils.toHexString(data));
            connection.write(data);
            try {
                // Together the two sleeps wait five seconds after the upgrade command before the
                // first packet.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                sendError("线程暂停出错");
            }

            int bufLen = 1024;

            /****发送升级包****/
            int packCount = updateBag.length / bufLen;
            if ((updateBag.length % bufLen) != 0) {
                packCount += 1;
            }
            boolean success = true;
            pos = 0;
            result = new byte[4];
            for (int i = 0; i < packCount; i++) {
                // Progress is sent before each packet as a whole percent of packets; packet 2 of 3
                // gives 66.
                int percent = (i + 1) * 100 / packCount;
                Message message = handler.obtainMessage(105);
                message.getData().putInt("progress", percent);
                message.sendToTarget();

                int cx = bufLen;
                if (updateBag.length - pos < bufLen) {
                    cx = updateBag.length - pos;
                }
                // The packet is header 0x40, command 0x15, payload length as high then low byte, a
                // sequence number starting at 1, the payload, and the same checksum as packFrame.
                // The sequence byte wraps to 0 at packet 256.
                data = new byte[1 + 1 + 2 + 1 + cx + 1];
                data[0] = (byte) 0x40;
                data[1] = (byte) 0x15;
                data[2] = (byte) ((cx >>> 8) & 0xff);
                data[3] = (byte) ((cx >>> 0) & 0xff);
                data[4] = (byte) (i + 1);
                System.arraycopy(updateBag, pos, data, 5, cx);
                int sum = 0;
                for (int j = 0; j < data.length - 1; j++) {
                    sum += data[j];
                }
                data[data.length - 1] = (byte) sum;
                pos += cx;

                try {
                    Log.e(TAG, "发送数据包：" + HexUtils.toHexString(data));
                    connection.write(data);
                    // readFrame discards bytes before the 0x40 header, so stray bytes do not shift
                    // the 4-byte reply.
                    readFrame(result);

                    Log.e(TAG, "发送数据包结果：" + HexUtils.toHexString(result));
                    // Only a reply whose second byte is 0x16 moves on to the next packet; any
                    // other reply or an IOException sets success to false, and the break after the
                    // try stops the loop.
                    if (result[1] == 0x16) {
                        continue;
                    }
                    Log.e(TAG, "发送数据包错误：" + HexUtils.toHexString(result));
                    success = false;
                } catch (IOException ex) {
                    Log.e(TAG, "", ex);
                    success = false;
                }
                break;
            }
            if (!success) {
                // A failed packet posts code 109 directly, without the message_error_info text
                // that sendError adds.
                handler.obtainMessage(109).sendToTarget();
                return;
            }

            /***发送升级包结束指令***/
            data = packFrame(new byte[]{0x17});
            Log.e(TAG, "发送文件结束指令：" + HexUtils.toHexString(data));
            connection.write(data);
            /****读取结果****/
            result = new byte[4];
            try {
                connection.read(result);
                Log.e(TAG, "发送文件结束指令结果：" + HexUtils.toHexString(result));
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The update is done only when the end reply has 0x18 in byte 1 and 0x01 in byte 2;
            // anything else falls through to the end-command error.
            if (result[1] == 0x18 && result[2] == 0x01) {
                handler.obtainMessage(108).sendToTarget();
                return;
            }

            errInfo = "发送升级包结束指令出错";
        } while (false);

        // Each break sets errInfo before leaving, so any path that gets here reports an error.
        if (!"".equals(errInfo)) {
            sendError(errInfo);
        }
    }

    public final void sendError(String info) {
        // Code 109 carries the error text under the key message_error_info.
        Message message = handler.obtainMessage(109);
        message.getData().putString("message_error_info", info);
        message.sendToTarget();
    }

    /**
     * 跳过 0x40 帧头之前的数据，读取一帧应答数据
     */
    public final void readFrame(byte[] buffer) throws IOException {
        byte b;
        byte[] one = new byte[1];
        connection.read(one);
        // Every byte that is not 0x40 is logged and dropped; once the header arrives it becomes
        // buffer[0] and the rest of the buffer is filled one byte per read.
        while ((b = one[0]) != 0x40) {
            Log.e(TAG, "错误数据：" + String.valueOf(b));
            connection.read(one);
        }
        buffer[0] = b;
        for (int i = 1; i < buffer.length; i++) {
            connection.read(one);
            buffer[i] = one[0];
        }
    }

}
