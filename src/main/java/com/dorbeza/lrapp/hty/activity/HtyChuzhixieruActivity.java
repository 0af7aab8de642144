/*
 * Writes two values from 0 to 255 to a Bluetooth device as a four-byte frame and reports whether
 * the device's reply matches. onCreate only fetches the adapter. onStart either asks to enable
 * Bluetooth (request 2) or, when no service exists yet, calls initViews, which wires the buttons
 * and creates the BluetoothService bound to handler. The connect button opens DeviceListActivity
 * (request 1), and onActivityResult connects to the returned address; the service then reports
 * progress to handler through message codes. Sending goes through sendText, which writes straight
 * to the service's connection, and handler gathers the reply one byte per read message.
 */
package com.dorbeza.lrapp.hty.activity;

import app.base.BaseActivity;
import zenlevia.BluetoothService;
import app.format.DataManager;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.langrui.pms.R;
import com.dorbeza.lrapp.base.activity.DeviceListActivity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * 回弹仪初值写入
 */

public class HtyChuzhixieruActivity extends BaseActivity {

    // 声明UI
    public EditText chuzhi3Input;
    public EditText chuzhi4Input;
    /**
     * One-byte arrays from DataManager.intToBytes; only element 0 goes into the frame.
     */
    public byte[] valueBytes1;//初值1
    public byte[] valueBytes2;//初值2

    // 连接设备名称
    public String deviceName = null;
    public Button startButton;
    public Button stopButton;

    /**
     * 蓝牙适配器
     */
    public BluetoothAdapter bluetoothAdapter = null;
    // 蓝牙服务
    public BluetoothService bluetoothService = null;

    //蓝牙回复值
    public byte[] receivedBytes = new byte[4];
    /**
     * Index of the next reply slot in receivedBytes. Both are reset after every write attempt.
     */
    public int receivedCount=0;
    /**
     * Sends msg only while the service state is 3 (connected), writing on the calling thread. An
     * empty msg sends nothing. The state is checked once to warn the user, then again under the
     * service lock while the connection is taken, so a disconnect in between makes it return
     * silently instead of writing.
     */
    public static void sendText(HtyChuzhixieruActivity mainActivity, String msg) {

        // 检查蓝牙连接是否就绪（状态3为已连接）
        BluetoothService currentService = mainActivity.bluetoothService;
        int state;
        synchronized (currentService) {
            state = currentService.state;
        }
        if (state != 3) {
            Toast.makeText(mainActivity, "请先进行蓝牙连接", Toast.LENGTH_SHORT).show();
            return;
        }
        // 如果要发送的文本大于0
        if (msg.length() > 0) {
            // 获取文本的byte
            byte[] send;
            // One char per byte (ISO-8859-1), so frame bytes 0x80-0xFF go out unchanged.
            send = msg.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
            // 具体write的写法 -- 将txt的内容发出
            BluetoothService service = mainActivity.bluetoothService;
            // 在未连接的情况下停止write 即return
            BluetoothService.Connection r;
            synchronized (service) {
                if (service.state != 3)
                    return;
                r = service.connection;
            }
            try {
                // The write runs outside the synchronized block, so the service lock is not held
                // during blocking I/O. The echoed message code 3 has no case in this activity's
                // handler, so it shows nothing.
                r.outputStream.write(send);
                // Share the sent message back to the UI Activity
                service.handler.obtainMessage(3, -1, -1, send).sendToTarget();
            } catch (IOException e) {
                Log.e("BluetoothService", "Exception during write", e);
                Toast.makeText(mainActivity, "初值写入失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
 @Override
    public synchronized void onResume() {
        super.onResume();

        Log.e("com.dorbeza.lrapp.hty.activity.HtyChuzhixieruActivity", "+ ON RESUME +");

        // 只有在空闲状态(0)时才启动蓝牙服务
        if (bluetoothService != null) {
            int state;
            synchronized (bluetoothService) {
                state = bluetoothService.state;
            }
            // The service is restarted only from the idle state 0. Before initViews runs,
            // bluetoothService is null and nothing happens.
            if (state == 0) {

                // 启动蓝牙服务
                bluetoothService.start();
            }
        }
    }

    /**
     * 处理连接服务消息的Handler

     */
    public  final Handler handler = new Handler() {
        // Runs on the looper of the thread that built this activity, because the field uses the
        // no-argument Handler constructor; that is why the Toasts and button updates here work.
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 4: // 设备名称
                        // 保存连接设备的名称
                        deviceName = msg.getData().getString("device_name");
                        Toast.makeText(getApplicationContext(), "连接到 "+ deviceName, Toast.LENGTH_SHORT).show();
                        //禁用连接按钮
                        startButton.setEnabled(false);
                        //启用释放连接开关
                        stopButton.setEnabled(true);
                        break;
                    case 5: // 提示消息
                        Toast.makeText(getApplicationContext(), msg.getData().getString("toast"),
                                       Toast.LENGTH_SHORT).show();
                        break;
                    case 2: // 读取到数据
                        byte[] readBytes = (byte[]) msg.obj;
                        // Only byte 0 of each read message is kept. Reads of 0x11, 0x11 and then
                        // any byte give the success toast on the third message; the third byte
                        // itself is not checked.
                        receivedBytes[receivedCount++] = readBytes[0];
                        // The verdict is given once, exactly when the third byte arrives.
                        if(receivedCount==3){
                            //返回数据1111即可
                            if(receivedBytes[0] == 0x11 && receivedBytes[1] == 0x11){
                                Toast.makeText(getApplicationContext(), "初值写入成功", Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(getApplicationContext(), "初值写入失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                }
            } catch (Exception e) {
            }
        }
    };

    /** 当活动第一次创建时调用 */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hty_chuzhi);

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // 如果适配器为空时，则返回错误。
        if (bluetoothAdapter == null) {
            Toast.makeText(this, "蓝牙不可用", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

    }
    /**
     *初始化界面组件
     */
    public void initViews() {
        chuzhi3Input = (EditText) findViewById(R.id.et_chuzhi3);
        chuzhi4Input = (EditText) findViewById(R.id.et_chuzhi4);
        ((Button) findViewById(R.id.btn_xieru)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    //前面默认位一和一
                    byte[] sends = new byte[4];
                    // The frame is 0x11, 0x11, the first value, then the second value.
                    sends[0] = 0x11;
                    sends[1] = 0x11;
                    try {
                        int value1 = Integer.parseInt(chuzhi3Input.getText().toString());
                        int value2 = Integer.parseInt(chuzhi4Input.getText().toString());
                        // Keeps each value within one unsigned byte.
                        if (value1 < 0 || value1 > 255 || value2 < 0 || value2 > 255) {
                            Toast.makeText(HtyChuzhixieruActivity.this, "请输入0-255之间的整数", Toast.LENGTH_LONG).show();
                            return;
                        }
                        valueBytes1 = DataManager.intToBytes(value1, 1);
                        valueBytes2 = DataManager.intToBytes(value2, 1);
                        sends[2] = valueBytes1[0];
                        sends[3] = valueBytes2[0];
                        // ISO-8859-1 maps each byte to one char, and sendText maps it back, so
                        // every byte of the frame reaches the wire unchanged.
                        sendText(HtyChuzhixieruActivity.this, new String(sends, java.nio.charset.StandardCharsets.ISO_8859_1));
                        // The reply buffer is reset after each send attempt, including when
                        // sendText returned early because there was no connection.
                        receivedCount=0;
                        receivedBytes=new byte[4];
                    } catch (Exception e) {
                        // Empty or non-numeric input reaches here through parseInt's
                        // NumberFormatException.
                        Toast.makeText(HtyChuzhixieruActivity.this, "请输入正整数", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                }
            }
        });
        //建立连接(选择要连接的设备)
        startButton = (Button) findViewById(R.id.btn_start);
        startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                    Intent serverIntent = new Intent(HtyChuzhixieruActivity.this, DeviceListActivity.class);
                    // Request code 1 is handled in onActivityResult.
                    startActivityForResult(serverIntent, 1);
            }
        });
        //释放连接按钮
        stopButton = (Button) findViewById(R.id.btn_stop);
        stopButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (bluetoothService != null) bluetoothService.stop();
                startButton.setEnabled(true);
                stopButton.setEnabled(false);
            }
        });
        // The stop button stays disabled until handler message 4 reports a connection.
        stopButton.setEnabled(false);
        // Created last. A non-null service also tells onStart that initViews has already run.
        bluetoothService = new BluetoothService(handler);
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("com.dorbeza.lrapp.hty.activity.HtyChuzhixieruActivity" , "onActivityResult " + resultCode);
        switch (requestCode) {
            case 1:
                // The address comes from the result's "device_address" extra. A missing extra
                // throws and is caught below, so no connection is attempted.
                try {
                    // 从设备列表意图返回和连接
                    if (resultCode == Activity.RESULT_OK) {
                        // 获取设备的MAC地址
                        String address = data.getExtras().getString("device_address");
                        // 获取BLuetoothDevice对象
                        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
                        // 试图连接该设备
                        bluetoothService.connect(device);
                    }
                }catch (Exception e){}
                break;
            case 2:
                //当请求启用蓝牙返回的时候
                try {
                    // Views and the service are set up only after the user enables Bluetooth; on
                    // refusal the screen closes.
                    if (resultCode == Activity.RESULT_OK) {
                        // 蓝牙是开着的设置对话的方式
                        initViews();
                    } else {
                        //未启用的蓝牙适配器
                        //用户没有启用蓝牙或发生错误
                        Log.d("com.dorbeza.lrapp.hty.activity.HtyChuzhixieruActivity", "BT not enabled");
                        Toast.makeText(this, "蓝牙设备未打开，请打开后再连接", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }catch (Exception e){}
                break;
        }
    }


    @Override
    public void onStart() {
        super.onStart();

        Log.e("com.dorbeza.lrapp.hty.activity.HtyChuzhixieruActivity", "++ ON START ++");

        // 如果蓝牙是禁用的，请求蓝牙
        //开启设备(/界面显示)
        if (!bluetoothAdapter.isEnabled()) {
            // While Bluetooth is off, initViews waits for the enable result (request 2) instead of
            // running here.
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, 2);
            // 否则，设置会话
        } else {
            // Skips re-initialization on later onStart calls once the service exists.
            if (bluetoothService == null)
            {
                initViews();
            }
        }
    }

    /** 在活动销毁之前调用的 */
    @Override
    public void onDestroy() {
        super.onDestroy();

        //停止bluetoothService
        if (bluetoothService != null) {
            // The service is stopped only here and by the stop button; onPause and onStop leave it
            // running.
            bluetoothService.stop();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: // 点击返回按钮
                finish();
                // Returning true marks the home press as consumed.
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public synchronized void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
