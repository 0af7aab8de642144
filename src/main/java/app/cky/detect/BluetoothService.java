/*
 * Keeps one shared Bluetooth LE connection to a device and turns its callbacks into app messages
 * and a byte stream. createInstance replaces the static instance. connect then opens GATT with
 * this object as the callback. onConnectionStateChange can first check the device name against a
 * stored binding list, then starts service discovery. onServicesDiscovered picks the notify and
 * write characteristics and turns notifications on. Incoming values are appended to receiveBuffer,
 * which readBuffer drains. State changes are posted to uiHandler with the state in arg1.
 * sendCommand and setNotifyEnabled need gatt and the characteristics, which exist only after
 * discovery has finished.
 */
package app.cky.detect;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dorbeza.lrapp.common.object.ApiResult;

import java.util.UUID;

import app.session.AppApplication;
import app.util.ByteRingBuffer;

public class BluetoothService extends BluetoothGattCallback {
    public static final String TAG = BluetoothService.class.getName();



    /**
     * The connection used by DeviceProtocol. createInstance replaces it, and destroyInstance
     * clears it, which the disconnect callback also calls.
     */
    public static BluetoothService instance;

    /**
     * Null before connect and after disconnect or a disconnect callback. Any call that uses it
     * needs a live connection.
     */
    public BluetoothGatt gatt;

    /** 当前状态 0--未连接，2--连接中，3--已连接，5--已断开*/
    public int connectionState = 0;

    public Handler uiHandler;

    /**
     * 10240-byte buffer filled from the GATT callbacks and read through readBuffer. All received
     * characteristic data passes through it in arrival order.
     */
    public ByteRingBuffer receiveBuffer;

    /**
     * When true, a newly connected device must pass the binding check in onConnectionStateChange
     * before services are discovered.
     */
    public boolean checkBinding;

    public BluetoothService(boolean verifyFlag) {
        this.checkBinding = verifyFlag;
        this.receiveBuffer = new ByteRingBuffer(1024 * 10);
    }

    /**
     * Under the class lock, the old instance is disconnected before it is replaced, so at most one
     * GATT handle is held through instance.
     */
    public static void createInstance(boolean verifyFlag) {
        synchronized (BluetoothService.class) {
            if (BluetoothService.instance != null) {
                BluetoothService.instance.disconnect();
                BluetoothService.instance = null;
            }
            BluetoothService.instance = new BluetoothService(verifyFlag);
        }

    }

    public static void destroyInstance() {
        synchronized (BluetoothService.class) {
            if (BluetoothService.instance != null) {
                BluetoothService.instance.disconnect();
                BluetoothService.instance = null;
            }
        }
    }

    /**
     * 客户端调用，连接服务端
     * @param device
     * @param handler
     */
    public synchronized void connect(BluetoothDevice device, Handler handler) {
        // The handler is stored first so that setConnectionState(2) below already reaches it.
        this.uiHandler = handler;
        // Closes a previous handle so that calling connect twice does not keep two GATT clients
        // open.
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }

        //Context context, boolean autoConnect,BluetoothGattCallback callback，
        // 第一个参数和蓝牙通信的发送者，
        // 第二个参数为是否自动连接，
        // 第三个参数是返回通信状态的回调，这里我们直接回调到这个服务类中
        this.gatt = device.connectGatt(AppApplication.getInstance(), false, this);//获取通讯BluetoothGatt句柄
        // State 2 is reported at once. The actual result arrives later in onConnectionStateChange.
        setConnectionState(2);
    }

    public synchronized int getConnectionState() {
        return connectionState;
    }

    /**
     * Hands back bytes from receiveBuffer and passes on take's InterruptedException to the caller.
     */
    public int readBuffer() throws InterruptedException {
        return this.receiveBuffer.take();
    }

    /**
     * Reads notifyCharacteristic, so it only works after onServicesDiscovered has assigned it.
     * Both the local flag and the descriptor write below are needed for the device to start
     * sending.
     */
    public void setNotifyEnabled(boolean enableFlag) {
        boolean enabled = gatt.setCharacteristicNotification(notifyCharacteristic, enableFlag);
        Log.d(TAG, "setCharacteristicNotification:" + enabled);
        BluetoothGattDescriptor descriptor = notifyCharacteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
        // If the characteristic has no such descriptor, only the local notification flag is
        // changed.
        if (descriptor != null) {
            byte[] val = enableFlag ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
            descriptor.setValue(val);//设置开启通知
            boolean writeDescState = gatt.writeDescriptor(descriptor);
            Log.d(TAG, "gatt.writeDescriptor" + writeDescState);
        }
    }

    /**
     * Every state change is posted as message 10000 with arg1 holding the state and arg2 set to
     * -1.
     */
    public final synchronized void setConnectionState(int state) {
        connectionState = state;
        if (uiHandler != null) {
            uiHandler
            .obtainMessage(10000, state, -1)
            .sendToTarget();
        }
    }

    /**
     * 停止
     */
    public final synchronized void disconnect() {
        Log.d(TAG, "stop");
        // State 0 is reported before the handle is closed, so the UI hears of it even when gatt is
        // already null.
        setConnectionState(0);
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
    }

    /**
     * Null until services are discovered. sendCommand writes through it.
     */
    public BluetoothGattCharacteristic writeCharacteristic;

    public BluetoothGattCharacteristic notifyCharacteristic;

    /**
     * 发送数据到蓝牙设备
     * @param command
     */
    public void sendCommand(byte[] command) {
        //向特征值中放入值characteristic
        writeCharacteristic.setValue(command);
        //写入蓝牙
        gatt.writeCharacteristic(writeCharacteristic);
        // Only the length is logged here; whether the write succeeded is reported later in
        // onCharacteristicWrite.
        Log.e(TAG, "开始发送数据：" + command.length);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        super.onServicesDiscovered(gatt, status);
        //获得GATT服务实例
        BluetoothGattService isscRedGattService = gatt.getService(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"));
        // Both services must exist. A device without them is disconnected, which reports 5.
        BluetoothGattService isscBlueGattService = gatt.getService(UUID.fromString("0000ffe5-0000-1000-8000-00805f9b34fb"));
        if (isscRedGattService == null || isscBlueGattService == null) {
            gatt.disconnect();
            return;
        }
        //获得特征值
        BluetoothGattCharacteristic issTxGattCharacteristic = isscRedGattService.getCharacteristics().get(0);
        // The first characteristic of each service is used: the ffe0 one becomes the notify
        // source, and the ffe5 one becomes the write target below.
        BluetoothGattCharacteristic isscRxGattCharacteristic = isscBlueGattService.getCharacteristics().get(0);
        BluetoothDevice device = gatt.getDevice();

        // Locking the service keeps the handler message, the state change and the characteristic
        // assignment together relative to the other synchronized methods.
        synchronized (BluetoothService.this) {
            Log.d(TAG, "connected");
            if (uiHandler != null) {
                // Message 10004 carries the device name and address and is sent before the state-3
                // message.
                Message msg = uiHandler.obtainMessage(10004);
                Bundle bundle = new Bundle();
                bundle.putString("device_name", device.getName());
                bundle.putString("device_address", device.getAddress());
                msg.setData(bundle);
                uiHandler.sendMessage(msg);
            }

            setConnectionState(3);

            this.notifyCharacteristic = issTxGattCharacteristic;
            this.writeCharacteristic = isscRxGattCharacteristic;

            // Runs last because setNotifyEnabled reads notifyCharacteristic, which is assigned
            // just above.
            setNotifyEnabled(true);
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        //没有返回值
        try {
            // Each notification chunk is appended in order. If the write is interrupted, only a
            // stack trace is printed and the chunk is not retried.
            this.receiveBuffer.write(characteristic.getValue());
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicRead(gatt, characteristic, status);
        Log.d(TAG, "读取成功" + characteristic.getValue().length);
        try {
            // Read results go into the same buffer as notifications, so readers see both in one
            // stream.
            this.receiveBuffer.write(characteristic.getValue());
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt,
                                      BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        String out = status == BluetoothGatt.GATT_SUCCESS ? "写入成功" + characteristic.getValue().length : "写入失败" + status;
        Log.d(TAG, out);
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                        int newState) {
        super.onConnectionStateChange(gatt, status, newState);
        Log.e(TAG, ">>>>>>>>>>status:" + status + " >>>>>newState:" + newState);
        BluetoothDevice device = gatt.getDevice();
        if (newState == BluetoothProfile.STATE_CONNECTED) {//连接成功
            Log.d(TAG, "连接成功");
            if (this.checkBinding) {
                String devName = device.getName();
                String devAddress = device.getAddress();
                //获取红牙过控制器编号是否绑定过
                String wksGroup = AppApplication.getStringSetting("HTY_BIAN_HAO", "|");
                String wksNumber = "|" + devName + "|";
                if (!wksGroup.contains(wksNumber)) {//该设备第一次连接，尝试去自动绑定
                    String dwdm = PreferenceManager.getDefaultSharedPreferences(AppApplication.getInstance()).getString("setting_dwdm", "");
                    ApiResult apiResult = ApiResult.successResult();
                    if (apiResult.isSuccessful()) {
                        //设置绑定过
                        AppApplication.putStringSetting("HTY_BIAN_HAO", wksGroup + devName + "|");
                    } else {
                        // Message 10009 carries the device name and address. The return skips
                        // discoverServices, so no characteristics are set up for this connection.
                        if (uiHandler != null) {
                            Message msg = uiHandler.obtainMessage(10009);
                            Bundle bundle = new Bundle();
                            bundle.putString("device_name", devName);
                            bundle.putString("device_address", devAddress);
                            msg.setData(bundle);
                            msg.sendToTarget();
                        }
                        return;
                    }
                }
            }
            gatt.discoverServices();//建立了连接之后，后续的通信就需要在onServicesDiscovered里面进行了，
            // 这个方法就类似于我们进行channel通信的onSocketConnected那样
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {//连接断开
            // Reports 5, then destroyInstance calls disconnect, which reports 0 and clears
            // instance. The handler therefore sees 5 followed by 0.
            setConnectionState(5);
            gatt.close();
            BluetoothService.destroyInstance();
        }
    }
}
