package app.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import java.io.IOException;

/**
 * What both instrument links (classic serial and BLE) share: the handler they report to, their
 * state, the connect step (registration check for a connection that reports to a screen, then
 * open() on a thread of its own) and reading a whole buffer.
 */
public abstract class InstrumentLink implements BluetoothTransport {

    public int state;
    public Handler handler;

    @Override
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    void setState(int state, BluetoothDevice device) {
        this.state = state;
        TransportSupport.post(handler, TransportSupport.STATE, state, device);
    }

    @Override
    public void connect(final BluetoothDevice device) {
        // a screen that measures or updates an instrument hands the link its handler; a printer
        // link has none and is not an instrument
        final boolean verify = handler != null;
        setState(2, device);
        new Thread(getClass().getSimpleName()) {
            @Override
            public void run() {
                if (!TransportSupport.admit(handler, verify, device)) {
                    state = 0;
                    return;
                }
                open(device);
            }
        }.start();
    }

    /** Opens the link to an admitted device, on the connect thread, and reports its state. */
    abstract void open(BluetoothDevice device);

    @Override
    public void read(byte[] buffer) throws IOException {
        for (int i = 0; i < buffer.length; i++) {
            int b = available();
            if (b < 0) {
                throw new IOException("no answer");
            }
            buffer[i] = (byte) b;
        }
    }
}
