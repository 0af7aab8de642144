/*
 * Drives the two Bluetooth device pickers, DeviceListActivity for classic discovery and
 * BleDeviceListActivity for BLE scans, with Robolectric's Bluetooth and location shadows. Each
 * test builds a picker and feeds it devices, either as ACTION_FOUND broadcasts or as direct
 * ScanCallback results. It then clicks a list row and reads the address the picker returns under
 * the "device_address" extra. Bluetooth and the GPS provider are switched on before every test, so
 * each picker starts with both already enabled.
 */
package com.dorbeza.lrapp.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestServer.idle;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.ListView;

import com.langrui.pms.R;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

/** Devices around the phone are the host's part: Robolectric's Bluetooth and location shadows give them. */
@RunWith(RobolectricTestRunner.class)
public class DevicePickersTest {

    /**
     * The default adapter, shadowed before each test, so the classic test can give it a bonded
     * set.
     */
    private BluetoothAdapter adapter;

    @Before
    public void bluetoothAndLocationOn() {
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /**
     * Builds a new shadow device for an address with a display name, so the BLE test's two GJY-8
     * results are separate objects with one address.
     */
    private static BluetoothDevice device(String address, String name) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        return device;
    }

    @Test
    public void classicPickerListsBondedAndFoundDevicesAndReturnsTheAddress() {
        BluetoothDevice hammer = device("00:15:83:00:AA:01", "HT225");
        shadowOf(hammer).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(hammer));
        DeviceListActivity picker = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        // The bonded HT225 is listed as soon as setup has read the adapter's bonded set.
        assertEquals(1, picker.pairedDevices.size());

        picker.scanButton.performClick();
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device("98:D3:31:00:00:02", "HC-05")));
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device("AC:12:00:00:00:03", "phone")));
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        idle();
        // Two devices were found but one is kept: the picker leaves out the one named phone and
        // keeps HC-05.
        assertEquals(1, picker.newDevices.size());
        // Each entry's text is the name, a newline, then the address.
        assertEquals("HC-05\n98:D3:31:00:00:02", picker.newDevices.get(0).toString());
        // The button is enabled again once the discovery-finished broadcast arrives.
        assertTrue(picker.scanButton.isEnabled());

        ListView found = picker.findViewById(R.id.new_devices);
        // Clicking row 0 of the found list ends the pick with RESULT_OK and the HC-05 address.
        found.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("98:D3:31:00:00:02", shadowOf(picker).getResultIntent().getStringExtra("device_address"));
    }

    @Test
    public void blePickerListsScannedDevicesUntilTheTimeoutAndReturnsTheAddress() {
        BleDeviceListActivity picker = Robolectric.buildActivity(BleDeviceListActivity.class).setup().get();
        // The scan starts during setup, so the button stays disabled while it runs.
        assertFalse(picker.scanButton.isEnabled());
        ScanCallback scan = picker.scanCallback;
        scan.onScanResult(1, new ScanResult(device("38:1F:8D:00:00:04", "GJY-8"), null, -60, 0));
        scan.onScanResult(1, new ScanResult(device("38:1F:8D:00:00:04", "GJY-8"), null, -58, 0));
        scan.onScanResult(1, new ScanResult(device("F0:00:00:00:00:05", "watch"), null, -70, 0));
        // Three results give one row: the repeated GJY-8 address is listed once and the device
        // named watch is not listed.
        assertEquals(1, picker.deviceAdapter.getCount());

        // Advancing the main looper by 15 seconds runs past the scan timeout, which enables the
        // button again and sets the select_device title.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertTrue(picker.scanButton.isEnabled());
        assertEquals(picker.getString(R.string.select_device), picker.getTitle().toString());

        ListView list = picker.findViewById(R.id.new_devices);
        // Measure and layout make the ListView create its child views, so getChildAt(0) gives a
        // real row to click.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("38:1F:8D:00:00:04", shadowOf(picker).getResultIntent().getStringExtra("device_address"));
    }
}
