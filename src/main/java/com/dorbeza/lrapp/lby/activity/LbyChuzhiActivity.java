/*
 * Lets the user pick a BLE device and connect through a bound BleService. It checks that the
 * device offers service 0000ffe0 with writable and notifying characteristics. If the device is
 * registered, it reads two initial values into two text fields and lets the user write edited
 * values back as an 8-byte packet. BLE callbacks only post numeric codes to a Handler built on
 * this activity, and handleMessage does all dialog and widget work. The service must be bound
 * before a device is chosen. The write button stays disabled until code 3 reports the device
 * ready. Leaving via back or home writes the fields back only after a read.
 */
package com.dorbeza.lrapp.lby.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import app.base.BaseActivity;
import app.ble.sync.ChizhiReadThread;
import app.update.DialogHelper;

import com.langrui.pms.R;
import com.dorbeza.lrapp.base.activity.BleDeviceListActivity;
import com.dorbeza.lrapp.common.ble.BleService;

import java.util.List;
import java.util.UUID;

import callback.ActivityCallback;
import callback.BleStateListener;
import com.dorbeza.lrapp.base.activity.AppExit;

public class LbyChuzhiActivity extends BaseActivity implements Handler.Callback, ServiceConnection, ActivityCallback, BleStateListener {
	public static final String TAG = LbyChuzhiActivity.class.getName(); // 输出日志标签

	public BluetoothAdapter bluetoothAdapter = null;   // 蓝牙适配器
	public BleService bleService;

	public Handler handler = null; // 句柄 回调
	public EditText firstInput;
	public EditText secondInput;
	public Button startButton;
	public Button writeButton;
	/**
	 * Filled in onServicesDiscovered; when several characteristics qualify, the last one found
	 * wins.
	 */
	public String writeUuid;
	public String notifyUuid;
	/**
	 * Set by code 0; it gates the automatic write-back on back and home.
	 */
	public boolean paramsRead;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lby_chuzhi_activity);
		handler = new Handler(this);
		startButton = (Button)findViewById(R.id.btn_start); // 开始
		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//搜索并连接设备
				Intent serverI = new Intent(LbyChuzhiActivity.this, BleDeviceListActivity.class);
				LbyChuzhiActivity.this.startActivityForResult(serverI, 1);
			}
		});
		firstInput = (EditText)findViewById(R.id.et_chuzhi3);
		secondInput = (EditText)findViewById(R.id.et_chuzhi4);
		writeButton = (Button)findViewById(R.id.btn_xieru);
		// Enabled only in handleMessage code 3, once the device has passed the service and
		// registration checks.
		writeButton.setEnabled(false);
		writeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// On bad input, writeParameters has already shown a toast, so no success dialog
				// appears.
				if (!writeParameters()) {
					return;
				}
				DialogHelper.showAlertMessageWithListener(LbyChuzhiActivity.this, "写入成功!", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(bleService != null) {
							bleService.disconnect();
							bleService = null;
						}
						finish();
					}
				});
			}
		});
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		Intent gattServiceIntent = new Intent(this, BleService.class);
		// bleService stays null until onServiceConnected runs.
		bindService(gattServiceIntent, this, BIND_AUTO_CREATE);
	}

	@Override
	public void onBackPressed() {
		AppExit.exit();
		// Writes back only values that were actually read, so empty fields are not sent.
		if(paramsRead) {
			writeParameters();
		}
		if(bleService != null) {
			bleService.disconnect();
			bleService = null;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) { // 返回数据
		super.onActivityResult(requestCode, resultCode, data);
		// Code 2 comes from the enable-Bluetooth request in onStart, and code 1 from the device
		// list opened by the start button.
		switch (requestCode) {
		case 2:
			// 当请求启用蓝牙
			if (resultCode != Activity.RESULT_OK) {
				Toast.makeText(this, R.string.bt_not_enabled_leaving, Toast.LENGTH_SHORT).show();
				finish();
			}
			break;
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				// 获得设备mac地址并开始连接
				String address = data.getExtras().getString("device_address");
				// Relies on onServiceConnected having set bleService. This listener must be set
				// before connect so that state changes reach this activity.
				bleService.connectionStateListener = this;
				bleService.connect(address);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 将两个初值写入蓝牙设备
	 */
	public final boolean writeParameters() {
		// Non-numeric input shows a toast, sends nothing and gives false.
		int chizhi3 = 0;
		int chizhi4 = 0;
		// Both fields must parse; a failure in either sends nothing. Integer.parseInt also accepts
		// negative numbers.
		try {
			chizhi3 = Integer.parseInt(firstInput.getText().toString());
			chizhi4 = Integer.parseInt(secondInput.getText().toString());
		} catch (Exception e) {
			Toast.makeText(this, "请输入正整数", Toast.LENGTH_LONG).show();
			return false;
		}

		// Bytes 0 to 2 are a fixed header, and each value is sent big-endian in two bytes. Only
		// the low 16 bits are kept, so 300 becomes 0x01, 0x2C and 70000 becomes 0x11, 0x70.
		byte[] bytes = new byte[8];
		bytes[0] = 64;
		bytes[1] = 54;
		bytes[2] = 88;
		bytes[3] = (byte) ((chizhi3 >>> 8) & 0xFF);
		bytes[4] = (byte) ((chizhi3 >>> 0) & 0xFF);
		bytes[5] = (byte) ((chizhi4 >>> 8) & 0xFF);
		bytes[6] = (byte) ((chizhi4 >>> 0) & 0xFF);
		// 校验和
		bytes[7] = (byte) (bytes[1] + bytes[2] + bytes[3] + bytes[4] + bytes[5] + bytes[6]);
		bleService.writeData("0000ffe0-0000-1000-8000-00805f9b34fb", writeUuid, bytes);
		try {
			// Pauses the calling thread for 300 ms, so callers that disconnect right after this
			// only do so once the delay has passed.
			Thread.sleep(300);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(bleService != null) {
			bleService.disconnect();
			bleService = null;
		}
	}

	@Override
	public void onServiceConnected(ComponentName componentName, IBinder binder) {
		bleService = ((BleService.LocalBinder) binder).getService();
		bleService.initialize();
	}

	@Override
	public void onServiceDisconnected(ComponentName componentName) {
		bleService = null;
	}

	@Override
	public void onServicesDiscovered(BluetoothGatt gatt, int status) {
		BluetoothGattService service = gatt.getService(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"));
		// A device without this service gets code 8 and goes no further.
		if (service == null) {
			handler.obtainMessage(8).sendToTarget(); // 发现服务失败
			return;
		}
		List<BluetoothGattCharacteristic> chars = service.getCharacteristics();
		writeUuid = null;
		notifyUuid = null;
		// One characteristic can serve as both the write and the notify target if it has both
		// kinds of property.
		for(BluetoothGattCharacteristic bgc : chars) {
			int flag = bgc.getProperties();
			String uuid = bgc.getUuid().toString();
			System.out.println(uuid);
			if((flag & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
				System.out.println("可读");
			}
			if((flag & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0 || (flag & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {
				System.out.println("可写");
				writeUuid = uuid;
			}
			if((flag & BluetoothGattCharacteristic.PROPERTY_INDICATE) > 0 || (flag & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
				System.out.println("可通知");
				notifyUuid = uuid;
			}
		}
		// Both a writable and a notifying characteristic are needed for the read thread started by
		// code 3.
		if(writeUuid == null || notifyUuid == null) {
			handler.obtainMessage(8).sendToTarget(); // 发现服务失败
			return;
		}
		BluetoothDevice device = gatt.getDevice();
		// A registered device gets code 3. Otherwise code 10009 carries the device name and
		// address in the message data for the alert.
		if(bleService.isRegistered(device)) {
			handler.obtainMessage(3).sendToTarget();
		}else {
			Message msg = handler.obtainMessage(10009);
			Bundle bd = msg.getData();
			bd.putString("device_name", device.getName());
			bd.putString("device_address", device.getAddress());
			msg.sendToTarget();
		}
	}

	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
		// newState follows the BluetoothProfile states 0 to 3: disconnected, connecting, connected
		// and disconnecting. These map to handler codes 2, 1 and 7, and disconnecting is only
		// logged.
		switch (newState) {
		case 0:
			handler.obtainMessage(2).sendToTarget();
			break;
		case 1:
			handler.obtainMessage(1).sendToTarget();
			break;
		case 2:
			handler.obtainMessage(7).sendToTarget();
			// 设置状态监听
			bleService.servicesDiscoveredListener = this;
			break;
		case 3:
			Log.e(TAG, "正在断开连接");
			break;
		default:
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			// 初值读取完成
			case 0:
				// Expects ints under the keys chizhi1 and chizhi2 in the message data; from here
				// on, leaving the screen writes the fields back.
				paramsRead = true;
				DialogHelper.dismissDialog(progressDialog);
				firstInput.setText(String.valueOf(msg.getData().getInt("chizhi1")));
				secondInput.setText(String.valueOf(msg.getData().getInt("chizhi2")));
				break;
			// 设备就绪，开始读取初值
			case 3:
				DialogHelper.dismissDialog(progressDialog);
				// Replaces the connecting dialog, blocks a second connect, and enables writing
				// before the read thread starts with the service and both characteristic ids.
				progressDialog = DialogHelper.showWaitingDialogWithFlag(this, "正在读取初值...", false);
				startButton.setEnabled(false);
				writeButton.setEnabled(true);
				new ChizhiReadThread(bleService, handler, "0000ffe0-0000-1000-8000-00805f9b34fb", writeUuid, notifyUuid).start();
				break;
			// 发现服务失败
			case 8:
				DialogHelper.dismissDialog(progressDialog);
				DialogHelper.showAlertMessage(this, "发现蓝牙服务失败!");
				break;
			// 设备未注册
			case 10009:
				DialogHelper.dismissDialog(progressDialog);
				// The unit setting defaults to an empty string when it is not set.
				DialogHelper.showAlertMessage(this, "仪器(" + PreferenceManager.getDefaultSharedPreferences(this).getString("setting_dwdm", "")
						+ ", " + msg.getData().getString("device_name") + "," + msg.getData().getString("device_address")
						+ ")未注册，请确认使用的是示例仪器厂出品的仪器!");
				break;
			// 正在连接
			case 1:
				progressDialog = DialogHelper.showWaitingDialogWithFlag(this, "正在连接...", false);
				break;
			// 连接失败
			case 2:
				DialogHelper.dismissDialog(progressDialog);
				Toast.makeText(getApplicationContext(), "连接失败!", Toast.LENGTH_SHORT).show();
				DialogHelper.dismissDialog(progressDialog);
				break;
			default:
				break;
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Same write-back and disconnect as back, but this path also finishes the
				// activity.
				if(paramsRead) {
					writeParameters();
				}
				if(bleService != null) {
					bleService.disconnect();
					bleService = null;
				}
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start; the answer arrives in onActivityResult as request code 2, and a
		// refusal finishes the activity.
		if(!bluetoothAdapter.isEnabled()){   // 蓝牙未开启时请求开启
			Intent enableIntent = new Intent(android.bluetooth.BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableIntent, 2);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
