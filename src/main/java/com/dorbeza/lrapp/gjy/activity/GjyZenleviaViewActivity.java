/*
 * Screen that pairs a list of wtbh values with a detail list of GjyZenleviaObject records, and
 * lets the user print, send or upload the checked records. The list fragment loads on its own
 * thread and calls onWtbhSelected, which shows or hides the detail fragment and starts that
 * fragment's background load. Both fragment threads read localDataMode to choose their source, and
 * switchDataSource sets that flag before reloading the list. Bluetooth sending starts in sendPC
 * and continues in onActivityResult: the adapter is enabled first if needed, then a device is
 * picked and connected through SerialBluetoothManager.
 */
package com.dorbeza.lrapp.gjy.activity;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.langrui.pms.R;
import com.dorbeza.lrapp.base.activity.DeviceListActivity;
import com.dorbeza.lrapp.gjy.object.GjyZenleviaObject;

import app.base.BaseFragment;
import app.bluetooth.SerialBluetoothManager;
import app.gjy.ui.DetailFragmentTask;
import app.update.DialogHelper;
import upload.PrintTask;

public class GjyZenleviaViewActivity extends BaseFragment implements GjyZenleviaViewWtbhListFragment.WtbhSelectionListener {
    private static final String TAG = "com.dorbeza.lrapp.gjy.activity.GjyZenleviaViewActivity";
    /**
     * Request codes for startActivityForResult, handled in onActivityResult; an enable request
     * that succeeds leads into a device-pick request.
     */
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;

    public GjyZenleviaViewWtbhListFragment wtbhListFragment = null;
    /**
     * Read by the fragments' worker threads to pick the data source, and here to choose the
     * empty-list title and to refuse uploads; it starts true, so the first load uses local data.
     */
    public boolean localDataMode = true;
    public GjyZenleviaViewDetailFragment detailFragment = null;
    public TextView titleInfo = null;
    /**
     * Passed to every PrintTask created here.
     */
    public static final int requestCodeBase = 0;

    public BluetoothAdapter bluetoothAdapter = null;
    public Dialog progressDialog;

    /**
     * Turns connection status codes into feedback on the main thread: 100 opens a non-cancelable
     * waiting dialog kept in progressDialog, 101 and 102 close it, and 101 also starts a
     * PrintTask.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, "msg.what is : "+msg.what);
            switch (msg.what){
                case 100:
                    Toast.makeText(getApplicationContext(), R.string.toast_connecting,
                            Toast.LENGTH_SHORT).show();
                    progressDialog=
                            DialogHelper.showWaitingDialogWithFlag(GjyZenleviaViewActivity.this, "正在连接打印机...", false);
                    break;
                case 103:
                    Toast.makeText(getApplicationContext(), R.string.toast_connectclose,
                            Toast.LENGTH_SHORT).show();
                    break;
                case 101:
                    /**
                     * 蓝牙连接成功后自动 打印
                     */
                    Toast.makeText(getApplicationContext(), R.string.toast_connectsuccess,
                            Toast.LENGTH_SHORT).show();
                    DialogHelper.dismissDialog(progressDialog);

                    // Prints right after a connection succeeds; execute gets no objects here,
                    // unlike print, which passes the checked ones.
                    new PrintTask(GjyZenleviaViewActivity.this, requestCodeBase)
                            .execute();

                    break;
                case 102:
                    Toast.makeText(getApplicationContext(), R.string.toast_connectfalse,
                            Toast.LENGTH_SHORT).show();
                    DialogHelper.dismissDialog(progressDialog);
                    break;
            }
        }
    };

    /**
     * 构件编号列表，选选中时回调
     */
    @Override
    public void onWtbhSelected(String wtbh) {
        // One transaction covers both branches, so the detail pane's visibility changes in a
        // single commit.
        FragmentTransaction trans = getSupportFragmentManager()
                .beginTransaction();
        // Null means the list fragment found no wtbh, so the detail pane is hidden and the title
        // says which source came back empty.
        if (wtbh == null) {
            trans.hide(detailFragment);
            if(localDataMode) {
                titleInfo.setText("本地无数据");
            } else {
                titleInfo.setText("云服务器无数据");
            }
        } else {
            trans.show(detailFragment);
        }
        trans.commit();
        // The wtbh is stored before the thread starts because run reads it as the query key.
        detailFragment.wtbh = wtbh;
        // With no key, stale rows are cleared and the adapter refreshed instead of starting a
        // load.
        if (wtbh == null) {
            detailFragment.objects.clear();
            detailFragment.adapter.notifyDataSetChanged();
        } else {
            //显示加载动画
            detailFragment.loadingDialog = DialogHelper.showLoadingDialog(detailFragment.getActivity());
            new Thread(detailFragment).start();
        }
    }

    @Override
    public int getStatusBarColor() {
        return R.color.lby_backgound_color;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gjy_goujianview_activity);

        // Both fragments are looked up by id after setContentView inflates the layout; the
        // selection, print, send and upload paths dereference these fields without null checks.
        wtbhListFragment = (GjyZenleviaViewWtbhListFragment) getSupportFragmentManager()
                .findFragmentById(R.id.gjy_goujianview_item_list);
        // Single choice mode lets the list fragment's setActivatedPosition keep exactly one row
        // checked.
        wtbhListFragment.listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        detailFragment = (GjyZenleviaViewDetailFragment) getSupportFragmentManager().findFragmentById(R.id.lby_goujianview__detail_fragment);
        titleInfo = (TextView) findViewById(R.id.gjy_goujianview_titleinfo);
    }


    /**
     * 发送到打印机
     * @param view
     */
    public void sendPC(View view) {
        // getSelectedObjects returns null for an empty selection, hence the null test alongside
        // the length test; nothing is sent unless a row is checked.
        GjyZenleviaObject[] zenleviaObjects = detailFragment.getSelectedObjects();
        if(zenleviaObjects == null || zenleviaObjects.length == 0) {
            Toast.makeText(this, "请先选中需要发送的构件", Toast.LENGTH_LONG).show();
            return;
        }

        // The adapter is looked up once and cached; a device without Bluetooth yields null and
        // only gets a toast.
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }

        if (bluetoothAdapter == null) {
            Toast.makeText(this, "手机蓝牙不可用", Toast.LENGTH_LONG)
                    .show();
        }else {

            //弹出蓝牙设备配对列表
            Intent intent;
            int requestCode;
            // A disabled adapter first goes through the system enable prompt, and a successful
            // answer under REQUEST_ENABLE_BT then opens DeviceListActivity; an enabled adapter
            // goes straight to the device list.
            if (!bluetoothAdapter.isEnabled()) {
                intent = new Intent(
                        BluetoothAdapter.ACTION_REQUEST_ENABLE);
                requestCode = REQUEST_ENABLE_BT;
            } else {
                // Launch the DeviceListActivity to see devices and do scan
                intent = new Intent(this, DeviceListActivity.class);
                requestCode = REQUEST_CONNECT_DEVICE;
            }
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 打印按钮
     * @param view
     */
    public void print(View view) {
        // Same selection check as sendPC, but the checked objects go straight to PrintTask without
        // any Bluetooth step.
        GjyZenleviaObject[] zenleviaObjects = detailFragment.getSelectedObjects();
        if(zenleviaObjects == null || zenleviaObjects.length == 0) {
            Toast.makeText(this, "请先选中需要打印的构件", Toast.LENGTH_LONG).show();
        } else {
            new PrintTask(this, requestCodeBase)
                    .execute(zenleviaObjects);
        }
    }

    public void upload(View view) {
        // Only local records can be uploaded; the cast holds because the detail fragment is hosted
        // by this activity.
        if(!((GjyZenleviaViewActivity) detailFragment.getActivity()).localDataMode) {
            Toast.makeText(detailFragment.getActivity(), "当前查看的是服务器构件，无法上传！", Toast.LENGTH_LONG).show();
        } else if(detailFragment.adapter.checkedPositions.isEmpty()) {
            Toast.makeText(detailFragment.getActivity(), "请先选中需要上传的构件", Toast.LENGTH_LONG).show();
        } else {
            // ids is sized to the checked set and filled in its iteration order, so three checked
            // rows give three ids in that order.
            Long[] ids = new Long[detailFragment.adapter.checkedPositions.size()];
            int idx = 0;
            for (Integer i : detailFragment.adapter.checkedPositions) {
                GjyZenleviaObject object = detailFragment.objects.get(i);
                ids[idx++] = object.getId();

                // A single row whose getFsbz() is 1 cancels the whole upload before
                // DetailFragmentTask starts, so no partial batch is sent.
                if(1 == object.getFsbz()) {
                    Toast.makeText(detailFragment.getActivity(), "选中的构件中，有已经上传的，请先取消", Toast.LENGTH_LONG).show();
                    return;
                }
            }

            new DetailFragmentTask(detailFragment, detailFragment.getActivity()).execute(ids);
        }
    }
    public void view_serverdata(View view) {
        switchDataSource(false);
    }

    public void view_localdata(View view) {
        switchDataSource(true);
    }

    /**
     * The title and flag are set before the list thread starts because run reads localDataMode
     * when it executes; the list then drives the detail reload through onWtbhSelected.
     */
    public void switchDataSource(boolean isLocal) {
        String title = "钢筋仪--";
        if(isLocal) {
            title += "查看本地数据";
        } else {
            title += "查看云数据";
        }
        setTitle(title);
        localDataMode = isLocal;
        new Thread(wtbhListFragment).start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent serverIntent = null;
        switch (requestCode) {
            case REQUEST_ENABLE_BT:
                // When the request to enable Bluetooth returns
                if (resultCode == Activity.RESULT_OK) {
                    // RESULT_OK is checked again against the adapter state; if Bluetooth is still
                    // off, a toast is shown and no device list opens.
                    if (!bluetoothAdapter.isEnabled()) {
                        Toast.makeText(getApplicationContext(), R.string.toast_connecprint,
                                Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        serverIntent = new Intent(this, DeviceListActivity.class);
                        startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
                    }
                } else {
                    // User did not enable Bluetooth or an error occurred
                    Log.d(TAG, "BT not enabled");
                    // Declining the enable prompt closes this screen entirely.
                    Toast.makeText(this, R.string.bt_not_enabled_leaving, Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            case REQUEST_CONNECT_DEVICE:
                if (resultCode == Activity.RESULT_OK) {
                    // Get the device MAC address
                    String address = data.getExtras()
                            .getString("device_address");
                    // Get the BluetoothDevice object
                    BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
                    // Attempt to connect to the device
                    if(SerialBluetoothManager.instance==null)
                        SerialBluetoothManager.create2(false);
                    SerialBluetoothManager.instance.handler = null;
                    SerialBluetoothManager.instance.connect(device);
                    // Any waiting dialog is closed as soon as connect has been called.
                    DialogHelper.dismissDialog(progressDialog);
                }
                break;
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    // On success, request code 100 only changes the screen title.
                    setTitle("钢筋仪--服务器构件");
                    data.getExtras().getString("wtbh");
                }
                break;
        }
    }
}
