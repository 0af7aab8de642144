package app.hty.dao;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;

import app.bluetooth.BluetoothTransport;

/**
 * Reads a rebound hammer: sends the start frame 21 21 00 00 and reports 7 (sent, waiting); the
 * hammer's echo 21 21 .. .. reports 4 (measuring); each reading frame 23 23 hi lo reports 0 with
 * the value (bundle int "htz"); a lost link reports 6. The screen stops the hammer with 22 22 00 00.
 */
public class MeasureThread extends Thread {

    public static final byte START = 0x21;
    public static final byte READING = 0x23;

    private final BluetoothTransport transport;
    private final Handler handler;
    private volatile boolean cancelled;

    public MeasureThread(BluetoothTransport transport, Handler handler) {
        super("MeasureThread");
        this.transport = transport;
        this.handler = handler;
    }

    public void cancel() {
        cancelled = true;
        interrupt();
    }

    /** The next frame: a doubled code byte and two data bytes. */
    private byte[] frame() throws IOException {
        int previous = -2;
        while (true) {
            int b = transport.available();
            if (b < 0 || cancelled) {
                throw new IOException("link lost");
            }
            if (b == previous && (b == START || b == READING)) {
                byte[] frame = {(byte) b, (byte) b, 0, 0};
                for (int i = 2; i < 4; i++) {
                    int d = transport.available();
                    if (d < 0) {
                        throw new IOException("link lost");
                    }
                    frame[i] = (byte) d;
                }
                return frame;
            }
            previous = b;
        }
    }

    @Override
    public void run() {
        try {
            transport.write(new byte[] {START, START, 0, 0});
            handler.obtainMessage(7).sendToTarget();
            while (frame()[0] != START) {
                // readings before the hammer answered the start are not from this session
            }
            handler.obtainMessage(4).sendToTarget();
            while (!cancelled) {
                byte[] frame = frame();
                if (frame[0] == READING) {
                    Message message = handler.obtainMessage(0);
                    message.getData().putInt("htz", ((frame[2] & 0xFF) << 8) | (frame[3] & 0xFF));
                    message.sendToTarget();
                }
            }
        } catch (IOException e) {
            if (!cancelled) {
                handler.obtainMessage(6).sendToTarget();
            }
        }
    }
}
