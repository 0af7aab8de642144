package tester;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the ultrasonic crack-depth tester (a device, not rebuilt). On the two streams of a
 * serial link it reads the app's frames 40 len_hi len_lo code data.. sum and answers them: the
 * set-up 'S' with its sound speed (m/s), the start 'U' with OK; the sound speed 'V' and the
 * re-measure 'C' are kept, and so is the speed a sound-speed test measured. Reports and key presses
 * are sent when the caller says so; the values in them are the caller's.
 */
public class CrackDepthTester extends Thread {

    private final InputStream fromApp;
    private final OutputStream toApp;
    public volatile int soundSpeed;
    public volatile int remeasured = -1;
    public volatile boolean started;
    /** The codes of the frames received, in order. */
    public final StringBuffer commands = new StringBuffer();

    public CrackDepthTester(InputStream fromApp, OutputStream toApp, int soundSpeed) {
        super("CrackDepthTester");
        this.fromApp = fromApp;
        this.toApp = toApp;
        this.soundSpeed = soundSpeed;
        setDaemon(true);
    }

    private synchronized void send(int code, int... data) throws IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        int length = data.length + 2;
        frame.write(0x40);
        frame.write(length >> 8);
        frame.write(length);
        frame.write(code);
        for (int d : data) {
            frame.write(d);
        }
        byte[] bytes = frame.toByteArray();
        int sum = 0;
        for (int i = 1; i < bytes.length; i++) {
            sum += bytes[i];
        }
        frame.write(sum);
        toApp.write(frame.toByteArray());
        toApp.flush();
    }

    private int next() throws IOException {
        int b = fromApp.read();
        if (b < 0) {
            throw new IOException("link closed");
        }
        return b;
    }

    /** A depth (code 'b') or sound-speed (code 'a') report of one spacing (mm). */
    public void report(char code, int spacing, int soundTimeTenths, int measured, int calculated) throws IOException {
        if (code == 'a' && spacing == 200 && measured < 0xFFFD) {
            // the speed measured over the last spacing is the tester's own from then on
            soundSpeed = calculated;
        }
        send(code, spacing >> 8, spacing & 0xFF, soundTimeTenths >> 8, soundTimeTenths & 0xFF,
                measured >> 8, measured & 0xFF, calculated >> 8, calculated & 0xFF);
    }

    /** The hot key is released. */
    public void key() throws IOException {
        send('e');
    }

    @Override
    public void run() {
        try {
            while (true) {
                if (next() != 0x40) {
                    continue;
                }
                int length = (next() << 8) | next();
                int[] body = new int[length];
                for (int i = 0; i < length; i++) {
                    body[i] = next();
                }
                char code = (char) body[0];
                commands.append(code);
                if (code == 'S') {
                    send('S', soundSpeed >> 8, soundSpeed & 0xFF);
                } else if (code == 'U') {
                    send('U', 0);
                    started = true;
                } else if (code == 'V') {
                    soundSpeed = (body[1] << 8) | body[2];
                } else if (code == 'C') {
                    remeasured = (body[1] << 8) | body[2];
                }
            }
        } catch (IOException e) {
            // the app closed the link
        }
    }
}
