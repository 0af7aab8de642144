/*
 * Builds framed device commands and runs request/response exchanges over the shared
 * BluetoothService. Each query builds a frame and registers a ResponseWaiter with FrameReceiver,
 * filtered on the command byte. It then sends the frame, polls for up to 20 s and removes the
 * listener in finally. Replies are parsed by fixed byte offsets.
 */
package app.cky.detect;

public class DeviceProtocol {

    /**
     * @param command 操作命令，格式为：|操作命令（1字节）|数据|
     * @return
     */
    public byte[] buildFrame(byte[] command) {
        // cmdLen counts the command plus the checksum byte, and frameLen adds the start byte and
        // two length bytes. For command {70}: cmdLen 2, giving the 5-byte frame 64, 0, 2, 70,
        // checksum.
        int cmdLen = command.length + 1;
        int frameLen = command.length + 4;
        byte frame[] = new byte[frameLen];
        //|起始标志|长度高字节|长度低字节|操作命令|校验和|
        frame[0] = 64;//起始标志
        //操作字段长度说明
        frame[1] = (byte) ((cmdLen >>> 8) & 0xFF);//高位
        frame[2] = (byte) ((cmdLen >>> 0) & 0xFF);//低位
        //操作命令
        System.arraycopy(command, 0, frame, 3, command.length);

        //校验和
        int checkSum = 0;
        // The sum covers index 1 up to the last command byte, leaving out the start flag and the
        // checksum slot. Bytes are added as signed values and the cast keeps the low 8 bits. For
        // {70}: 0+2+70=72.
        for (int i = 1; i < frame.length - 1; i++) {
            checkSum += frame[i];
        }
        frame[frame.length - 1] = (byte) checkSum;//校验码低字节有效
        return frame;
    }

    /**
     * 读取采集模块信息：响应第 4-11 字节为型号，第 12-21 字节为序列号（均为 ASCII），
     * 第 22-24 字节为程序版本号
     *
     * @return 型号、序列号、程序版本号（如 1.1.1），无有效响应时返回 null
     */
    public String[] getVersionInfo() {
        byte[] frame = buildFrame(new byte[]{70});
        FrameListener frameListener = new ResponseWaiter();
        byte[] resp = null;
        try {
            // The listener is registered before sending so that an early reply is not lost.
            FrameReceiver.getInstance().addFilteredListener(frameListener, (byte) 70);
            BluetoothService.instance.sendCommand(frame);
            resp = ((ResponseWaiter) frameListener).awaitResponse();
        } finally {
            FrameReceiver.getInstance().removeListener(frameListener);
        }
        String[] info = null;
        // Only a 26-byte reply is parsed. Any other length, or a timeout, returns null.
        if (resp != null && resp.length == 26) {
            info = new String[3];
            //获取型号
            byte[] model = new byte[8];
            System.arraycopy(resp, 4, model, 0, 8);
            info[0] = new String(model);
            //获取序列号
            byte[] serialNumber = new byte[10];
            System.arraycopy(resp, 12, serialNumber, 0, 10);
            info[1] = new String(serialNumber);
            //获取程序版本号
            byte[] programVersion = new byte[3];
            System.arraycopy(resp, 22, programVersion, 0, 3);
            // Bytes are printed as signed decimals, so bytes 1, 1, 1 become "1.1.1".
            info[2] = programVersion[0] + "." + programVersion[1] + "." + programVersion[2];
        }
        return info;
    }

    public class ResponseWaiter extends FrameListener {

        /**
         * Written by whatever thread FrameReceiver delivers on. volatile makes the write visible
         * to the polling thread.
         */
        public volatile byte[] resp = null;

        @Override
        public void onFrame(byte[] response) {
            resp = response;
        }

        /**
         * Checks every 200 ms and returns null after 20 s without a frame. An interrupt is logged
         * and polling continues.
         */
        public byte[] awaitResponse() {
            long startTime = System.currentTimeMillis();
            while (resp == null && System.currentTimeMillis() - startTime < 20 * 1000) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return resp;
        }
    }

    /**
     * 查询使能状态，响应长度为 6 且第 4 字节为 0 时返回 true
     *
     * @return
     */
    public boolean isDeviceEnabled() {
        byte[] frame = buildFrame(new byte[]{72});
        FrameListener frameListener = new ResponseWaiter();
        byte[] resp = null;
        try {
            FrameReceiver.getInstance().addFilteredListener(frameListener, (byte) 72);
            BluetoothService.instance.sendCommand(frame);
            resp = ((ResponseWaiter) frameListener).awaitResponse();
        } finally {
            FrameReceiver.getInstance().removeListener(frameListener);
        }
        // A timeout gives false, the same as a negative reply.
        return resp != null && resp.length == 6 && resp[4] == 0 ? true : false;
    }
}
