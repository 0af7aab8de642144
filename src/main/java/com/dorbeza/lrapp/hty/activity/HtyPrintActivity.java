/*
 * Lists stored test records, lets the user tick some of them, and prints a text report for each
 * ticked record on a Bluetooth printer. onCreate sets up the list and the connect, print and
 * disconnect buttons, then loads the records with QueryZenleviaTask; the search action runs the
 * task again with a query. Connecting goes through DeviceListActivity and onActivityResult, which
 * creates a BluetoothPrinter, hands it messageHandler and starts PrinterConnectThread. The handler
 * then updates the connected and connecting flags, the buttons and the waiting dialog. Printing
 * needs Bluetooth on and connected true.
 */
package com.dorbeza.lrapp.hty.activity;

import app.base.BaseActivity;
import bluetooth.BluetoothPrinter;
import bluetooth.PrinterConnectThread;
import app.calc.StrengthCalculator;
import app.shape.QuxianRepository;
import app.update.DialogHelper;
import app.hty.ui.ZenleviaPrintAdapter;
import app.hty.ui.QueryZenleviaTask;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

import com.langrui.pms.R;
import com.dorbeza.lrapp.base.activity.DeviceListActivity;
import com.dorbeza.lrapp.hty.object.CeiquObject;
import com.dorbeza.lrapp.hty.object.ZenleviaObject;
import com.dorbeza.lrapp.hty.object.QuxianObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity implements the search callbacks itself so that the menu's SearchView can drive
 * reloads of the record list.
 */
public class HtyPrintActivity extends BaseActivity implements
        SearchView.OnQueryTextListener, MenuItem.OnActionExpandListener {
    private static final String TAG = "PrintActivity";

    // Message types sent to the Handler by the BluetoothPrinter
    public static final int MY_MESSAGE_CONNECTING = 100;
    public static final int MY_MESSAGE_CONNECTED = 101;
    public static final int MY_MESSAGE_CONNECTFAIL = 102;
    public static final int MY_MESSAGE_DISCONNECT = 103;

    // Intent request codes
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;

    // Local Bluetooth adapter
    public BluetoothAdapter bluetoothAdapter = null;

    // Member object for the BluetoothPrinter services
    public BluetoothPrinter printerConnection = null;

    /**
     * Both flags are set by messageHandler and cleared by the disconnect button. connecting covers
     * the time between picking a device and the thread's result, and either flag being set makes
     * the disconnect button and onDestroy call disconnect.
     */
    public boolean connecting = false;
    public boolean connected = false;

    public ZenleviaPrintAdapter deviceAdapter;
    public ListView deviceListView;
    /**
     * This is the backing list handed to deviceAdapter. The adapter's checkedItems holds the
     * ticked subset that the print button reads.
     */
    public List<ZenleviaObject> devices;


    public Button connectButton;
    public Button clearButton;
    /**
     * The waiting dialog shown while connecting. It is dismissed on success, on failure and when
     * onActivityResult returns.
     */
    public Dialog progressDialog6;

    // The Handler that gets information back from the BluetoothPrinter
    public final Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, "msg.what is : " + msg.what);
            switch (msg.what) {
                // Sent from onActivityResult just before the connect thread starts, so the waiting
                // dialog appears before any result arrives.
                case MY_MESSAGE_CONNECTING:
                    connecting = true;
                    Toast.makeText(getApplicationContext(), "正在连接",
                            Toast.LENGTH_SHORT).show();
                    progressDialog6 = DialogHelper.showWaitingDialogWithFlag(
                            HtyPrintActivity.this, "正在连接打印机", false);
                    break;

                // Once connected, connect is disabled and disconnect enabled, so the two buttons
                // toggle with the link state.
                case MY_MESSAGE_CONNECTED:
                    connected = true;
                    connecting = false;
                    Toast.makeText(getApplicationContext(), "连接成功",
                            Toast.LENGTH_SHORT).show();
                    clearButton.setEnabled(true);
                    connectButton.setEnabled(false);
                    DialogHelper.dismissDialog(progressDialog6);
                    break;

                // On failure, connect is enabled again so the user can pick a device once more;
                // the disconnect button is left as it was.
                case MY_MESSAGE_CONNECTFAIL:
                    connected = false;
                    connecting = false;
                    connectButton.setEnabled(true);
                    Toast.makeText(getApplicationContext(), "连接失败",
                            Toast.LENGTH_SHORT).show();
                    DialogHelper.dismissDialog(progressDialog6);
                    break;

                // Only the flags change here; the buttons stay as the disconnect button set them.
                case MY_MESSAGE_DISCONNECT:
                    connected = false;
                    connecting = false;
                    Toast.makeText(getApplicationContext(), "连接关闭",
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult " + resultCode);
        switch (requestCode) {
            // Reached after the connect button opened DeviceListActivity. That button disabled
            // itself first, so a cancelled pick must turn it back on.
            case REQUEST_CONNECT_DEVICE:

                // When DeviceListActivity returns with a device to connect
                if (resultCode == RESULT_OK) {

                    // Get the device MAC address
                    String address = data.getExtras().getString(
                            "device_address");
                    // Get the BLuetoothDevice object
                    BluetoothDevice device = bluetoothAdapter
                            .getRemoteDevice(address);

                    // A new BluetoothPrinter is made for each picked device. It gets the handler
                    // before the thread starts, so its state messages come back to this activity.
                    printerConnection = new BluetoothPrinter(device);
                    printerConnection.handler = messageHandler;

                    if (messageHandler != null) {
                        messageHandler.obtainMessage(MY_MESSAGE_CONNECTING)
                                .sendToTarget();
                    }
                    new PrinterConnectThread(printerConnection).start();
                } else {
                    connectButton.setEnabled(true);
                }
                DialogHelper.dismissDialog(progressDialog6);
                break;

            // This is the result of the enable request sent from onStart. If the user refuses, the
            // screen closes, because printing needs Bluetooth.
            case REQUEST_ENABLE_BT:
                // When the request to enable Bluetooth returns

                if (resultCode == RESULT_OK) {
                    Log.d(TAG, "setupChat()");
                } else {
                    // User did not enable Bluetooth or an error occured
                    Log.d(TAG, "BT not enabled");
                    Toast.makeText(this, "蓝牙设备未打开，请打开后再连接",
                            Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
        }
        DialogHelper.dismissDialog(progressDialog6);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hty_gj_print);

        // Get local Bluetooth adapter
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // If the adapter is null, then Bluetooth is not supported
        if (bluetoothAdapter == null) {
            Toast.makeText(this, "蓝牙无法使用", Toast.LENGTH_LONG).show();
            finish();
        }

        // Initialize the list of components that can be printed
        devices = new ArrayList<ZenleviaObject>();
        deviceListView = (ListView) findViewById(R.id.listView_main);
        deviceAdapter = new ZenleviaPrintAdapter(this, 0, devices);
        deviceListView.setAdapter(deviceAdapter);

        connectButton = (Button) findViewById(R.id.button_send);
        connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Launch the DeviceListActivity to see devices and do scan
                Intent serverIntent = new Intent(HtyPrintActivity.this,
                        DeviceListActivity.class);

                // The button stays disabled until the pick is cancelled or the connection fails.
                // This blocks a second connect attempt in the meantime.
                startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
                connectButton.setEnabled(false);
            }
        });
        Button printButton = (Button) findViewById(R.id.button_print);
        printButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The checks run in order: an empty selection is reported first, then a missing
                // connection. A report is built only when both pass.
                if (deviceAdapter.checkedItems.size() == 0) {
                    Toast.makeText(HtyPrintActivity.this, "请选择数据！",
                            Toast.LENGTH_LONG).show();
                    return;
                }
                // The adapter's enabled state is checked along with the flag, so a link still
                // marked connected cannot print once Bluetooth is turned off.
                if (!bluetoothAdapter.isEnabled() || !connected) {
                    Toast.makeText(getApplicationContext(), "请先连接打印机",
                            Toast.LENGTH_SHORT).show();

                } else {
                    String message = "";
                    String wtbh = "";
                    // Each ticked record adds one block to a single message string, so all ticked
                    // records go out in one print job.
                    List<ZenleviaObject> checkedItems = deviceAdapter.checkedItems;

                    for (int cursor = 0; cursor < checkedItems.size(); cursor++) {

                        ZenleviaObject gj_object = checkedItems.get(cursor);
                        // wtbh is overwritten on every pass, so the header printed afterwards
                        // carries the value from the last ticked record.
                        wtbh = gj_object.getWeituobianhao();
                        message += "\n";
                        message += "********************************\n"
                                + "构件编号:" + gj_object.getBianhao() + " " + "测区数:"
                                + gj_object.getCeiqushu() + "\n"
                                + "--------------------------------\n";

                        // The angle and casting-face codes are used directly as indexes into
                        // string arrays, so each code must lie within its array's length.
                        String[] csjds = getResources().getStringArray(
                                R.array.csjd);
                        message += "  检测时间:" + gj_object.getJianceishijian()
                                + "\n" + "  回弹角度:"
                                + csjds[gj_object.getCeishijiaodu()] + "\n";
                        String[] jcms = getResources()
                                .getStringArray(R.array.jcm);
                        message += "  砼浇筑面:"
                                + jcms[gj_object.getCeimianzhuangtai1()] + "\n";
                        String[] bsfss = getResources().getStringArray(
                                R.array.bsfs);
                        message += "  泵送方式:"
                                + (gj_object.isBensong() ? "泵送" : "非泵送") + "\n";
                        // If no curve is found for the record's id, the curve line is printed
                        // empty instead of failing.
                        QuxianObject quxian = QuxianRepository.getInstance()
                                .findById(gj_object.getCeiqiangquxianid());
                        message += "  测强曲线:"
                                + (quxian != null ? quxian.getQuxiangmingcheng()
                                : "") + "\n";

                        message += "  碳化深度:" + gj_object.getTanhuashengdu() + "\n"
                                + "--------------------------------\n";
                        message += "强度综评\n";
                        message += "  强度平均值:" + gj_object.getPingjunzhi() + "\n";
                        message += "  强度标准差:" + gj_object.getBiaozhuncha() + "\n";
                        message += "  强度最小值:" + gj_object.getZuixiaozhi() + "\n";

                        message += "  强度推定值:" + gj_object.getTuidingzhi() + "\n";
                        message += "--------------------------------\n";
                        // Strengths are printed five to a line, each line indented by two spaces.
                        // With 12 areas there is a break and a new indent after the 5th and 10th
                        // values, and the check after the loop adds the closing break. With 10
                        // areas, the break after the 10th gets no indent and no extra break is
                        // added.
                        int csqs = gj_object.getCeiqushu();
                        message += "1-" + csqs + " 测区强度值(MPa):\n";
                        message += "  ";
                        for (int i = 0; i < csqs; i++) {
                            // The first csqs areas are read by index, so the record's area list
                            // must hold at least that many entries. An area without a strength
                            // prints as "/".
                            CeiquObject ceiqu = (CeiquObject) gj_object.getCeiquObjects().get(i);
                            String strength;
                            if (ceiqu.getQiangduzhi() != null) {
                                strength = StrengthCalculator.describeStrength(
                                        QuxianRepository.getInstance().findById(gj_object.getCeiqiangquxianid()),
                                        ceiqu, ceiqu.getQiangduzhi());
                            } else {
                                strength = "/";
                            }
                            message += strength + " ";
                            if ((i + 1) % 5 == 0) {
                                message += "\n";
                                if ((i + 1) != csqs)
                                    message += "  ";
                            }
                        }
                        if (csqs % 5 != 0)
                            message += "\n";
                        message += "--------------------------------\n";
                        message += "1-" + csqs + " 测区平均回弹值:\n";
                        message += "  ";
                        // This loop builds two sections at once. The average readings go straight
                        // into message, five per line, while the raw readings collect in ceishu,
                        // which is appended after the averages.
                        List<CeiquObject> ceiquObjects = gj_object
                                .getCeiquObjects();
                        String ceishu = "1-" + csqs + " 测区回弹原始数据:\n";
                        for (int i = 0; i < ceiquObjects.size(); i++) {
                            CeiquObject ceiquObject = ceiquObjects.get(i);
                            Number[] value = ceiquObject.getValue();
                            // Area numbers are padded to two digits: the first area prints as 01
                            // and the tenth as 10.
                            ceishu += ((i + 1) < 10 ? "0" + (i + 1) : i + 1)
                                    + ") ";
                            // Each area's value array must hold at least 16 readings. They print
                            // as two lines of eight, with the second line indented by four spaces.
                            ceishu += value[0] + " "
                                    + value[1] + " "
                                    + value[2] + " "
                                    + value[3] + " "
                                    + value[4] + " "
                                    + value[5] + " "
                                    + value[6] + " "
                                    + value[7] + "\n" + "    "
                                    + value[8] + " "
                                    + value[9] + " "
                                    + value[10] + " "
                                    + value[11] + " "
                                    + value[12] + " "
                                    + value[13] + " "
                                    + value[14] + " "
                                    + value[15] + "\n";
                            ceishu += "................................\n";
                            message += (ceiquObject.getPingjunzhi() + " ");
                            if ((i + 1) % 5 == 0)
                                message += "\n  ";
                        }
                        // Adds a closing line break if the averages do not already end with one,
                        // so the separator starts on its own line.
                        if (message.endsWith("\n") == false)
                            message += "\n";
                        message += "--------------------------------\n";
                        message += ceishu;
                    }

                    // The printer is reset first. Then the header with the last record's wtbh is
                    // sent, and finally the whole report followed by three blank lines.
                    printerConnection.initPrinter();
                    printerConnection.printText("Acme[ HT225C " + wtbh + " ]");
                    printerConnection.printText(message + "\n\n\n");
                }
            }
        });

        clearButton = (Button) findViewById(R.id.button_clear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing disconnect always switches the buttons back to allow a new connection,
                // even when Bluetooth is already off.
                clearButton.setEnabled(false);
                connectButton.setEnabled(true);
                if (!(bluetoothAdapter == null || !bluetoothAdapter.isEnabled())) {
                    // disconnect is called only when a link exists or is being made. The flags are
                    // then cleared here without waiting for the handler's disconnect message.
                    if (connected || connecting) {
                        printerConnection.disconnect();
                    }
                    connected = false;
                    connecting = false;

                } else {
                    Toast.makeText(getApplicationContext(), "蓝牙已断开",
                            Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Disconnect starts out disabled; only the connected message enables it.
        clearButton.setEnabled(false);
        // Loads the list without a search term. The same call runs again when the search view
        // collapses.
        new QueryZenleviaTask(this).execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the printer link when the screen is destroyed, but only if a connection was made
        // or is in progress. printerConnection stays null until a device has been picked.
        if (connected || connecting) {
            printerConnection.disconnect();
        }

        Log.e(TAG, "--- ON DESTROY ---");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e(TAG, "-- ON STOP --");
    }

    @Override
    public synchronized void onResume() {
        super.onResume();
        Log.e(TAG, "+ ON RESUME +");
    }

    @Override
    public synchronized void onPause() {
        super.onPause();
        Log.e(TAG, "- ON PAUSE -");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e(TAG, "++ ON START ++");

        // If BT is not on, request that it be enabled.
        if (!bluetoothAdapter.isEnabled()) {
            Intent enableIntent = new Intent(
                    BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
        } else {
            Log.d(TAG, "setupChat()");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater mi = getMenuInflater();
        mi.inflate(R.menu.hty_wtbh_menu, menu);
        MenuItem item1 = menu.findItem(R.id.hty_print_action_search);
        // The activity listens for expand and collapse of the search item so that collapsing can
        // reload the full list.
        item1.setOnActionExpandListener(this);
        SearchView searchView = (SearchView) item1.getActionView();
        if (searchView != null) {
            searchView.setOnQueryTextListener(this);
            searchView.setQueryHint("请输入委托编号或工程名称搜索...");
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // There is no return after finish, so the home item also reaches the base class handler.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning true marks the submit as handled by this listener, so the view does not run
        // its own default action.
        new QueryZenleviaTask(this).execute(query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning false leaves typing to the view's default handling. The list reloads only on
        // submit or on collapse.
        return false;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // Collapsing reloads the list without a query, and returning true lets the item collapse.
        new QueryZenleviaTask(this).execute();
        return true;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        // Returning true lets the search item expand.
        return true;
    }

}
