/*
 * Runs a single background reader that cuts the serial Bluetooth byte stream into frames. It hands
 * each frame to the registered PacketListeners whose filter matches the frame's code byte.
 * readFrame waits for a 0x40 header, then reads a two-byte big-endian length and that many further
 * bytes. run repeats this until stopped is set or an IOException ends the thread. Callers such as
 * DeviceCommander add a listener before sending a command and remove it afterwards.
 */
package app.csy;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import q5.HexUtils;
import app.bluetooth.SerialBluetoothManager;

// 监听数据，并解析发给监听者
public class DataReadThread extends Thread {
    /**
     * getInstance replaces this once the previous thread has terminated. The new instance reads
     * nothing until start() is called on it.
     */
    public static DataReadThread sharedInstance;
    public List<PacketListener> listeners = new CopyOnWriteArrayList<>();
    public volatile boolean stopped;

    @Override
    public synchronized void start() {
        // A second start on a running thread is ignored instead of throwing. Starting clears every
        // listener, so listeners added before start are dropped.
        if (isAlive()) {
            return;
        }
        setName("DataReadThread");
        stopped = false;
        synchronized (listeners) {
            listeners.clear();
        }
        super.start();
    }

    public static DataReadThread getInstance() {
        if (sharedInstance == null || sharedInstance.getState() == Thread.State.TERMINATED) {
            sharedInstance = new DataReadThread();
        }
        return sharedInstance;
    }

    public void addListener(PacketListener listener) {
        // The contains check keeps a listener from being registered twice. The list lock also
        // makes add wait while run is dispatching a frame.
        if (listeners.contains(listener)) {
            return;
        }
        synchronized (listeners) {
            listeners.add(listener);
        }
    }


    public void removeListener(PacketListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }


    /**
     * 读数据
     */
    public final ByteArrayOutputStream readFrame(final ByteArrayOutputStream outputStream) throws IOException {

        long readStart = System.currentTimeMillis();

        int hr;
        while (true) {
            Log.e(tag, "开始读取");
            hr = -1;

            // 包头：仅在状态为3时从连接的输入流读取，最多等待3秒
            SerialBluetoothManager manager = SerialBluetoothManager.instance;
            // When not connected, hr stays -1 and readFrame returns null, which run treats as a
            // reason to try again.
            boolean ready = false;
            SerialBluetoothManager.Connection connection = null;
            synchronized (manager) {
                if (manager.state == 3) {
                    ready = true;
                    connection = manager.connection;
                }
            }
            if (ready) {
                long waitStart = System.currentTimeMillis();
                while (true) {
                    DataInputStream inputStream = connection.inputStream;
                    if (inputStream == null) {
                        break;
                    }
                    if (inputStream.available() > 0) {
                        hr = inputStream.read();
                        break;
                    }
                    // Without data the loop sleeps 50 ms between checks. A null stream or the
                    // timeout also leaves hr at -1.
                    if (System.currentTimeMillis() - waitStart > 3000) {
                        break;
                    }
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (hr == -1) {
                return null;
            }

            if (hr == 0x40) {
                break;
            } else {
                // Bytes other than 0x40 are logged and dropped, and the search for a header starts
                // over with a fresh wait.
                Log.e(tag, "接收到错误数据，此处应该为0x40，实际为:" + hr +" " + ((char)hr));
            }
        }
        outputStream.write(hr);
        Log.e(tag, "开始接收数据");
        int h = SerialBluetoothManager.instance.available();
        int l = SerialBluetoothManager.instance.available();

        // A negative value in either byte makes the OR negative, which is treated as a broken
        // stream.
        if ((h | l) < 0) {
            throw new IOException();
        }

        outputStream.write(h);
        outputStream.write(l);

        // The length counts the bytes after itself. For the frame 40 00 02 55 57, h = 0 and l = 2
        // give L = 2, so the frame holds 5 bytes and byte 3 is the code listeners are matched on.
        final int L = (h << 8) + (l << 0);

        int c = 0;

        do {
            int i = SerialBluetoothManager.instance.available();
            if (i == -1) {
                throw new IOException("读取数据错误");
            } else {
                outputStream.write(i);
                c++;
            }
        } while (c != L);

        return outputStream;
    }

    public String tag = DataReadThread.class.getName();

    @Override
    public void run() {

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        while (!stopped) {
            try {

                outputStream.reset();
                if (readFrame(outputStream) == null) continue;

                byte[] data = outputStream.toByteArray();
                Log.e(tag, HexUtils.toHexString(data));

                // 分发报文
                if (data == null || data.length == 0) {
                    continue;
                }

                byte code = data[3];

                synchronized (listeners) {
                    for (PacketListener listener : listeners) {
                        boolean should = listener.filter == null;
                        if (!should) {
                            for (byte b : listener.filter) {
                                if (b == code) {
                                    should = true;
                                    break;
                                }
                            }
                        }
                        if (should) {
                            listener.onPacketReceived(data);
                        }
                    }

                }

            } catch (IOException e) {
                e.printStackTrace();
                // An IOException ends run and with it the thread. After that, getInstance builds a
                // new instance.
                break;
            }
        }

    }
}
