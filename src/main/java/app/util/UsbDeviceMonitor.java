/*
 * Watches USB attach, detach and permission broadcasts through an inner receiver that forwards
 * them to a DeviceListener, asks permission for each connected mass-storage device lacking it, and
 * copies local files into a USB folder. The constructor registers the receiver at once;
 * requestPermissions triggers permission broadcasts that arrive later through that same receiver.
 */
package app.util;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import androidx.core.content.ContextCompat;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.util.Objects;

import com.github.mjdev.libaums.fs.UsbFile;
import app.log.AppLogger;
import com.github.mjdev.libaums.fs.UsbFileOutputStream;
import com.github.mjdev.libaums.UsbMassStorageDevice;

public class UsbDeviceMonitor {

    public android.content.Context context;
    public UsbDeviceMonitor.UsbReceiver receiver;
    /**
     * Null until requestPermissions fills it with the devices found at that call.
     */
    public UsbMassStorageDevice[] devices;

    public UsbDeviceMonitor(Context context, DeviceListener listener){
        super();
        this.context = context;
        // The listener has to be set before the receiver is built, because the receiver keeps its
        // own copy of the reference; reassigning listener later does not reach the receiver.
        this.listener = listener;
        receiver = new UsbDeviceMonitor.UsbReceiver();
        receiver.listener = this.listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        // Attach and detach are system broadcasts. The permission action is the app's own; its
        // intent names this package.
        this.context.registerReceiver(receiver, filter);
        // Registered as a second filter on the same receiver, so one onReceive handles all three
        // actions.
        filter = new IntentFilter("com.android.example.USB_PERMISSION");
        this.context.registerReceiver(receiver, filter);
    }


    public UsbMassStorageDevice[] requestPermissions(){
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        devices = UsbMassStorageDevice.getMassStorageDevices(context);
        Intent permissionIntent = new Intent("com.android.example.USB_PERMISSION");
        permissionIntent.setPackage(context.getPackageName());
        // The result of each request arrives asynchronously as this broadcast and is handled by
        // UsbReceiver.
        PendingIntent mPermissionIntent = PendingIntent.getBroadcast(context,0,
                permissionIntent, 0);
        // Devices already permitted are skipped; the returned array still holds every device
        // found, with or without permission.
        for(UsbMassStorageDevice session : devices){
            if(!usbManager.hasPermission(session.getUsbDevice())){
                usbManager.requestPermission(session.getUsbDevice(),mPermissionIntent);
            }
        }
        return devices;
    }

    public interface CopyCallback{

    }

    /**
     * target must be a UsbFile and bufferSize must be positive. Any exception, including a
     * failed cast, is logged and gives false. By then a same-named entry may already be deleted.
     */
    public boolean copyFileInto(int bufferSize, File file, UsbFile target, CopyCallback cb) {
        FileInputStream fis = null;
        UsbFileOutputStream fos = null;
        try {
            UsbFile parent = ( UsbFile ) target;
            UsbFile existing = null;
            boolean found = false;
            // Names are compared exactly and case-sensitively with the local file's name.
            for ( UsbFile entry : parent.listFiles()) {
                if(entry.getName().equals(file.getName())){
                    found = true;
                    existing = entry;
                }
            }
            // Only the last entry with the same name is removed
            if ( found ) {
                existing.delete();
            }

            UsbFile entry = parent.createFile(file.getName());
            fis = new FileInputStream(file);
            // available gives a byte count used for logging only; the copy itself runs until read
            // returns -1.
            int size = fis.available();
            AppLogger.getInstance().debug("文件大小：" + size);
            fos = new UsbFileOutputStream(entry);
            byte[] buf = new byte[bufferSize];
            int len = 0;
            // With bufferSize 4096, a 10,000-byte file is written as chunks of 4096, 4096 and 1808
            // bytes.
            while ( ( len = fis.read(buf) ) != -1 ) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            // On success the streams are closed here; the catch closes them quietly instead, since
            // either may still be open or null.
            fis.close();
            fos.close();
        } catch ( Exception e ) {
            e.printStackTrace();
            AppLogger.getInstance().error(e);
            closeQuietly(fis);
            closeQuietly(fos);
            return false;
        }

        return true;
    }

    /**
     * Skips null and swallows any exception from close, so cleanup after a failure cannot throw.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }

    public UsbDeviceMonitor.DeviceListener listener;

    /**
     * Callbacks invoked from UsbReceiver.onReceive on the thread that delivers the broadcast.
     */
    public interface DeviceListener {
        void onDeviceAttached(UsbDevice device);

        void onDeviceDetached(UsbDevice device);

        void onPermissionDenied(UsbDevice device);

        void onPermissionGranted(UsbDevice device);
    }

    /**
     * Inner class, so each instance is tied to the UsbDeviceMonitor that created it.
     */
    public class UsbReceiver extends BroadcastReceiver {
        public UsbDeviceMonitor.DeviceListener listener;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A broadcast without an action throws NullPointerException here; actions matching no
            // case below are ignored.
            Objects.requireNonNull(action);
            switch (action){
                case UsbManager.ACTION_USB_DEVICE_ATTACHED:{
                    UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if(device!=null && listener!=null){
                        listener.onDeviceAttached(device);
                    }
                    break;
                }
                case UsbManager.ACTION_USB_DEVICE_DETACHED:{
                    UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if(device!=null && listener!=null){
                        listener.onDeviceDetached(device);
                    }
                    break;
                }
                case "com.android.example.USB_PERMISSION":{
                    UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

                    // A missing grant flag counts as denied.
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        if(device!=null && listener!=null){
                            listener.onPermissionGranted(device);
                        }
                    }
                    else {
                        // A denial is reported even when the device extra is null, so
                        // onPermissionDenied may receive null, whereas a grant needs a device.
                        if(listener!=null){
                            listener.onPermissionDenied(device);
                        }
                    }
                    break;
                }
            }
        }
    }
}
