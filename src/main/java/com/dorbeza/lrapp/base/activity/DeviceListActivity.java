/*
 * Lets the user choose a classic Bluetooth device and returns its address as the "device_address"
 * extra with RESULT_OK; otherwise the result stays RESULT_CANCELED. Bonded devices are listed once
 * in onCreate, and the scan button runs system discovery, whose found and finished broadcasts
 * reach discoveryReceiver, registered in onCreate and unregistered in onDestroy. Found devices
 * that are not bonded and whose address starts with "00", "98" or "38" are added to newDevices
 * unless an equal DeviceItem is already listed. The scan button stays disabled from the start of a
 * discovery until it finishes or fails to start. deviceSelected keeps the "none found" alert from
 * showing after a choice.
 */
package com.dorbeza.lrapp.base.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.langrui.pms.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import app.base.BaseActivity;
import app.session.AppApplication;
import app.update.DialogHelper;

public class DeviceListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    // 默认返回结果
    public static final int defaultResult = Activity.RESULT_CANCELED;

    // 布局控件
    public LinearLayout newDevicesLayout = null;
    public Button scanButton = null;

    // 设备列表
    public List<DeviceItem> newDevices;
    /**
     * Filled once from the bonded set in onCreate; the discovery handler also checks it to skip
     * devices already shown as paired.
     */
    public List<DeviceItem> pairedDevices;
    public ArrayAdapter<DeviceItem> deviceAdapter;

    // 蓝牙适配器
    public BluetoothAdapter bluetoothAdapter;

    // 设置标识
    public boolean deviceSelected;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 创建View并代替当前的内容
        setContentView(R.layout.printdevice_list_landscape);

        // 默认的返回状态(取消)
        setResult(defaultResult);

        // 获取新设备布局
        newDevicesLayout = (LinearLayout) findViewById(R.id.deviceList_new_devices);

        // 初始化扫描按钮
        scanButton = (Button) findViewById(R.id.button_scan);
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newDevicesLayout.setVisibility(View.VISIBLE);
                startScan();
            }
        });

        // 初始化设备列表
        newDevices = new ArrayList<>();
        pairedDevices = new ArrayList<>();
        // Both adapters wrap the lists directly, so changing a list and calling
        // notifyDataSetChanged updates its ListView.
        ArrayAdapter<DeviceItem> pairedDeviceAdapter = new ArrayAdapter<>(this, R.layout.printdevice_name, pairedDevices);
        deviceAdapter = new ArrayAdapter<>(this, R.layout.printdevice_name, newDevices);

        // 获取已配对设备ListView
        ListView pairedListView = (ListView) findViewById(R.id.paired_devices);
        pairedListView.setAdapter(pairedDeviceAdapter);
        // Both lists share one click handler, which reads the item from whichever adapter was
        // clicked.
        pairedListView.setOnItemClickListener(this);

        // 获取新设备ListView
        ListView newListView = (ListView) findViewById(R.id.new_devices);
        newListView.setAdapter(deviceAdapter);
        newListView.setOnItemClickListener(this);

        // 注册当设备扫描找到设备时的广播通知
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // The same receiver is registered twice, once per action; the single unregisterReceiver in
        // onDestroy removes both registrations.
        registerReceiver(discoveryReceiver, filter);

        // 注册当设备扫描完成时的广播通知
        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(discoveryReceiver, filter);

        // 获取本地蓝牙适配器
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // 获取配对设备集合
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();

        // 添加已配对设备
        if (pairedDevices.size() > 0) {
            // The paired-devices title is shown only when at least one device is bonded.
            findViewById(R.id.title_paired_devices).setVisibility(View.VISIBLE);
            for (BluetoothDevice device : pairedDevices) {
                this.pairedDevices.add(new DeviceItem(device.getName(), device.getAddress()));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 取消对设备扫描
        if (bluetoothAdapter != null) {
            // Stops a discovery that startScan may have left running when the activity closes.
            bluetoothAdapter.cancelDiscovery();
        }

        // 注销广播接收
        unregisterReceiver(discoveryReceiver);
    }

    /**
     * 开始扫描设备
     */
    public final void startScan() {

        //检测当前是否已经打开定位
        if (!isLocationEnabled()){
            AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
            builder.setMessage("搜索蓝牙设备需要开启位置服务");
            builder.setCancelable(false);
            builder.setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Objects.requireNonNull(DeviceListActivity.this)
                            .startActivityForResult( new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppApplication.showToast("位置服务未开启，无法搜索蓝牙设备");
                }
            });
            builder.show();
            return;
        }

        // 准备扫描
        scanButton.setEnabled(false);

        // 设置扫描列表
        newDevices.clear();
        // Notified right after clearing so the list does not show rows from the previous scan.
        deviceAdapter.notifyDataSetChanged();

        // 设置获取加载状态
        setProgressBarIndeterminateVisibility(true);

        // 设置扫描界面
        setTitle(R.string.scanning);
        findViewById(R.id.title_new_devices).setVisibility(View.VISIBLE);

        // 如果正在搜索设备，请停止现有的设备扫描
        if (bluetoothAdapter.isDiscovering()) {
            // A discovery already in progress is cancelled first so the new one starts from
            // scratch.
            bluetoothAdapter.cancelDiscovery();
        }

        // 请求始发现
        if (!bluetoothAdapter.startDiscovery()) {
            setProgressBarIndeterminateVisibility(false);
            setTitle(R.string.select_device);
            scanButton.setEnabled(true);
        }
    }

    public final boolean isLocationEnabled(){
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean flag = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (networkEnabled || flag) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1:
                if (isLocationEnabled()) {
                    startScan();
                } else {
                    AppApplication.showToast("位置服务未开启，无法搜索蓝牙设备");
                }
                break;
            default:
                break;
        }
    }

    // 设备列表的点击监听
    @Override
    public void onItemClick(AdapterView<?> av, View v, int arg2, long arg3) {
        // 设置设备状态
        deviceSelected = true;

        // 取消对蓝牙设备的扫描
        bluetoothAdapter.cancelDiscovery();

        // 获取设备MAC地址
        DeviceItem deviceItem = (DeviceItem) av.getAdapter().getItem(arg2);

        Intent intent = new Intent();
        intent.putExtra("device_address", deviceItem.address);

        setResult(Activity.RESULT_OK, intent);

        // 关闭当前的activity
        finish();
    }

    // 接收从蓝牙设备扫描的通知的广播
    public final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // 获取扫描到的蓝牙设备
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                // 若扫描到的设备已经配对跳过
                if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                    return;
                }

                // 获取MAC地址和设备信息
                String macAddress = device.getAddress();

                // 若扫描到的设备为指定打印蓝牙设备机型
                if (!macAddress.startsWith("00")
                    && !macAddress.startsWith("98")
                    && !macAddress.startsWith("38"))
                {
                    return;
                }

                // A device without a name is stored as "未知设备", so the item always has a name.
                DeviceItem deviceItem = new DeviceItem(device.getName() == null ? "未知设备" : device.getName(), device.getAddress());
                // 若设备已在列表中，将跳过
                if (newDevices.contains(deviceItem) || pairedDevices.contains(deviceItem)) {
                    return;
                }

                newDevices.add(deviceItem);
                deviceAdapter.notifyDataSetChanged();
            }
            // 当蓝牙设备扫描完成，更改了标题
            else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                setProgressBarIndeterminateVisibility(false);
                setTitle(R.string.select_device);

                // 若未扫描到设备，输出未找到设备
                if (!deviceSelected && newDevices.size() == 0) {
                    DialogHelper.showAlertMessage(DeviceListActivity.this, "搜索完毕，未发现设备");
                }
                // The button is re-enabled only when discovery ends or fails to start, so the
                // button starts one discovery at a time.
                scanButton.setEnabled(true);
            }
        }
    };

    /**
     * 设备类
     */
    public class DeviceItem {

        /**
         * The name is what the list shows; the address is what is returned to the caller.
         */
        public String name;
        public String address;

        public DeviceItem(String name, String address) {
            this.name = name;
            this.address = address;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }

            // Exact class comparison, so only another DeviceItem can be equal.
            if (obj == null || this.getClass() != obj.getClass()) {
                return false;
            }

            DeviceItem item = (DeviceItem) obj;
            return name.equals(item.name)
                && address.equals(item.address);
        }

        @Override
        public int hashCode() {
            // Built from the same two fields as equals, so equal items hash alike.
            return Objects.hash(name, address);
        }

        @Override
        public String toString() {
            // ArrayAdapter shows this text, so each row reads the name on one line and the address
            // on the next.
            return name + "\n" + address;
        }
    }

}
