package app.cky.detect;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads the collector's frames from BluetoothService's receive buffer: 0x40, length (2 bytes,
 * big-endian), then that many bytes, the code first and the checksum last (the low byte of the
 * sum of the bytes after 0x40; a frame whose checksum is wrong is dropped). Each frame goes to
 * every listener, or to those filtered on its code. Stopping ends the reading, so the buffer is
 * free for raw reads; start reads again.
 */
public class FrameReceiver {

    private static final FrameReceiver instance = new FrameReceiver();
    /** The listener and the code it wants, or null for all frames. */
    private final Map<FrameListener, Object> listeners = new ConcurrentHashMap<>();
    private Thread reader;
    private BluetoothService source;

    public static FrameReceiver getInstance() {
        return instance;
    }

    /** Reads the current link; a reader left on an earlier link is replaced. */
    public synchronized void start() {
        if (reader != null && reader.isAlive() && source == BluetoothService.instance) {
            return;
        }
        stopReceiving();
        source = BluetoothService.instance;
        BluetoothService service = source;
        reader = new Thread(() -> read(service), "FrameReceiver");
        reader.setDaemon(true);
        reader.start();
    }

    public synchronized void stopReceiving() {
        if (reader != null) {
            reader.interrupt();
            reader = null;
        }
    }

    public void addListener(FrameListener listener) {
        listeners.put(listener, listeners);
    }

    public void addFilteredListener(FrameListener listener, byte code) {
        listeners.put(listener, code);
    }

    public void removeListener(FrameListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    private void read(BluetoothService service) {
        if (service == null) {
            return;
        }
        try {
            while (!Thread.currentThread().isInterrupted()) {
                if (service.readBuffer() != 0x40) {
                    continue;
                }
                int length = service.readBuffer() << 8 | service.readBuffer();
                byte[] frame = new byte[3 + length];
                frame[0] = 0x40;
                frame[1] = (byte) (length >> 8);
                frame[2] = (byte) length;
                for (int i = 3; i < frame.length; i++) {
                    frame[i] = (byte) service.readBuffer();
                }
                int sum = 0;
                for (int i = 1; i < frame.length - 1; i++) {
                    sum += frame[i];
                }
                if ((byte) sum != frame[frame.length - 1]) {
                    continue;
                }
                for (Map.Entry<FrameListener, Object> entry : listeners.entrySet()) {
                    if (entry.getValue() == listeners || length > 0 && entry.getValue().equals(frame[3])) {
                        entry.getKey().onFrame(frame);
                    }
                }
            }
        } catch (InterruptedException e) {
            // stopped
        }
    }
}
