/*
 * Main screen for the rebar instrument. It shows a two-tile grid and, once the user picks a
 * Gongcheng and Shiyan, runs the Bluetooth LE flow that leads to sampling. A pick (request 100)
 * either reuses a live BleService link or goes through enabling Bluetooth, choosing a device in
 * BleDeviceListActivity and connecting. BleService reports connection and discovery events to this
 * activity, which only posts numbered messages. MainHandler then does the UI work, tracks
 * connState and starts UploadSessionThread once a registered device's characteristics are known.
 * bleService stays null until the binding made in onCreate connects, and the result and callback
 * paths use it without a null check.
 */
package com.dorbeza.lrapp.gjy.activity;

import app.base.BaseActivity;
import app.gjy.ui.BleConnectClickListener;
import app.gjy.ui.ImageGridAdapter;
import app.gjy.ui.NoOpClickListener;
import app.session.AppApplication;
import app.update.DialogHelper;
import app.util.DateUtil;
import callback.ActivityCallback;
import callback.BleStateListener;
import data.DataManager;
import upload.GjyDatabaseHelper;
import upload.UploadSessionThread;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.langrui.pms.R;
import com.dorbeza.lrapp.base.activity.BleDeviceListActivity;
import com.dorbeza.lrapp.base.activity.GongchengActivity;
import com.dorbeza.lrapp.common.ble.BleService;
import com.dorbeza.lrapp.common.object.Gongcheng;
import com.dorbeza.lrapp.common.object.Shiyan;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * 钢筋仪主界面
 */
public class GjyMainActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, WaitingDialog.CancelListener, ServiceConnection, ActivityCallback, BleStateListener {
    public static final String TAG = GjyMainActivity.class.getName();
    /**
     * onCreate reads this field right after setContentView, so it must already be bound by then.
     */
    @BindView(R.id.gjy_main_grid_view)
    public GridView gridView;

    /**
     * Parallel to TITLES: index i gives the icon and title of grid tile i. Position 0 opens the
     * Gongcheng picker and position 1 opens GjyZenleviaViewActivity.
     */
    public static final Integer[] LOGO_ICONS = {
            R.drawable.gjy_main_logo_selector_gjjc, R.drawable.gjy_main_logo_selector_sjgl
    };
    public static final String[] TITLES = {
            "钢筋检测", "数据管理"
    };
    //蓝牙
    public BleService bleService;
    public String deviceName;
    public String deviceMac;
    /**
     * Request codes for onActivityResult. The Gongcheng picker uses the literal 100, so these must
     * stay distinct from it.
     */
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    /**
     * Starts at 0. It is 3 while connecting (message 3), 2 once the upload thread has started
     * (message 2), and 1 after a failed connect or an upload error (message 10006). Message 15
     * reads it to tell a failed connect from the loss of an established session.
     */
    public int connState;
    /**
     * Set by onServicesDiscovered and passed to both UploadSessionThread and GjyCaiyangActivity.
     */
    public String notifyCharacteristicUUID;
    public String writeCharacteristicUUID;
    /**
     * Set from the request-100 result. Message 1 calls gongcheng.getWtbh(), so a pick must come
     * before it.
     */
    public Gongcheng gongcheng;
    public Shiyan shiyan;

    public String deviceAddress;

    /**
     * Created on the main thread in onCreate, so posting to it moves Bluetooth callback work onto
     * the UI thread.
     */
    public Handler handler = null;
    public BluetoothAdapter mBluetoothAdapter = null;
    /**
     * Replaced on each message 2; disconnect interrupts only the thread held here.
     */
    public UploadSessionThread communicationThread;

    /**
     * One slot shared by all handler cases. It holds the connecting dialog from case 3, then the
     * WaitingDialog from case 2, and case 14 writes text into it.
     */
    public Dialog progressDialog4 = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gjy_activity_main);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        GridView gridview = gridView;
        ImageGridAdapter adapter = new ImageGridAdapter(this, LOGO_ICONS, TITLES, heightPixels, widthPixels);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(this);

        // The handler is created before binding, so it exists when the first Bluetooth callback
        // posts to it.
        handler = new MainHandler(this);
        Intent intent = new Intent(this, BleService.class);
        // bleService is not set here; it is set asynchronously in onServiceConnected.
        bindService(intent, this, Service.BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbindService(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CONNECT_DEVICE:// 扫描蓝牙列表
                if (resultCode == Activity.RESULT_OK) {
                    // This activity is registered as the state listener before connect, so the
                    // first state change already reaches onConnectionStateChange.
                    deviceAddress = data.getExtras().getString("device_address");
                    bleService.connectionStateListener = this;
                    bleService.connect(deviceAddress);
                } else {
                    Toast.makeText(this, "蓝牙配对未成功，请重试！", Toast.LENGTH_SHORT).show();
                }
                break;

            case REQUEST_ENABLE_BT:

                break;

            // 100 is the request code that onItemClick passes to GongchengActivity.startForResult.
            case 100:// 工程选择界面返回工程和试验
                if (resultCode == Activity.RESULT_OK) {
                    this.gongcheng = (Gongcheng) data.getExtras().get("gc");
                    this.shiyan = (Shiyan) data.getExtras().get("sy");
                    // When already linked, the device buffer is cleared so earlier bytes do not
                    // reach the new session. Message 2 then starts a fresh upload thread without
                    // rescanning.
                    if (bleService.connected) {
                        if (bleService.dataBuffer != null)
                            bleService.dataBuffer.clear();
                        this.handler.obtainMessage(2).sendToTarget();
                        return;
                    }
                    if (!getPackageManager().hasSystemFeature(
                            PackageManager.FEATURE_BLUETOOTH_LE)) {
                        Toast.makeText(this, "您的手机不支持",
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The adapter is fetched once and kept. With no adapter the activity closes.
                    if (mBluetoothAdapter == null) {
                        mBluetoothAdapter = BluetoothAdapter
                                .getDefaultAdapter();
                        // Checks if Bluetooth is supported on the device.
                        if (mBluetoothAdapter == null) {
                            Toast.makeText(this, "蓝牙不可用",
                                    Toast.LENGTH_LONG).show();
                            finish();
                            return;
                        }
                    }
                    // If Bluetooth is off, the user is only asked to enable it. REQUEST_ENABLE_BT
                    // does nothing on return, so the tile must be picked again to reach the device
                    // list.
                    if (!mBluetoothAdapter.isEnabled()) {
                        Intent enableBtIntent = new Intent(
                                BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                    } else {
                        Intent serverIntent = new Intent(this,
                                BleDeviceListActivity.class);
                        startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
                    }
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                GongchengActivity.startForResult(this, 100, "gjy", true);
                break;
            case 1:
                Intent historyIntent = new Intent(this, GjyZenleviaViewActivity.class);
                startActivity(historyIntent);
                break;
        }
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // bleService becomes usable only from this point.
        bleService = ((BleService.LocalBinder) iBinder).getService();
        bleService.initialize();
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // Android calls this when the bound service is lost, not on unbindService; later uses of
        // bleService then see null.
        bleService = null;
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        // The same service UUID string is passed on in messages 1 and 2, so all three must match.
        BluetoothGattService gattService = gatt.getService(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"));
        if (gattService == null) {
            Log.e(TAG, "未找到服务");
            return;
        }

        List<BluetoothGattCharacteristic> gattCharacteristicArrayList = gattService.getCharacteristics();
        // When several characteristics share a capability, the later one overwrites the field. For
        // example, writable A then writable B leaves writeCharacteristicUUID = B. A characteristic
        // that can both write and notify fills both fields.
        for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristicArrayList) {
            int param = gattCharacteristic.getProperties();
            String uuid = gattCharacteristic.getUuid().toString();
            System.out.println(uuid);
            if ((param & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
                System.out.println("可读");
            }
            if ((param & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0 || (param & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0) {
                this.writeCharacteristicUUID = uuid;
                System.out.println("可写");
            }
            if ((param & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0 || (param & BluetoothGattCharacteristic.PROPERTY_INDICATE) > 0) {
                System.out.println("可通知");
                this.notifyCharacteristicUUID = uuid;
            }
        }

        BluetoothDevice device = gatt.getDevice();
        // Registered devices go straight to message 2 to start communication. Others go to 10009,
        // which warns the user, with the device name and address in the bundle.
        if (bleService.isRegistered(device)) {
            this.handler.obtainMessage(2).sendToTarget();
        } else {
            // Message.getData creates the bundle on demand, so these puts travel with the message.
            Message message = this.handler.obtainMessage(10009);
            Bundle data = message.getData();
            data.putString("device_name", device.getName());
            data.putString("device_address", device.getAddress());
            message.sendToTarget();
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // Only posts messages; MainHandler changes the UI. Case 14 updates the dialog that case 3
        // creates, so a connecting report must come first.
        switch (newState) {
            case BluetoothProfile.STATE_CONNECTING:
                this.handler.obtainMessage(3).sendToTarget();
                break;
            case BluetoothProfile.STATE_CONNECTED:
                this.handler.obtainMessage(14).sendToTarget();
                // The discovery listener is registered only after a connected report.
                bleService.servicesDiscoveredListener = this;
                break;
            case BluetoothProfile.STATE_DISCONNECTING:
                Log.e(TAG, "正在断开连接");
                break;
            case BluetoothProfile.STATE_DISCONNECTED:
                this.handler.obtainMessage(15).sendToTarget();
                break;
        }
    }

    /**
     * Static, and holds the activity through a WeakReference, so queued messages do not keep a
     * finished activity alive. Once the activity is collected, messages are dropped.
     */
    public static class MainHandler extends Handler {
        public static final int DEFAULT_WHAT = 0;

        public final WeakReference<GjyMainActivity> activityRef;

        public MainHandler(GjyMainActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            GjyMainActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            // Codes 1, 10004, 10005 and 10006 are not posted in this class; the handler itself is
            // passed to UploadSessionThread in case 2.
            switch (msg.what) {
                case 1:// 打开采样界面
                    Bundle extras = msg.getData();
                    DialogHelper.dismissDialog(activity.progressDialog4);
                    Intent gjcyIntent = new Intent();
                    // The sender's bundle is copied first, so the extras put below replace any
                    // keys with the same name.
                    gjcyIntent.putExtras(extras);
                    gjcyIntent.putExtra("gc", activity.gongcheng);
                    gjcyIntent.putExtra("sy", activity.shiyan);

                    gjcyIntent.putExtra("deviceName", activity.deviceName);
                    gjcyIntent.putExtra("deviceMac", activity.deviceMac);

                    DataManager manger = DataManager.getInstance();
                    String wtbh = activity.gongcheng.getWtbh();
                    Objects.requireNonNull(manger);
                    // 取该委托下最新的构件编号
                    Cursor cursor = GjyDatabaseHelper.getInstance().getReadableDatabase()
                            .query("gjy_zenlevia", new String[]{"gjbh"}, "WTBH=?", new String[]{wtbh}, null, null, "id desc", null);
                    // Sorting by id desc and reading one row takes the most recently inserted
                    // record for this WTBH, not the largest gjbh.
                    int currentGjbh = 0;
                    if (cursor.moveToNext()) {
                        String gjbh = cursor.getString(cursor.getColumnIndex("gjbh"));
                        if (DateUtil.isNotEmpty(gjbh)) {
                            try {
                                currentGjbh = Integer.parseInt(gjbh);
                            } catch (NumberFormatException e) {
                                currentGjbh = 0;
                            }
                        }
                    }
                    cursor.close();
                    // Worked values: a latest gjbh of "007" parses to 7 and gives "008". No row, a
                    // value failing DateUtil.isNotEmpty, or text like "A1" gives 0 and then "001".
                    // %03d only pads, so 999 gives "1000".
                    int nextGjbh = currentGjbh + 1;

                    gjcyIntent.putExtra("gjbh", String.format("%03d", nextGjbh));//构件编号
                    gjcyIntent.putExtra("device_service_uuid", "0000ffe0-0000-1000-8000-00805f9b34fb");
                    gjcyIntent.putExtra("device_write_Characteristic_UUID", activity.writeCharacteristicUUID);
                    gjcyIntent.putExtra("device_notify_Characteristic_UUID", activity.notifyCharacteristicUUID);
                    gjcyIntent.setClass(activity, GjyCaiyangActivity.class);
                    activity.startActivity(gjcyIntent);
                    break;
                case 2:// 设备已连接，开始通讯
                    DialogHelper.dismissDialog(activity.progressDialog4);
                    // The WaitingDialog shows itself in its constructor, and a back press on it
                    // disconnects through this activity.
                    activity.progressDialog4 = new WaitingDialog(activity, activity);
                    AppApplication.putStringSetting("gjy_device_name", activity.deviceName);
                    (activity.communicationThread = new UploadSessionThread(activity.bleService,
                            "0000ffe0-0000-1000-8000-00805f9b34fb", activity.writeCharacteristicUUID,
                            activity.notifyCharacteristicUUID, activity.handler)).start();
                    // State 2 makes a later message 15 take the plain-disconnect branch.
                    activity.connState = 2;
                    break;
                case 3:// 蓝牙正在连接
                    activity.connState = 3;
                    // Stored so that case 14 can change its text and later cases can dismiss it.
                    activity.progressDialog4 = DialogHelper.showWaitingDialogWithFlag(activity, "正在连接...", false);
                    break;
                case 14:// 蓝牙连接寻找服务
                    ((TextView) activity.progressDialog4.findViewById(R.id.tipTextView))
                            .setText("连接成功，正在发现服务...");
                    break;
                case 15:// 蓝牙连接断开
                    // State 3 means the link dropped before message 2, so the connect failed. The
                    // user may retry through BleConnectClickListener or cancel.
                    if (activity.connState == 3) {
                        activity.connState = 1;
                        DialogHelper.dismissDialog(activity.progressDialog4);
                        AlertDialog.Builder connAlertDialogBuilder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
                        connAlertDialogBuilder.setTitle("连接失败").setMessage("连接失败");
                        connAlertDialogBuilder.setPositiveButton("重新连接", new BleConnectClickListener(activity));
                        connAlertDialogBuilder.setNegativeButton("取消", NoOpClickListener.instance);
                        connAlertDialogBuilder.setCancelable(true);
                        connAlertDialogBuilder.show();
                    } else {
                        AppApplication.showToast("断开连接");
                        if (activity.progressDialog4 != null) {
                            DialogHelper.dismissDialog(activity.progressDialog4);
                            activity.progressDialog4 = null;
                        }
                        disconnect(activity);
                    }
                    break;

                case 10004:
                    // Only records the name and MAC that case 1 adds as extras and case 2 saves as
                    // gjy_device_name.
                    Bundle extraDeviceName = msg.getData();
                    activity.deviceName = extraDeviceName.getString("device_name");
                    activity.deviceMac = extraDeviceName.getString("device_address");
                    break;
                case 10005:
                    // Unlike 10006, connState is left unchanged here.
                    disconnect(activity);
                    DialogHelper.dismissDialog(activity.progressDialog4);
                    DialogHelper.showAlertMessage(activity, "蓝牙连接已断开!");
                    break;
                case 10006:
                    DialogHelper.dismissDialog(activity.progressDialog4);
                    DialogHelper.showAlertMessage(activity, "上传数据错误，请重新开始检测!");
                    disconnect(activity);
                    activity.connState = 1;
                    break;
                case 10009:// 设备未注册
                    Bundle fData = msg.getData();
                    activity.deviceName = fData.getString("device_name");
                    activity.deviceMac = fData.getString("device_address");
                    // setting_dwdm defaults to an empty string, and that value is shown in the
                    // alert as it stands.
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AppApplication.getInstance());
                    String dwdm = preferences.getString("setting_dwdm", "");
                    DialogHelper.dismissDialog(activity.progressDialog4);

                    String devInfo = "钢筋仪(" + dwdm + ", " + activity.deviceName + "," + activity.deviceMac + ")未注册，请确认使用的是示例厂商出品的仪器!";
                    DialogHelper.showAlertMessage(activity, devInfo);
                    break;
            }
        }
    }

    /**
     * Static, so WaitingDialog and the handler can pass the activity explicitly. It asks
     * bleService to disconnect first, then waits 200 ms on the calling thread before interrupting
     * the upload thread. An interrupt during the wait is ignored and the interrupt below still
     * runs. The thread field is not cleared, so a second call interrupts the same thread again.
     */
    public static void disconnect(GjyMainActivity activity) {
        activity.bleService.disconnect();
        if (activity.communicationThread != null) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
            }
            activity.communicationThread.interrupt();
        }
    }
}
