/*
 * Runs a rebound hammer calibration over Bluetooth. The user picks a device, a transport matching
 * its Bluetooth type connects, and once connected a MeasureThread posts readings back through the
 * shared Handler. handleMessage fills a four-row, three-column grid of readings in arrival order
 * and keeps a rounded running average for each row. On the twelfth reading it checks the mean of
 * the four row averages against a device-dependent range, stores the value and the verdict in app
 * settings, plays a sound and releases the thread and connector. Connection status codes drive the
 * progress dialogs, and releaseResources is the teardown used on disconnect, cancel, completion,
 * device change and destroy.
 */
package com.dorbeza.lrapp.hty.activity;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.base.BaseActivity;
import app.bluetooth.BleGattClient;
import app.bluetooth.BluetoothTransport;
import app.bluetooth.SerialBluetoothManager;
import app.calc.StrengthCalculator;
import app.hty.dao.MeasureThread;
import app.hty.ui.BluetoothConnectClickListener;
import app.hty.ui.CalibrationStopClickListener;
import app.log.UserActionLog;
import app.session.AppApplication;
import app.update.DialogHelper;

import com.langrui.pms.R;
import com.dorbeza.lrapp.base.activity.DeviceListActivity;

import java.text.DecimalFormat;

public class HtyLvDingActivity extends BaseActivity implements Handler.Callback {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Counts received readings and chooses the grid cell for each one. It is pre-incremented, so
     * the first reading is 1. This class never resets it, so readings past the twelfth fall into
     * the default case and are ignored.
     */
    public int messageCount = 0;

    /**
     * readingRC is row R (stroke group 1 to 4) and column C (reading 1 to 3 within the group).
     */
    public TextView reading11;
    public TextView reading12;
    public TextView reading13;
    public TextView reading21;
    public TextView reading22;
    public TextView reading23;
    public TextView reading31;
    public TextView reading32;
    public TextView reading33;
    public TextView reading41;
    public TextView reading42;
    public TextView reading43;

    /**
     * Each row's average is shown as integer text and parsed back later to compute the overall
     * value.
     */
    public TextView average1;
    public TextView average2;
    public TextView average3;
    public TextView average4;

    public TextView deviceNameText;
    /**
     * Shows the pass or fail verdict followed by the overall calibration value.
     */
    public TextView conclusionText;

    // Name of the connected device
    public String connectedDeviceName = null;
    // Local Bluetooth adapter
    public BluetoothAdapter bluetoothAdapter = null;
    /**
     * Holds a SerialBluetoothManager for classic devices or a BleGattClient for all others. It is
     * null whenever resources have been released.
     */
    public BluetoothTransport connector;

    /**
     * Created with this activity as its callback on the thread running onCreate, so messages from
     * the connector and the measure thread are handled in handleMessage on the UI thread.
     */
    public Handler handler;

    public Button startButton;
    public Button stopButton;

    // current measure thread
    public MeasureThread measureThread;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 returns from DeviceListActivity, and request code 2 returns from the
        // system request to enable Bluetooth.
        switch (requestCode) {
            case 1:
                // When DeviceListActivity returns with a device to connect
                if (resultCode == Activity.RESULT_OK) {
                    // On RESULT_OK the device list is expected to supply the address under
                    // "device_address".
                    String address = data.getExtras().getString("device_address");
                    BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);

                    // Any earlier thread and connector are released, so the transport always
                    // matches the new device's type.
                    this.releaseResources();
                    // releaseResources has just set connector to null, so a new transport is
                    // always built here.
                    if(this.connector == null) {
                        // Only DEVICE_TYPE_CLASSIC uses the serial manager; LE, dual-mode and
                        // unknown types all get the GATT client.
                        if(device.getType() == android.bluetooth.BluetoothDevice.DEVICE_TYPE_CLASSIC) {
                            this.connector = SerialBluetoothManager.create2(true);
                        }else{
                            this.connector = BleGattClient.create(true);
                        }
                    }

                    //连接本类的handler
                    this.connector.setHandler(this.handler);
                    // The connector reports back through the handler set just above, so it must be
                    // set before connect.
                    this.connector.connect(device);

                } else {
                    // Pairing failed
                    Toast.makeText(this, "蓝牙配对未成功，请重试！", Toast.LENGTH_SHORT).show();
                }
            break;
            case 2: {
                // When the request to enable Bluetooth returns
                if (resultCode == Activity.RESULT_OK) {
                    // Bluetooth is now enabled, so pick a device
                    Intent serverIntent = new Intent(this, DeviceListActivity.class);
                    // This reuses request code 1, so the chosen device then goes through the
                    // connection branch above.
                    startActivityForResult(serverIntent, 1);
                } else {
                    // User did not enable Bluetooth
                    Log.d("LvDingActivity", "BT not enabled");
                    Toast.makeText(this, "蓝牙设备未打开，请打开后再连接", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hty_lvding);

        //查询本机蓝牙
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        //自定义Handler，处理信息
        handler = new Handler(this);

        reading11 = (TextView) findViewById(R.id.ld11);
        reading12 = (TextView) findViewById(R.id.ld12);
        reading13 = (TextView) findViewById(R.id.ld13);
        average1 = (TextView) findViewById(R.id.ldpj1);

        reading21 = (TextView) findViewById(R.id.ld21);
        reading22 = (TextView) findViewById(R.id.ld22);
        reading23 = (TextView) findViewById(R.id.ld23);
        average2 = (TextView) findViewById(R.id.ldpj2);

        reading31 = (TextView) findViewById(R.id.ld31);
        reading32 = (TextView) findViewById(R.id.ld32);
        reading33 = (TextView) findViewById(R.id.ld33);
        average3 = (TextView) findViewById(R.id.ldpj3);

        reading41 = (TextView) findViewById(R.id.ld41);
        reading42 = (TextView) findViewById(R.id.ld42);
        reading43 = (TextView) findViewById(R.id.ld43);
        average4 = (TextView) findViewById(R.id.ldpj4);

        deviceNameText = (TextView) findViewById(R.id.ld_sbmc);
        conclusionText = (TextView) findViewById(R.id.ld_jielun);

        startButton = (Button) findViewById(R.id.btn_start);
        startButton.setOnClickListener(new BluetoothConnectClickListener(this));

        stopButton = (Button) findViewById(R.id.btn_stop);
        stopButton.setOnClickListener(new CalibrationStopClickListener(this));
        // Stop stays disabled until a device name arrives, the connection succeeds or all twelve
        // readings are complete.
        stopButton.setEnabled(false);
    }

    /**
     * 释放所有的资源
     */
    public final void releaseResources() {
        // The thread is cancelled before the connector it reads from is stopped. Both fields are
        // set to null, so repeated calls do nothing and a later connection starts clean.
        if (measureThread != null) {
            this.measureThread.cancel();
            this.measureThread = null;
        }

        if (connector != null) {
            this.connector.stop();
            this.connector = null;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The codes come from the connector and the measure thread: 0 is a reading, 10000 is a
        // connection state carried in arg1, and the others are device events.
        switch (msg.what) {
            case 0://接收到返回数据
                // A missing "htz" value reads as 0. The reading is stored as text in its cell, and
                // later averages are parsed back from that text.
                String htzText = String.valueOf(msg.getData().getInt("htz", 0));

                // Reading n lands in row (n-1)/3+1 and column (n-1)%3+1. For example, n=5 goes to
                // row 2, column 2.
                switch (++messageCount) {
                    case 1: {
                        this.reading11.setText(htzText);
                        // The first reading of a row is its own average.
                        this.average1.setText(htzText);

                    }break;
                    case 2: {
                        this.reading12.setText(htzText);

                        String htz1Text = this.reading11.getText().toString();

                        //计算平均值
                        float pjz = (Float.parseFloat(htzText) + Float.parseFloat(htz1Text)) / 2;

                        // DecimalFormat "0" rounds to a whole number using HALF_EVEN by default.
                        // Readings 30 and 33 give 31.5, shown as "32", while 30 and 31 give 30.5,
                        // shown as "30".
                        DecimalFormat df1 = new DecimalFormat("0");

                        String pjz1Text = df1.format(pjz);
                        this.average1.setText(pjz1Text);


                    }break;
                    case 3: {
                        this.reading13.setText(htzText);

                        String htz1Text = this.reading11.getText().toString();
                        String htz2Text = this.reading12.getText().toString();

                        //计算平均值
                        float pjz = (Float.parseFloat(htzText) + Float.parseFloat(htz1Text) + Float.parseFloat(htz2Text)) / 3;

                        DecimalFormat df1 = new DecimalFormat("0");

                        String pjz1Text = df1.format(pjz);
                        this.average1.setText(pjz1Text);

                    }break;
                    // Readings 4 to 6 fill the second row in the same way as the first.
                    case 4: {//第二笔
                        this.reading21.setText(htzText);
                        this.average2.setText(htzText);

                    }break;
                    case 5: {
                        this.reading22.setText(htzText);

                        String htz1Text = this.reading21.getText().toString();

                        //计算平均值
                        float pjz = (Float.parseFloat(htzText) + Float.parseFloat(htz1Text)) / 2;

                        DecimalFormat df1 = new DecimalFormat("0");

                        String pjz1Text = df1.format(pjz);
                        this.average2.setText(pjz1Text);

                    }break;
                    case 6: {
                        this.reading23.setText(htzText);

                        String htz1Text = this.reading21.getText().toString();
                        String htz2Text = this.reading22.getText().toString();

                        //计算平均值
                        float pjz = (Float.parseFloat(htzText) + Float.parseFloat(htz1Text) + Float.parseFloat(htz2Text)) / 3;

                        DecimalFormat df1 = new DecimalFormat("0");

                        String pjz1Text = df1.format(pjz);
                        this.average2.setText(pjz1Text);

                    }break;
                    // Readings 7 to 9 fill the third row.
                    case 7: {//第三笔
                        this.reading31.setText(htzText);
                        this.average3.setText(htzText);

                    }break;
                    case 8: {
                        this.reading32.setText(htzText);

                        String htz1Text = this.reading31.getText().toString();
                        //计算平均值
                        float pjz = (Float.parseFloat(htzText) + Float.parseFloat(htz1Text)) / 2;

                        DecimalFormat df1 = new DecimalFormat("0");
                        String pjz1Text = df1.format(pjz);
                        this.average3.setText(pjz1Text);

                    }break;
                    case 9: {
                        this.reading33.setText(htzText);

                        String htz1Text = this.reading31.getText().toString();
                        String htz2Text = this.reading32.getText().toString();

                        //计算平均值
                        float pjz = (Float.parseFloat(htzText) + Float.parseFloat(htz1Text) + Float.parseFloat(htz2Text)) / 3;

                        DecimalFormat df1 = new DecimalFormat("0");

                        String pjz1Text = df1.format(pjz);
                        this.average3.setText(pjz1Text);

                    }break;
                    // Readings 10 to 12 fill the fourth row, and the twelfth also concludes the
                    // calibration.
                    case 10: {//第四笔
                        this.reading41.setText(htzText);
                        this.average4.setText(htzText);

                    }break;
                    case 11: {
                        this.reading42.setText(htzText);

                        String htz1Text = this.reading41.getText().toString();
                        //计算平均值
                        float pjz = (Float.parseFloat(htzText) + Float.parseFloat(htz1Text)) / 2;

                        DecimalFormat df1 = new DecimalFormat("0");
                        String pjz1Text = df1.format(pjz);
                        this.average4.setText(pjz1Text);
                    }break;
                    case 12: {
                        this.reading43.setText(htzText);

                        String htz1Text = this.reading41.getText().toString();
                        String htz2Text = this.reading42.getText().toString();

                        //计算平均值
                        float pjz = (Float.parseFloat(htzText) + Float.parseFloat(htz1Text) + Float.parseFloat(htz2Text)) / 3;

                        DecimalFormat df1 = new DecimalFormat("0");

                        String pjz1Text = df1.format(pjz);
                        this.average4.setText(pjz1Text);

                        //全部的平均值
                        String average1Str = average1.getText().toString();
                        String average2Str = average2.getText().toString();
                        String average3Str = average3.getText().toString();
                        String average4Str = average4.getText().toString();
                        // For example, row averages 80, 81, 79 and 82 give 80.5, which formats to
                        // "80".
                        float average5 = (Float.parseFloat(average1Str) + Float.parseFloat(average2Str) + Float.parseFloat(average3Str) + Float.parseFloat(average4Str)) / 4.0f;
                        String ldzStr = df1.format(average5);
                        // The formatted text is parsed back, so the range check uses the same
                        // integer that is displayed and stored.
                        float ldz = Float.parseFloat(ldzStr);

                        //判断是否符合率定标准
                        int ldsd = 78;
                        int ldst = 82;
                        if(this.connectedDeviceName != null) {
                            if(StrengthCalculator.isHt450Device(this.connectedDeviceName)){
                                ldsd = 86;
                                ldst = 90;
                            }else if(StrengthCalculator.isHt550Device(this.connectedDeviceName)){
                                ldsd = 82;
                                ldst = 84;
                            }
                        }
                        String jlText = "";
                        // Both bounds are inclusive, so 82 passes the default range.
                        if(ldz >= ldsd && ldz <= ldst){
                            jlText = "率定合格";
                        }else{
                            jlText = "率定不合格";
                        }
                        conclusionText.setText(jlText + ":" + ldzStr);

                        //保存率定值和率定结论
                        AppApplication.putStringSetting("hty_cache_key_ldz", ldzStr);
                        AppApplication.putStringSetting("P_LVDING_JL", jlText);

                        //播放完成提示音
                        MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.allfinish);
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // The player is released once the sound ends, so each finished
                                // calibration frees its own player.
                                mp.release();
                            }
                        });

                        mediaPlayer.start();

                        //当 读数全部完成时，应该设置按钮 的状态为 可用
                        this.stopButton.setEnabled(true);

                        //停止测量读数任务
                        this.releaseResources();

                    }break;
                    default:break;
                }

                return true;
            case 10000://连接状态变化
                // progressDialog is inherited from BaseActivity; state 2 creates it and the other
                // states dismiss it.
                switch (msg.arg1) {
                    case 2://正在连接
                        this.progressDialog = DialogHelper.showWaitingDialogWithFlag(this, "正在连接回弹仪...", false);
                        break;
                    case 4://连接失败
                        DialogHelper.dismissDialog(progressDialog);
                        DialogHelper.showAlertMessage(this, "回弹仪连接失败");
                        break;
                    case 3://成功连接，开始测量读数任务
                        DialogHelper.dismissDialog(progressDialog);
                        // The thread gets the same connector and handler, so its readings come
                        // back as code 0 above.
                        this.measureThread = new MeasureThread(this.connector, this.handler);
                        this.measureThread.start();
                        break;
                    case 5://连接断开
                        Toast.makeText(this, "回弹仪连接已断开！", Toast.LENGTH_LONG).show();
                        this.releaseResources();
                        break;
                }
                return true;
            case 10004:// 显示连接设备的名字
                // save the connected device's name
                this.connectedDeviceName = msg.getData().getString("device_name");
                Toast.makeText(getApplicationContext(), "连接到 " + connectedDeviceName, Toast.LENGTH_SHORT).show();
                this.deviceNameText.setText(connectedDeviceName);
                // Start is disabled while connected so a second connection cannot be opened over
                // this one.
                this.startButton.setEnabled(false);
                this.stopButton.setEnabled(true);
                return true;
            // Code 6 is handled the same way as connection state 5: a notice followed by a full
            // release.
            case 6:
                Toast.makeText(this, "回弹仪连接已断开！", Toast.LENGTH_LONG).show();
                this.releaseResources();
                return true;
            // The connecting dialog is replaced by a cancelable one while the start command waits
            // for the instrument to reply.
            case 7:
                DialogHelper.dismissDialog(progressDialog);

                // Cancelling this dialog records the cancellation and releases the thread
                // and connector.
                Dialog dialog8 = DialogHelper.showCancelableWaitingDialog(this, "正在发送开始指令...", new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        UserActionLog.getInstance().record("用户取消了回弹仪回复等待");
                        HtyLvDingActivity.this.releaseResources();
                    }
                });
                // It is stored in progressDialog so that codes 4, 10009 and 10010 dismiss it.
                this.progressDialog = dialog8;
                return true;
            case 4:
                DialogHelper.dismissDialog(progressDialog);
                Toast.makeText(this, "回弹仪连接成功，请开始率定", Toast.LENGTH_LONG).show();
                this.startButton.setEnabled(false);
                this.stopButton.setEnabled(true);
                return true;
            case 10009://设备未注册
                DialogHelper.dismissDialog(progressDialog);
                // The alert shows the "setting_dwdm" preference (empty if unset) together with the
                // device name and address.
                String data = msg.getData().getString("device_name");
                String address = msg.getData().getString("device_address");
                String currentDwdm = PreferenceManager.getDefaultSharedPreferences(AppApplication.getInstance()).getString("setting_dwdm", "");

                String msg9 = "回弹仪(" + currentDwdm + "," + data + "," + address + ")未注册，请确认使用的是示例科技公司出品的仪器";
                DialogHelper.showAlertMessage(this, msg9);
                return true;
            case 10010:
                DialogHelper.dismissDialog(progressDialog);
                String msg10 = "请检查并打开无线网络，请确认使用的为示例科技公司出品的回弹仪。";
                DialogHelper.showAlertMessage(this, msg10);
                return true;
            // Unknown codes are still reported as handled.
            default:
                return true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing here stops the thread and closes the connection when the screen goes away
        // mid-calibration.
        this.releaseResources();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            // Returning true marks the home item as handled here, unlike the tutorial screen,
            // which still passes it to the superclass.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
