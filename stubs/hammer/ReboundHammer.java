package hammer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the rebound hammer (a device, not rebuilt). It sits on the two streams of a serial
 * link and answers the frames the app sends: start 21 21 .. .. (echoed), stop 22 22 00 00, initial
 * values 11 11 v1 v2 (answered 11 11 00), and the firmware frames 40 cmd .. sum (model 12, version
 * 11, enter update 13 (unanswered), data packets 15, end 17). Readings are the caller's: press(value) sends
 * 23 23 hi lo while measuring. What it was sent is kept.
 */
public class ReboundHammer extends Thread {

    private final InputStream fromApp;
    private final OutputStream toApp;
    private final char model;
    private final int version;
    private volatile boolean measuring;
    public final java.io.ByteArrayOutputStream received = new java.io.ByteArrayOutputStream();
    /** Firmware bytes received in data packets. */
    public final java.io.ByteArrayOutputStream firmware = new java.io.ByteArrayOutputStream();
    public volatile boolean updated;

    public ReboundHammer(InputStream fromApp, OutputStream toApp, char model, int version) {
        super("ReboundHammer");
        this.fromApp = fromApp;
        this.toApp = toApp;
        this.model = model;
        this.version = version;
        setDaemon(true);
    }

    public boolean isMeasuring() {
        return measuring;
    }

    /** Answers the start; readings follow the answer. */
    private synchronized void startMeasuring() throws IOException {
        send(0x21, 0x21, 0, 0);
        measuring = true;
    }

    /** The hammer is struck: sends one reading while measuring. */
    public synchronized void press(int value) throws IOException {
        if (measuring) {
            send(0x23, 0x23, value >> 8, value & 0xFF);
        }
    }

    private synchronized void send(int... bytes) throws IOException {
        for (int b : bytes) {
            toApp.write(b);
        }
        toApp.flush();
    }

    private int next() throws IOException {
        int b = fromApp.read();
        if (b < 0) {
            throw new IOException("link closed");
        }
        received.write(b);
        return b;
    }

    private void answerFrame(int... body) throws IOException {
        int[] frame = new int[body.length + 2];
        frame[0] = 0x40;
        int sum = 0x40;
        for (int i = 0; i < body.length; i++) {
            frame[i + 1] = body[i] & 0xFF;
            sum += body[i];
        }
        frame[frame.length - 1] = sum & 0xFF;
        send(frame);
    }

    @Override
    public void run() {
        try {
            while (true) {
                int code = next();
                if (code == 0x21 || code == 0x22 || code == 0x11) {
                    if (next() != code) {
                        continue;
                    }
                    int a = next();
                    int b = next();
                    if (code == 0x21) {
                        startMeasuring();
                    } else if (code == 0x22) {
                        measuring = false;
                    } else {
                        send(0x11, 0x11, a == 0 && b == 0 ? 1 : 0);
                    }
                } else if (code == 0x40) {
                    int cmd = next();
                    if (cmd == 0x15) {
                        int length = (next() << 8) | next();
                        int seq = next();
                        for (int i = 0; i < length; i++) {
                            firmware.write(next());
                        }
                        next();
                        answerFrame(0x16, seq);
                    } else {
                        next();
                        if (cmd == 0x12) {
                            answerFrame(0x12, model);
                        } else if (cmd == 0x11) {
                            answerFrame(0x11, version);
                        } else if (cmd == 0x17) {
                            updated = true;
                            answerFrame(0x18, 1);
                        }
                    }
                }
            }
        } catch (IOException e) {
            // the app closed the link
        }
    }

    /** What the app sent, as text (for the initial-values frame). */
    public String receivedText() {
        return new String(received.toByteArray(), StandardCharsets.ISO_8859_1);
    }
}
