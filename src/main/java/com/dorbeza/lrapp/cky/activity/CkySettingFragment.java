/*
 * Builds the device settings screen: an about entry, a pair or unpair entry and a
 * detection-threshold choice. Clicking the device entry asks for confirmation and wipes the saved
 * device settings when a Bluetooth name is saved. When none is saved, it checks BLE support and
 * the adapter, then has the host CkySettingActivity request enabling (2) or device picking (1), so
 * pairing results arrive in that activity. onResume fills the threshold summary from shared
 * preferences and registers the change listener, onPause removes it. The device summary lists
 * name, MAC and WiFi name from the saved settings.
 */
package com.dorbeza.lrapp.cky.activity;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import app.cky.detect.BluetoothService;
import app.session.AppApplication;
import app.util.DateUtil;

import com.langrui.pms.R;
import com.dorbeza.lrapp.base.activity.BleDeviceListActivity;

public class CkySettingFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    /**
     * Looked up by key in onCreate; the XML must define each of them, or the listener setup that
     * follows fails on null.
     */
    public Preference aboutPreference, clearDevicePreference;
    public Preference thresholdPreference;
    public Resources resources;
    public static final int defaultIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Load the preferences from an XML resource
        addPreferencesFromResource(R.xml.cky_setting_preferences);

        // Find preferences
        aboutPreference = getPreferenceManager().findPreference("cky_setting_about");
        aboutPreference.setOnPreferenceClickListener(this);

        clearDevicePreference = getPreferenceManager().findPreference("cky_setting_clear_device");
        clearDevicePreference.setOnPreferenceClickListener(this);
        thresholdPreference = getPreferenceManager().findPreference("cky_setting_jc_threshold");
        resources = getResources();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (preference == aboutPreference) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), About_Landscape_Activity.class);
            getActivity().startActivity(intent);
        } else if (preference == clearDevicePreference) {
            // A saved Bluetooth name means a device is paired, so the click offers unpairing; an
            // empty one starts pairing.
            String devWifiName = AppApplication.getStringSetting("PM_SAVE_CKY_BLUETOOTH_NAME", "");
            if (DateUtil.isNotEmpty(devWifiName)) {
                new AlertDialog
                        .Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT)
                        .setTitle(resources.getString(R.string.cky_param_set_paired))
                        .setMessage(resources.getString(R.string.cky_param_set_unpaire_confirm))
                        .setCancelable(false)
                        .setNegativeButton(resources.getString(R.string.cky_param_set_unpaire_no), new android.content.DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {

                            }
                        })
                        .setPositiveButton(resources.getString(R.string.cky_param_set_unpaire), new android.content.DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {

                                // 已连接时先断开蓝牙设备
                                BluetoothService service = BluetoothService.instance;
                                // Destroys the service only in state 3, the state
                                // CkySettingActivity's handler treats as connected.
                                if (service != null && service.getConnectionState() == 3) {
                                    BluetoothService.destroyInstance();
                                }
                                // 清空已保存的设备信息
                                AppApplication.putStringSetting("PM_SAVE_CKY_CAM_UID", null);
                                AppApplication.putStringSetting("PM_SAVE_CKY_WIFI_NAME", null);
                                AppApplication.putStringSetting("PM_SAVE_CKY_BLUETOOTH_ADDR", null);
                                AppApplication.putStringSetting("PM_SAVE_CKY_BLUETOOTH_NAME", null);
                                // Emptied here directly because updateDeviceSummary leaves the
                                // summary untouched when no address is saved.
                                clearDevicePreference.setSummary("");

                                BluetoothService.destroyInstance();
                            }
                        }).show();
            } else {
                // The cast requires the host to be CkySettingActivity; the adapter is stored there
                // because its onActivityResult uses it.
                CkySettingActivity ckyCarStatusActitity = (CkySettingActivity) getActivity();
                int messageId;

                // 2.2、校验设备是否支持BLE
                PackageManager packageManager = ckyCarStatusActitity.getPackageManager();
                // Without BLE support the user gets a toast and nothing is started.
                if (!packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                    messageId = R.string.cky_param_set_phone_not_support;
                    AppApplication.showToastRes(messageId);
                    return false;
                }
                ckyCarStatusActitity.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

                // 2.3、校验设备是否可用
                if (ckyCarStatusActitity.bluetoothAdapter == null) {
                    messageId = R.string.cky_common_device_bt_unusable;
                    AppApplication.showToastRes(messageId);
                    return false; //退出
                }

                // 3、开始进行设备连接动作
                Intent requestIntent;
                int requestCode;

                if (!ckyCarStatusActitity.bluetoothAdapter.isEnabled()) {
                    // If BT is not on, request that it be enabled.
                    requestIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    requestCode = 2;
                } else {
                    // Launch the BleDeviceListActivity to choose a device
                    requestIntent = new Intent(ckyCarStatusActitity, BleDeviceListActivity.class);
                    requestCode = 1;
                }
                // Started through the activity, so the result reaches
                // CkySettingActivity.onActivityResult rather than this fragment.
                ckyCarStatusActitity.startActivityForResult(requestIntent, requestCode);
            }
        }
        // Every path returns false, so the click is never reported as consumed.
        return false;
    }

    /**
     * 根据输入的灵敏度系数，获取对应的显示信息
     *
     * @param value 灵敏度值，取值（0，1，2）
     * @return 灵敏度显示名称
     */
    public final String getThresholdSummary(String value) {
        // 获取当前选中的检测灵敏度描述信息
        if (DateUtil.isBlank(value))
            return "";

        // For example "1" gives four spaces plus the second name in the array; values other than
        // 0, 1 and 2 give an empty string.
        String result = "";
        String[] thresholds = getResources().getStringArray(R.array.cky_jc_threshold_name);
        switch (value) {
            case "0":
                result = "    " + thresholds[0];
                break;
            case "1":
                result = "    " + thresholds[1];
                break;
            case "2":
                result = "    " + thresholds[2];
                break;
            default:
                break;
        }

        return result;
    }

    public void updateDeviceSummary() {
        String bluetoothName = AppApplication.getStringSetting("PM_SAVE_CKY_BLUETOOTH_NAME", "");
        String bluetoothAddr = AppApplication.getStringSetting("PM_SAVE_CKY_BLUETOOTH_ADDR", "");
        String wifiName = AppApplication.getStringSetting("PM_SAVE_CKY_WIFI_NAME", "");
        // Builds a summary only when an address is saved; otherwise the current summary stays.
        if (DateUtil.isNotEmpty(bluetoothAddr)) {
            Resources res = getResources();
            // Three indented label and value lines: device name, MAC address and the serial saved
            // as the WiFi name.
            clearDevicePreference.setSummary(String.format("    %s：%s\n    %s：%s\n    %s：%s",
                    res.getString(R.string.cky_device_no),
                    bluetoothName,
                    res.getString(R.string.cky_device_mac),
                    bluetoothAddr,
                    res.getString(R.string.cky_device_wifi),
                    wifiName));
        }
    }

    @Override
    public void onPause() {
        // Unregister the OnPreferenceChangeListener if it is registered
        super.onPause();
        // Registered in onResume and removed here, so threshold changes are handled only while the
        // screen is in the foreground.
        thresholdPreference.setOnPreferenceChangeListener(null);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Set the Summary to reflect the current preference value
        if (preference.getKey().equals("cky_setting_jc_threshold")) {
            // Updates the summary and the app-wide config from the new value; returning true lets
            // the preference store it.
            thresholdPreference.setSummary(getThresholdSummary(newValue.toString()));
            // 把改变值同步到全局中
            AppApplication.getAppConfig().setThresholdLevel(newValue.toString());
        }
        return true;
    }

    @Override
    public void onResume() {
        // Register the OnPreferenceChangeListener
        super.onResume();
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // With nothing saved, "1" is used, which shows the second threshold name.
        String threshold = sharedPref.getString("cky_setting_jc_threshold", "1");
        thresholdPreference.setSummary(getThresholdSummary(threshold));
        thresholdPreference.setOnPreferenceChangeListener(this);


        updateDeviceSummary();
    }


}
