/*
 * Picks a Bluetooth LE device for the caller: it scans, lists unpaired devices whose address
 * starts with "00", "98" or "38", and returns the tapped one's address as the "device_address"
 * extra with RESULT_OK. The result stays RESULT_CANCELED unless an item is chosen. A scan needs
 * location services; without them a dialog offers the location settings screen under request code
 * 1, and onActivityResult retries the scan on return. Each scan replaces scanCallback after
 * stopping the previous one, and both an item click and onDestroy stop the running scan.
 * scannedDevices prevents the same address from being listed twice.
 */
package com.dorbeza.lrapp.base.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.langrui.pms.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import androidx.appcompat.app.ActionBar;
import app.base.BaseActivity;
import scan.ScanTimeoutTask;
import app.session.AppApplication;

public class BleDeviceListActivity extends BaseActivity{

	// 默认返回结果
	public static final int defaultResult = Activity.RESULT_CANCELED;

	// 布局控件
	public Button scanButton = null;

	// 蓝牙适配器
	public BluetoothAdapter bluetoothAdapter;

	//扫描结果列表
	public Map<String, String> scannedDevices = null;
	/**
	 * Entries are "name\naddress" strings; the click handler recovers the address from the last 17
	 * characters.
	 */
	public ArrayAdapter<String> deviceAdapter;
	// 扫描的回调
	public ScanCallback scanCallback = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 创建View并代替当前的内容
		setContentView(R.layout.device_list_paired_landscape);
		
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		// 默认发送"取消"
		setResult(defaultResult);

		// 初始化扫描按钮
		scanButton = (Button) findViewById(R.id.button_scan);
		scanButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startScan2();
			}
		});

		// 初始化新设备列表
		deviceAdapter = new ArrayAdapter<String>(this, R.layout.printdevice_name);

		ListView newDeviceListView = (ListView) findViewById(R.id.new_devices);
		newDeviceListView.setAdapter(deviceAdapter);
		newDeviceListView.setOnItemClickListener(itemClickListener);

		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);

		// 获取蓝牙适配器实例对象
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		scannedDevices = new HashMap<>();

		// 搜索设备
		startScan2();
	}


	/** 直接搜索 */
	public final void startScan2() {
		//检测当前是否已经打开定位
		if (!isLocationEnabled()){
			// The positive button opens the location settings with request code 1, which
			// onActivityResult handles by rescanning.
			AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
			builder.setMessage("搜索蓝牙设备需要开启位置服务");
			builder.setCancelable(false);
			builder.setPositiveButton("去开启", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Objects.requireNonNull(BleDeviceListActivity.this)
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

		// 设置扫描界面
		setTitle(R.string.scanning);

		// Posted on a new Handler 15 seconds after the scan starts.
		new Handler().postDelayed(new ScanTimeoutTask(this, 0), 15*1000);

		// 禁用扫描按钮
		scanButton.setEnabled(false);

		// 清空扫描列表
		scannedDevices.clear();
		deviceAdapter.clear();

		// 设置获取加载状态
		setProgressBarIndeterminateVisibility(true);
		// The old callback is stopped before being replaced; once replaced, it could no longer be
		// stopped by reference.
		if (scanCallback != null) {
			bluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
		}
		//设备扫描设置
		ScanSettings.Builder builder = new ScanSettings.Builder()
				.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
		builder.setCallbackType(1);//CALLBACK_TYPE_ALL_MATCHES
		builder.setMatchMode(ScanSettings.MATCH_MODE_STICKY);
		// A report delay of 0 makes the scanner deliver each result as it is found instead of in
		// batches.
		if (bluetoothAdapter.isOffloadedScanBatchingSupported())
		{
			// 若蓝牙设备支持开启批处理
			builder.setReportDelay(0L);
		}

		//扫描回调
		scanCallback = new ScanCallback()
		{
			public void onScanFailed(int errorCode)
			{
				super.onScanFailed(errorCode);
			}

			public void onScanResult(int callbackType, ScanResult result)
			{
				super.onScanResult(callbackType, result);
				// 获取扫描到的设备信息
				BluetoothDevice device = result.getDevice();
				// 若扫描到的设备已经配对跳过
				if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
					return;
				}
				// 若扫描到的设备已添加跳过
				if (scannedDevices.containsKey(device.getAddress())) {
					return;
				}
				// 若扫描到的设备为指定打印蓝牙设备机型
				if (!device.getAddress().startsWith("00")
						&& !device.getAddress().startsWith("98")
						&& !device.getAddress().startsWith("38"))
				{
					return;
				}

				scannedDevices.put(device.getAddress(), device.getName());

				// 将设备信息添加至设备列表
				String deviceInfo = device.getName() == null ? "未知设备" : device.getName();
				// Shown as two lines, with "未知设备" when the device has no name, e.g.
				// "未知设备\n98:AB:CD:EF:01:23".
				deviceInfo = deviceInfo + "\n" + device.getAddress();
				deviceAdapter.add(deviceInfo);
			}
		};
		//开始扫描
		if (bluetoothAdapter.getBluetoothLeScanner() != null) {
			// Null filters mean every advertising device reaches the callback, and the prefix
			// check above does the filtering.
			bluetoothAdapter.getBluetoothLeScanner().startScan(null, builder.build(), scanCallback);
		}
	}

	/**
	 * True when either the network or the GPS provider is enabled.
	 */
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
			// Request code 1 is the one used when opening the location settings in startScan2.
			case 1:
				if (isLocationEnabled()) {
					startScan2();
				} else {
					AppApplication.showToast("位置服务未开启，无法搜索蓝牙设备");
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// 若正在扫描 取消扫描
		if (scanCallback != null && bluetoothAdapter != null && bluetoothAdapter.getBluetoothLeScanner() != null) {
			bluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
		}
	}

	//扫描结果列表的每个item点击事件
	public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> av, View v, int arg2, long arg3) {
			// 取消设备扫描
			if (scanCallback != null) {
				bluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
				scanCallback = null;
			}

			// 获取设备mac地址
			String info = ((TextView) v).getText().toString();

			// Placeholder texts carry no address and are ignored.
			if (info.equals(getResources().getText(R.string.none_paired).toString())
					|| info.equals(getResources().getText(R.string.none_found).toString()))
			{
				return;
			}

			// An address written as "AA:BB:CC:DD:EE:FF" is exactly 17 characters, so shorter text
			// cannot hold one.
			if (info.length() < 17) {
				return;
			}

			// For "Printer\n98:AB:CD:EF:01:23" the last 17 characters are "98:AB:CD:EF:01:23".
			String address = info.substring(info.length() - 17);

			Intent intent = new Intent();
			intent.putExtra("device_address", address);

			// 设置返回数据
			setResult(Activity.RESULT_OK, intent);

			// 关闭Activity
			finish();
		}
	};

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Finishing here keeps whatever result is set, RESULT_CANCELED unless a device was picked.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
