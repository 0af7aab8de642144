/*
 * Handles the connect button of HtyLvDingActivity. It clears the message count and every reading,
 * average and conclusion on screen, then makes sure a Bluetooth adapter exists and is switched on
 * before it opens the device picker. The results come back to the activity through
 * startActivityForResult under the request codes used here.
 */
package app.hty.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dorbeza.lrapp.base.activity.DeviceListActivity;
import com.dorbeza.lrapp.hty.activity.HtyLvDingActivity;

public class BluetoothConnectClickListener implements View.OnClickListener {

	public final HtyLvDingActivity activity;

	public BluetoothConnectClickListener(HtyLvDingActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Before connecting, the count, the twelve readings (four rows of three) and their four
		// averages are reset to placeholders, so a new session starts blank.
		activity.messageCount = 0;
		activity.reading11.setText("- -");
		activity.reading12.setText("- -");
		activity.reading13.setText("- -");
		activity.reading21.setText("- -");
		activity.reading22.setText("- -");
		activity.reading23.setText("- -");
		activity.reading31.setText("- -");
		activity.reading32.setText("- -");
		activity.reading33.setText("- -");
		activity.reading41.setText("- -");
		activity.reading42.setText("- -");
		activity.reading43.setText("- -");
		activity.average1.setText("- -");
		activity.average2.setText("- -");
		activity.average3.setText("- -");
		activity.average4.setText("- -");
		activity.conclusionText.setText("");

		// The adapter is looked up once and cached on the activity. A device with no Bluetooth
		// gives null, so the user is told and nothing else happens.
		if(activity.bluetoothAdapter == null){
			activity.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if(activity.bluetoothAdapter==null){
				Toast.makeText(activity, "蓝牙不可用", Toast.LENGTH_LONG).show();
				return;
			}
		}
		
		// When Bluetooth is off, this click only asks to turn it on and does not open the picker.
		// A later tap, with Bluetooth enabled, reaches the picker.
		if (!activity.bluetoothAdapter.isEnabled()) {
			Intent enableIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			// request code 2: enable Bluetooth
			activity.startActivityForResult(enableIntent,
					2);
			return;
		}
		Intent serverIntent = new Intent(activity,
				DeviceListActivity.class);
		// request code 1: pick a device
		activity.startActivityForResult(serverIntent,
				1);
	}
}
