/*
 * Pairs a Bluetooth detection device. CkySettingFragment starts either the system prompt to enable
 * Bluetooth (request 2) or BleDeviceListActivity (request 1). onActivityResult then connects
 * BluetoothService to the chosen device, with handler receiving connection messages. When
 * ActivityHandler sees the connected state, it starts FrameReceiver and runs BindDeviceTask. The
 * task reads the device serial over Bluetooth, closes the Bluetooth service and posts a bind
 * request to the server. On success it saves the serial, address, name and returned value as
 * settings and refreshes the fragment summary; progressDialog2 is shared by the handler and the
 * task, each replacing or dismissing it.
 */
package com.dorbeza.lrapp.cky.activity;

import app.base.BaseActivity;
import app.cky.detect.BluetoothService;
import app.cky.detect.DeviceProtocol;
import app.cky.detect.FrameReceiver;
import app.update.DialogHelper;
import app.error.ApiException;
import app.bluetooth.ApiService;
import app.session.AppApplication;
import app.util.DateUtil;
import app.util.HttpClient;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import com.langrui.pms.R;
import com.dorbeza.lrapp.base.activity.BleDeviceListActivity;
import com.dorbeza.lrapp.common.object.ApiResult;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class CkySettingActivity extends BaseActivity {

    public BluetoothAdapter bluetoothAdapter;
    public CkySettingFragment settingFragment;
    public BluetoothDevice bluetoothDevice;
    public Dialog progressDialog2 = null;
    /**
     * Passed to BluetoothService.connect, so connection-state messages arrive in
     * ActivityHandler.handleMessage.
     */
    public final ActivityHandler handler = new ActivityHandler(this);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // When BleDeviceListActivity returns with a device to connect
                    // 当返回设备列表页面时，去连接设备
                    String address = data.getExtras().getString("device_address");
                    // Get the BluetoothDevice object
                    BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
                    // Attempt to connect to the device
                    if (null == BluetoothService.instance) {
                        // BluetoothService keeps a static instance, created here only when none
                        // exists, before connect uses it.
                        BluetoothService.createInstance(false);
                    }
                    // Stored before connecting because BindDeviceTask later reads its name and
                    // address for the bind request and the saved settings.
                    bluetoothDevice = device;
                    BluetoothService.instance.connect(device, handler);

                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    // Even after RESULT_OK from the enable prompt, the adapter state is checked
                    // again before the device list is opened as request 1, so the chain runs
                    // enable, pick, connect.
                    if (!bluetoothAdapter.isEnabled()) {
                        Toast.makeText(this, R.string.bt_not_enabled_leaving, Toast.LENGTH_SHORT).show();
                    } else {
                        Intent dialogIntent = new Intent(this, BleDeviceListActivity.class);
                        startActivityForResult(dialogIntent, 1);
                    }
                } else {
                    Log.d("com.dorbeza.lrapp.cky.activity.CkySettingActivity", "BT not enabled");
                    Toast.makeText(this, R.string.bt_not_enabled_leaving,
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cky_setting);
        // 显示左上角返回按钮
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Uses the platform fragment manager because CkySettingFragment extends the platform
        // PreferenceFragment.
        settingFragment = (CkySettingFragment) getFragmentManager().findFragmentById(R.id.fragment);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home: {
                // finish is followed by the super call for every item, including home.
                finish();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    public class ActivityHandler extends Handler {
        public final WeakReference<CkySettingActivity> activityRef;

        public ActivityHandler(CkySettingActivity activity) {
            activityRef = new WeakReference<CkySettingActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // handleMessage works on the activity taken from activityRef and drops the message if
            // it has been cleared.
            CkySettingActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {

                // 连接状态变化
                case 10000:
                    // For what 10000, arg1 carries the connection state; only states 2, 3 and 5
                    // are acted on, as the comments below name them.
                    switch (msg.arg1) {
                        // 正在连接
                        case 2:
                            // The waiting dialog is skipped for a finishing activity, whose window
                            // can no longer host a dialog.
                            if (!activity.isFinishing()) {
                                activity.progressDialog2 = DialogHelper.showWaitingDialogWithFlag(activity, CkySettingActivity.this.getResources().getString(R.string.cky_common_device_connecting_bt), false);
                            }
                            break;
                        // 已连接
                        case 3:
                            DialogHelper.dismissDialog(activity.progressDialog2);
                            // The receiver is started before the task sends its request, because
                            // the task waits for the reply frame through FrameReceiver.
                            FrameReceiver.getInstance().start();
                            new BindDeviceTask().execute();
                            break;
                        // 连接失败
                        case 5:
                            DialogHelper.dismissDialog(activity.progressDialog2);
                            DialogHelper.showAlertDialog(activity, R.string.cky_common_device_connect_failed);
                            break;
                        default:

                            break;
                    }
                    break;
                case 10008:
                    // Codes 10008 and 10007 each close the waiting dialog and show the alert
                    // string tied to that code.
                    DialogHelper.dismissDialog(activity.progressDialog2);
                    DialogHelper.showAlertDialog(activity, R.string.cky_upload_data_error);
                    break;
                case 10007:
                    DialogHelper.dismissDialog(activity.progressDialog2);
                    DialogHelper.showAlertDialog(activity, R.string.cky_upload_bl_status_disconnected);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 读取设备序列号并绑定设备的异步任务
     */
    public class BindDeviceTask extends AsyncTask<Object, Object, ApiResult> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // The dialog is cancelable; cancelling it destroys the Bluetooth service and stops
            // frame reception.
            progressDialog2 = DialogHelper.showCancelableWaitingDialog(CkySettingActivity.this, CkySettingActivity.this.getResources().getString(R.string.cky_param_set_read_params), new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    BluetoothService.destroyInstance();
                    FrameReceiver.getInstance().stopReceiving();
                }
            });

        }

        @Override
        public ApiResult doInBackground(Object... arg1) {

            try {
                // Waits one second before sending; an interrupt is only printed and the task
                // carries on.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // 组织“读取设备序列号”帧
            byte[] outFrame = null;
            byte[] data = null;
            String devBLSN = null;

            {
                byte devType = 0x5E;
                byte[] frameBuf = {devType};
                DeviceProtocol dp = new DeviceProtocol();
                // The frame wraps a one-byte payload, and the same byte is the filter key below,
                // so the waiter receives only replies tagged with that byte.
                outFrame = dp.buildFrame(frameBuf);

                DeviceProtocol.ResponseWaiter waiter = dp.new ResponseWaiter();
                try {
                    FrameReceiver.getInstance().addFilteredListener(waiter, frameBuf[0]);
                    // 发送帧
                    BluetoothService.instance.sendCommand(outFrame);
                    // The reply may be null or of another length; either case leaves devBLSN null.
                    data = waiter.awaitResponse();
                } finally {
                    // The waiter is removed in finally, so it is unregistered even if sending or
                    // waiting throws.
                    FrameReceiver.getInstance().removeListener(waiter);
                }

                // 从响应帧中提取序列号
                if (data != null && data.length == 25) {
                    byte temp[] = new byte[20];
                    System.arraycopy(data, 4, temp, 0, 20);
                    String content = new String(temp);
                    devBLSN = content.trim();

                }
                // After this single read the Bluetooth service is destroyed and reception stopped,
                // whether or not a serial came back, before any network call.
                BluetoothService.destroyInstance();
                FrameReceiver.getInstance().stopReceiving();
            }


            // A blank serial fails the task without contacting the server.
            if (DateUtil.isBlank(devBLSN)) {
                return ApiResult.failedResult(AppApplication.getInstance().getString(R.string.cky_common_device_connect_failed));
            }

            // 发起绑定请求
            ApiService.getInstance();
            // Form fields: the device's Bluetooth name and MAC address, the phone's build
            // fingerprint, and Build.HARDWARE sent as serialnumber.
            String params = "number=" + CkySettingActivity.this.bluetoothDevice.getName()
                    + "&mac=" + CkySettingActivity.this.bluetoothDevice.getAddress()
                    + "&fingerprint=" + Build.FINGERPRINT
                    + "&serialnumber=" + Build.HARDWARE;
            ApiResult bindResult;
            try {
                // An ApiException from the request becomes a failed result carrying its message.
                String response = HttpClient.request(60, HttpClient.FORM_ENCODING, params,
                        "api/public/device/bind/add");
                try {
                    JSONObject json = new JSONObject(response);
                    bindResult = new ApiResult();
                    // Success means code 0, and optInt also returns 0 when code is missing; for
                    // example {"code":0,"msg":"abc"} gives success with data "abc".
                    bindResult.setSuccessful(json.optInt("code") == 0);
                    bindResult.setMsg(json.optString("msg"));
                    if (bindResult.isSuccessful()) {
                        bindResult.setData(json.optString("msg"));
                    }
                } catch (JSONException e) {
                    // A response that is not valid JSON becomes a failed result with a fixed
                    // message.
                    bindResult = ApiResult.failedResult("\u67e5\u8be2\u5931\u8d25\uff0c\u53ef\u80fd\u662f\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25");
                }
            } catch (ApiException e) {
                bindResult = ApiResult.failedResult(e.getMessage());
            }

            // 对绑定结果进行解析
            if (bindResult.isSuccessful()) {
                // On success the data becomes the pair {serial, server msg}, which onPostExecute
                // unpacks as arr[0] and arr[1].
                bindResult.setData(new String[]{devBLSN, bindResult.getData().toString()});

            } else {
                try {
                    // A numeric failure msg is treated as an error code: 1 and 2 map to resource
                    // strings and others become text, so "7" yields "ErrorCode:7"; non-numeric
                    // messages are kept.
                    int errCode = Integer.parseInt(bindResult.getMsg());

                    switch (errCode) {
                        case 1:
                            bindResult.setMsg(AppApplication.getInstance().getString(R.string.cky_common_device_connect_not_regested));
                            break;
                        case 2:
                            bindResult.setMsg(AppApplication.getInstance().getString(R.string.cky_common_device_connect_regester_to_much));
                            break;
                        default:
                            bindResult.setMsg("ErrorCode:" + errCode);
                            break;
                    }
                } catch (NumberFormatException ex) {
                    // 非数字错误码时保留原消息
                }
            }


            return bindResult;
        }

        @Override
        public void onPostExecute(ApiResult result) {
            super.onPostExecute(result);

            DialogHelper.dismissDialog(progressDialog2);
            // Cleared after dismissing, so a later dismiss has no old dialog to act on.
            progressDialog2 = null;

            // 判断绑定结果
            BluetoothDevice device = CkySettingActivity.this.bluetoothDevice;
            if (!result.isSuccessful()) {
                AppApplication.showToast(result.getMsg());
            } else {
                //绑定成功
                String[] arr = (String[]) result.getData();
                String devBLSN = arr[0];
                if (DateUtil.isBlank(devBLSN)) {
                    AppApplication.showToastRes(R.string.cky_common_device_connect_failed);
                    return;
                }

                // These keys are what CkySettingFragment.updateDeviceSummary reads back for the
                // device summary.
                AppApplication.putStringSetting("PM_SAVE_CKY_WIFI_NAME", devBLSN); // 设备序列号作为WIFI名称保存
                AppApplication.putStringSetting("PM_SAVE_CKY_BLUETOOTH_ADDR", device.getAddress());
                AppApplication.putStringSetting("PM_SAVE_CKY_BLUETOOTH_NAME", device.getName());
                AppApplication.putStringSetting("PM_SAVE_CKY_SIGN", arr[1]);


                AppApplication.showToastRes(R.string.cky_param_set_paire_success);
                // Refreshes the fragment summary so the newly paired device shows at once.
                settingFragment.updateDeviceSummary();


            }
        }
    }

}
