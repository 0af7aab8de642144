/*
 * Shows stored thickness records in two panes: a list fragment on the left shows entrust numbers,
 * and a detail fragment on the right lists the records for the chosen one. The list fragment
 * reports a selection through onItemSelected, which shows or hides the detail pane and starts its
 * loader thread. switchDataSource flips localMode and reloads the list on a new thread, and the
 * detail fragment reads localMode back while it loads. Selected records can be uploaded or
 * printed, and sendPC leads the user through enabling Bluetooth and picking a device before
 * SerialBluetoothManager connects.
 */
package com.dorbeza.lrapp.lby.activity;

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

import androidx.fragment.app.FragmentManager;

import app.base.BaseFragment;
import app.bluetooth.SerialBluetoothManager;
import app.update.DialogHelper;
import upload.PrintTask;

import com.langrui.pms.R;
import com.dorbeza.lrapp.base.activity.DeviceListActivity;
import com.dorbeza.lrapp.lby.object.LbyZenleviaObject;

public class LbyZenleviaViewActivity extends BaseFragment implements LbyWtbhListFragment.WtbhSelectionListener {
    public final static  int DEFAULT_CODE = 0;
    /**
     * 工程视图.
     *    左边是工程号列表，点击工程号后，右边显示构件列表
     */
    public LbyWtbhListFragment wtbhListFragment = null;
    //true: 表示本地数据视图，否则表示云数据视图
    public boolean localMode = true;
    //当前点击的记录详情.
    public LbyZenleviaViewDetailFragment detailFragment = null;

    /**
     * Looked up in sendPC and cached; onActivityResult uses it for request codes 1 and 2, which
     * only sendPC starts.
     */
    public BluetoothAdapter bluetoothAdapter = null;
    /**
     * Waiting dialog that is dismissed once a device connection has been started in
     * onActivityResult.
     */
    public Dialog progressDialog;
    public TextView titleInfoView = null;

    public LbyZenleviaViewActivity() {
        // 处理打印机连接状态的消息
        new Handler(){
            @Override
            public void handleMessage(Message msg) {
                Log.i("LbyZenleviaViewActivity","msg.what is : " +msg.what);
                switch(msg.what){
                    case 100:
                        Toast.makeText(getApplicationContext(), R.string.toast_connecting,
                                Toast.LENGTH_SHORT).show();
                        progressDialog = DialogHelper.showWaitingDialogWithFlag(LbyZenleviaViewActivity.this, "正在连接打印机...", false);
                        break;
                    case 101:
                        Toast.makeText(getApplicationContext(), R.string.toast_connectsuccess,
                                Toast.LENGTH_SHORT).show();
                        DialogHelper.dismissDialog(progressDialog);
                        //发送PC
                        new PrintTask(LbyZenleviaViewActivity.this, 1).execute();
                        break;
                    case 102:
                        Toast.makeText(getApplicationContext(), R.string.toast_connectfalse,
                                Toast.LENGTH_SHORT).show();
                        DialogHelper.dismissDialog(progressDialog);
                        break;
                    case 103:
                        Toast.makeText(getApplicationContext(), R.string.toast_connectclose,
                                Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
    }

    /**
     * trying to send PC提交到PC
     */
    public void sendPC(View v) {
        // At least one record must be checked in the detail list, because getSelectedObjects
        // returns null when nothing is selected.
        LbyZenleviaObject[] items = detailFragment.getSelectedObjects();
        if(items == null || items.length ==0){
            Toast.makeText(LbyZenleviaViewActivity.this, "请先选中需要发送的构件", Toast.LENGTH_LONG).show();
            return;
        }
        // The default adapter is fetched once and cached. A null result means the phone has no
        // Bluetooth.
        if(bluetoothAdapter == null){
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if( bluetoothAdapter == null){
                Toast.makeText(LbyZenleviaViewActivity.this, "手机蓝牙不可用", Toast.LENGTH_LONG).show();
                return;
            }
        }
        // The two request codes drive the rest of the flow in onActivityResult: 2 returns from the
        // system prompt to enable Bluetooth, and 1 returns from DeviceListActivity with the chosen
        // address.
        if(!bluetoothAdapter.isEnabled()){
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, 2);
        }else{
            Intent serverIntent = new Intent(this, DeviceListActivity.class);
            startActivityForResult(serverIntent, 1);
        }
    }

    @Override
    public int getStatusBarColor() {
        return R.color.lby_backgound_color;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lby_goujianview_activity);
        // Both fragments are declared in the layout, so they exist once setContentView returns.
        // Single choice mode keeps one entrust number highlighted.
        wtbhListFragment = (LbyWtbhListFragment) this.getSupportFragmentManager().findFragmentById(R.id.lby_goujianview_item_list);
        wtbhListFragment.listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        detailFragment = (LbyZenleviaViewDetailFragment) this.getSupportFragmentManager().findFragmentById(R.id.lby_goujianview__detail_fragment);
        this.titleInfoView = findViewById(R.id.lby_goujianview_titleinfo);
    }

    @Override
    public void onItemSelected(String entrustNo) {
        // A null entrust number means the list has nothing to show: the detail pane is hidden, the
        // title says whether local or cloud data is empty, and the record list is cleared in
        // place. Otherwise the pane is shown, a loading dialog opens, and the detail fragment's
        // run() loads on a worker thread; its handler dismisses the dialog.
        FragmentManager fm = this.getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction fragmentHelper = fm.beginTransaction();
        if(null == entrustNo){
            fragmentHelper.hide(detailFragment);
            titleInfoView.setText(localMode? "本地无数据" : "云服务器无数据");
        }else{
            fragmentHelper.show(detailFragment);
        }
        fragmentHelper.commit();
        // This must be set before the thread starts, because run() reads it to choose which
        // records to query.
        detailFragment.entrustNo = entrustNo;
        if(null == entrustNo){
            detailFragment.items.clear();
            detailFragment.adapter.notifyDataSetChanged();
        }else{
            detailFragment.loadingDialog = DialogHelper.showLoadingDialog(detailFragment.getActivity());
            new Thread(detailFragment).start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void view_serverdata(View view){
        switchDataSource(false);
    }
    public void view_localdata(View view){
        switchDataSource(true);
    }

    /**
     * 切换本地数据和云服务器数据.
     */
    public void switchDataSource(boolean showLocalData) {
        // localMode must change before the thread starts, because the detail fragment's run()
        // reads it to decide whether to query local data.
        setTitle(showLocalData? "LR-H850楼板厚度检测仪--查看本地数据": "LR-H850楼板厚度检测仪--查看云数据");
        this.localMode = showLocalData;
        new Thread(wtbhListFragment).start();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 100:
            if (RESULT_OK == resultCode) {
                setTitle("LR-HC800楼板厚度检测仪--服务器构件");
                data.getExtras().getString("wtbh");
            }
            break;
        case 1:
            //当DeviceListActivity返回与设备连接的消息
            if (resultCode == RESULT_OK) {
                // The address extra is turned into a device. The shared SerialBluetoothManager is
                // created on first use and then connects to that device with no handler attached.
                String  address = data.getExtras().getString("device_address");
                BluetoothDevice  device = bluetoothAdapter.getRemoteDevice(address);
                if (SerialBluetoothManager.instance == null) {
                    SerialBluetoothManager.create2(false);
                }
                SerialBluetoothManager manager = SerialBluetoothManager.instance;
                manager.handler = null;
                manager.connect(device);
                DialogHelper.dismissDialog( progressDialog);
            } break;
        case 2://启动蓝牙
            if (resultCode == RESULT_OK) {
                // If the adapter is still off after the prompt returns RESULT_OK, a toast is shown
                // and the flow stops. Otherwise the device picker opens as request 1.
                if (!bluetoothAdapter.isEnabled()) {
                    Toast.makeText(getApplicationContext(), R.string.toast_connecprint,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent serverIntent = new Intent(this, DeviceListActivity.class);
                startActivityForResult(serverIntent, 1);
                break;
            } else {
                // User did not enable Bluetooth or an error occurred
                Log.d("LbyZenleviaViewActivity", "BT not enabled");
                // Declining to enable Bluetooth closes this whole screen, not only the send flow.
                Toast.makeText(this, R.string.bt_not_enabled_leaving,
                        Toast.LENGTH_SHORT).show();
                finish();
            }

            break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu ids lead to the same actions as the on-screen buttons, and the base class still
        // receives every item afterwards.
        if (item.getItemId() == R.id.upload) {
            detailFragment.upload();
        }else if (item.getItemId() == R.id.print) {
            //发送PC
            print(item.getActionView());
        }else if (item.getItemId() == R.id.viewServerZenlevia) {
            this.switchDataSource(false);
        }else if (item.getItemId() == R.id.viewLocalZenlevia) {
            this.switchDataSource(true);
        }
        return super.onOptionsItemSelected(item);
    }

    public void upload(View view){
        detailFragment.upload();
    }

    //退出构件服务器.
    public void quite(View view) {
        finish();
    }

    public void print(View view){
        // Unlike sendPC, this passes the selected records straight to PrintTask with no Bluetooth
        // step.
        LbyZenleviaObject[] items = detailFragment.getSelectedObjects();
        if(items == null || items.length ==0){
            Toast.makeText(LbyZenleviaViewActivity.this, "请先选中需要上传的构件", Toast.LENGTH_LONG).show();
            return;
        }
        new PrintTask(this, 1).execute(items);
    }
}
