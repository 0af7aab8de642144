/*
 * Fills an About screen with the app version, "-" placeholders for the device statistics and, in
 * mode 1 only, the login name. When the shared BluetoothService reports connection state 3 at
 * creation, BootInfoTask reads the device over Bluetooth off the UI thread and replaces the
 * placeholders in onPostExecute. The updateApp handler starts an app update check. The checkUpdate
 * handler needs a saved device address and an enabled adapter. It then either connects with a
 * FirmwareUpdateHandler or, when already at state 3, shows that handler's update dialog directly.
 */
package com.dorbeza.lrapp.cky.activity;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.langrui.pms.R;

import app.base.BaseActivity;
import app.update.XUpdateController;
import app.update.DialogHelper;
import app.ixdatia.FirmwareUpdateHandler;
import app.ixdatia.InterpolationUtil;
import app.session.AppApplication;
import app.session.UserSession;
import app.util.DateUtil;
import app.cky.detect.BluetoothService;
import app.cky.detect.DeviceProtocol;
import app.cky.detect.FrameReceiver;

import androidx.appcompat.app.ActionBar;

import v8.f_2;

/**
 * 关于
 */
public class About_Landscape_Activity extends BaseActivity {

	/**
	 * These five fields are assigned by About_Landscape_Activity_ViewBinding from the view ids
	 * named in the annotations.
	 */
	@BindView(R.id.about_version)
	public TextView version;
	@BindView(R.id.about_login_user)
	public Button loginUserButton;
	@BindView(R.id.about_kjcs)
	public TextView kjcs;
	@BindView(R.id.about_kjsj)
	public TextView kjsj;
	@BindView(R.id.about_firmware_version)
	public Button firmWareVersion;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_landscape);
		androidx.appcompat.app.ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.setDisplayHomeAsUpEnabled(true);
		}

		String versionName = AppApplication.getVersionName();
		version.setText(getResources().getString(R.string.cky_about_version, versionName));

		// The "-" placeholders stay whenever BootInfoTask is not started or returns nothing
		// usable.
		kjcs.setText(getResources().getString(R.string.cky_about_device_start_count, "-"));
		kjsj.setText(getResources().getString(R.string.cky_about_device_work_time, "-"));
		firmWareVersion.setText(getResources().getString(R.string.cky_about_device_firmware_update_normal));
		// The login button is only filled and made visible in mode 1. A blank user name is
		// replaced by the no-login text inside the same format string.
		if (AppApplication.mode == 1) {
			String userName = UserSession.getUser().getUserName();
			if (DateUtil.isNotEmpty(userName)) {
				userName = getResources().getString(R.string.cky_about_login_info, userName);
			} else {
				userName = getResources().getString(R.string.cky_about_login_info,
						getResources().getString(R.string.cky_about_no_login));
			}
			loginUserButton.setText(userName);
			loginUserButton.setVisibility(View.VISIBLE);
		}
		// The device read starts only at connection state 3; in any other state the placeholders
		// remain.
		if (BluetoothService.instance != null && BluetoothService.instance.getConnectionState() == 3) {
			//读取设备信息
			new BootInfoTask().execute();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The Up arrow finishes the activity, but the item is still passed to super.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The controller's context and checking fields are set before startUpdate is called.
	 */
	public void updateApp(View view) {
		XUpdateController updateController = new XUpdateController(getApplication());
		updateController.context=this;
		updateController.checking=true;
		f_2.m(this,"");
		updateController.startUpdate();
	}

	/**
	 * The checks run in order: saved address, adapter present, adapter enabled, connection state.
	 * The first one that fails stops the method. A device with no adapter closes the activity. A
	 * disabled adapter launches the system enable request with request code 2 and returns.
	 */
	public void checkUpdate(View view) {
		int sz=InterpolationUtil.curveIndex;
		String selectedMac = AppApplication.getStringSetting("PM_SAVE_CKY_BLUETOOTH_ADDR", null);
		if (DateUtil.isBlank(selectedMac)) {
			AppApplication.showToastRes(R.string.cky_main_calibration_must_paire);
			return;
		}
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (bluetoothAdapter == null) {
			Toast.makeText(this, R.string.cky_common_device_bt_unusable, Toast.LENGTH_LONG).show();
			About_Landscape_Activity.this.finish();
			return;
		}
		if (!bluetoothAdapter.isEnabled()) {
			Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, 2);
			return;
		}

		// When not at state 3, the service is created if needed and then connects to the saved
		// address with a new FirmwareUpdateHandler. At state 3 the dialog is shown without
		// reconnecting.
		if (BluetoothService.instance == null || BluetoothService.instance.getConnectionState() != 3) {
			BluetoothDevice device = bluetoothAdapter.getRemoteDevice(selectedMac);
			if (BluetoothService.instance == null) {
				BluetoothService.createInstance(false);
			}
			FirmwareUpdateHandler fuh = new FirmwareUpdateHandler(About_Landscape_Activity.this);
			BluetoothService.instance.connect(device, fuh);
		} else {
			FirmwareUpdateHandler fuh = new FirmwareUpdateHandler(About_Landscape_Activity.this);
			fuh.showUpdateDialog();
		}

	}

	// 读取设备信息
	public class BootInfoTask extends AsyncTask<String, Object, String[]> {

		/**
		 * Shown in onPreExecute and always dismissed and cleared in onPostExecute.
		 */
		public Dialog progressDialog;

		@Override
		public void onPreExecute() {
			progressDialog = DialogHelper.showWaitingDialogWithFlag(About_Landscape_Activity.this,
					getResources().getString(R.string.cky_about_reading_bootinfo), false);
			super.onPreExecute();
		}

		/**
		 * Returns three "-" values when not at state 3. It returns null when the reply is missing
		 * or not 13 bytes, or when version lookup returns null. Otherwise it returns the two
		 * counters and verstr[2].
		 */
		@Override
		public String[] doInBackground(String... params) {
			if (BluetoothService.instance == null || BluetoothService.instance.getConnectionState() != 3) {
				return new String[]{"-", "-", "-"};
			}
			DeviceProtocol dp = new DeviceProtocol();
			byte[] command = {0x5F};
			byte[] frame = dp.buildFrame(command);
			String bootinfo = null;

			// The listener is filtered on the command byte and registered before the frame is
			// sent, so the reply cannot arrive unheard. The finally block removes it even if
			// awaitResponse throws.
			DeviceProtocol.ResponseWaiter waiter = dp.new ResponseWaiter();
			try {
				FrameReceiver.getInstance().addFilteredListener(waiter, command[0]);
				BluetoothService.instance.sendCommand(frame);
				byte[] resp = waiter.awaitResponse();
				// Bytes 4 to 7 and 8 to 11 are read as big-endian numbers. For example, bytes 8 to
				// 11 of 00 00 1C 20 give 7200, which divided by 3600 gives 2.
				if (resp != null && resp.length == 13) {
					long time = (((resp[4] & 0xff) << 24) + ((resp[5] & 0xff) << 16) + ((resp[6] & 0xff) << 8) + ((resp[7] & 0xff) << 0));
					long runtime = (((resp[8] & 0xff) << 24) + ((resp[9] & 0xff) << 16) + ((resp[10] & 0xff) << 8) + ((resp[11] & 0xff) << 0));
					runtime = runtime / 3600;
					bootinfo = time + "," + runtime;
				}
			} finally {
				FrameReceiver.getInstance().removeListener(waiter);
			}
			// The two numbers travel as one comma-joined string and are split back here. Version
			// info is only queried when that string was built.
			if (!DateUtil.isBlank(bootinfo)) {
				// 查询版本
				String[] verstr = dp.getVersionInfo();
				if (verstr != null) {
					String[] bootinfoStrings = bootinfo.split(",");
					return new String[]{bootinfoStrings[0], bootinfoStrings[1], verstr[2]};
				}
			}
			return null;

		}

		@Override
		public void onPostExecute(String[] result) {
			super.onPostExecute(result);
			DialogHelper.dismissDialog(progressDialog);
			progressDialog = null;
			// A null result or one whose length is not 3 leaves the placeholders in place.
			if (result == null || result.length != 3) {
				return;
			}
			kjcs.setText(getResources().getString(R.string.cky_about_device_start_count, result[0]));
			kjsj.setText(getResources().getString(R.string.cky_about_device_work_time, result[1]));
			firmWareVersion.setText(getResources().getString(R.string.cky_about_device_firmware_update, result[2]));
		}
	}
}
