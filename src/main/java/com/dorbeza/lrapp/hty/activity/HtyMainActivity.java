/*
 * Main menu of the rebound hammer module. A six-cell grid built from iconResIds and titles sends
 * each click by position to the sampling, list, calibration, print, settings or tutorial screen.
 * Before sampling it checks for an unfinished record and asks whether to resume or discard it. The
 * options item with id 0 starts Bluetooth device selection for an instrument upgrade.
 * onDeviceSelected then connects a transport matching the device type to a FirmwareUpdateHandler,
 * and onDestroy stops that connector.
 */
package com.dorbeza.lrapp.hty.activity;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import app.ui.BaseActivity;
import app.bluetooth.BluetoothTransport;
import app.bluetooth.BleGattClient;
import app.bluetooth.SerialBluetoothManager;
import app.hty.dao.ZenleviaDao;
import app.hty.ui.ClearCacheDialogListener;
import app.hty.ui.FirmwareUpdateHandler;
import app.hty.ui.GridMenuAdapter;
import app.hty.ui.StartCaiyangDialogListener;

import butterknife.BindView;

import com.langrui.pms.R;
import com.dorbeza.lrapp.base.activity.DeviceListActivity;
import com.dorbeza.lrapp.base.activity.GongchengActivity;

import java.util.List;

public class HtyMainActivity extends BaseActivity implements  AdapterView.OnItemClickListener {

    //菜单图标
    public static final Integer iconResIds[] = { R.drawable.hty_main_logo_selector_caiyang,
            R.drawable.hty_main_logo_selector_chakan, R.drawable.hty_main_logo_selector_ld,
            R.drawable.hty_main_logo_selector_print, R.drawable.hty_main_logo_selector_sz, R.drawable.hty_main_logo_selector_czjc
    };

    //菜单标题
    public static final String titles[] = {"采样", "查看", "率定", "打印", "设置", "操作教程"};

    /**
     * This field is filled by HtyMainActivity_ViewBinding, so it must not be private.
     */
    @BindView(R.id.hty_main_grid_view)
    public GridView gridView;

    public BluetoothTransport connector;

    /**
     * GridView 子项被点击
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0://采样
                // A non-empty result for flag 2 is treated as an unfinished component, which leads
                // to the resume prompt below.
                List unfinishedList = ZenleviaDao.getInstance().listByFsbz(2);
                if(unfinishedList.size() == 0){
                    GongchengActivity.start(this, HtyCaiyangActivity.class, "hty", false, true);
                }else{
                    // "续测" resumes with the unfinished list, and "不续测" passes the same list to
                    // ClearCacheDialogListener to discard it.
                    new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                            .setTitle("是否续测？")
                            .setMessage("上个构件未检测完成，是否要续测？如果不续测，上个构件数据会全部舍弃。")
                            .setPositiveButton("续测", new StartCaiyangDialogListener(this, unfinishedList))
                            .setNegativeButton("不续测", new ClearCacheDialogListener(this, this, unfinishedList))
                            .show();
                }
                break;
            case 1://查看
                startActivity(new Intent(this, HtyWtbhListActivity.class));
                break;
            case 2://率定
                startActivity(new Intent(this, HtyLvDingActivity.class));
                break;
            case 3://打印
                startActivity(new Intent(this, HtyPrintActivity.class));
                break;
            case 4://设置
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case 5:
                startActivity(new Intent(this, HtyJiaoChengActivity.class));
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Item id 0 is the upgrade entry added in onCreateOptionsMenu.
        if(id == 0){
            // bluetoothAdapter is inherited from BaseActivity and looked up lazily on the first
            // upgrade request.
            if (bluetoothAdapter == null) {
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            }

            // If the adapter is null, then Bluetooth is not supported
            if (bluetoothAdapter == null) {
                Toast.makeText(this, "蓝牙不可用", Toast.LENGTH_LONG).show();
                // Without Bluetooth the whole menu screen closes, not just the upgrade flow.
                finish();
            } else {
                if (!bluetoothAdapter.isEnabled()) {
                    Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    // The request codes match the calibration screen: 2 asks to enable Bluetooth
                    // and 1 opens the device list.
                    startActivityForResult(enableIntent, 2);
                } else {
                    Intent serverIntent = new Intent(this, DeviceListActivity.class);
                    startActivityForResult(serverIntent, 1);
                }
            }

            return true;
        }
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDeviceSelected(BluetoothDevice device) {

        // Any earlier upgrade connection is stopped before the field is replaced, so only one
        // transport stays open.
        if (this.connector != null){
            this.connector.stop();
        }

        // Classic devices use the serial manager; every other type uses the GATT client, built
        // with false here rather than the calibration screen's true.
        if(device.getType() == android.bluetooth.BluetoothDevice.DEVICE_TYPE_CLASSIC) {
            this.connector = SerialBluetoothManager.create2(false);
        }else{
            this.connector = BleGattClient.create(false);
        }

        //设置连接的处理Handler
        FirmwareUpdateHandler updateHandler = new FirmwareUpdateHandler(this, this.connector);
        // The handler is set before connect so the firmware update logic receives every status
        // message from the new connection.
        this.connector.setHandler(updateHandler);
        this.connector.connect(device);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hty_activity_main);

        //获取屏幕分辨率
        DisplayMetrics dm = new DisplayMetrics();
        // The screen height and width are passed to GridMenuAdapter along with the icons and
        // titles.
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        //设置适配器
        GridMenuAdapter adapter = new GridMenuAdapter(this, iconResIds, titles, height, width);
        //给GridView设置适配器
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This adds the item with group 0, id 0 and order 0; onOptionsItemSelected matches that
        // id.
        menu.add(0, 0, 0, "升级回弹仪");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // The upgrade connection is stopped before the superclass tears the activity down.
        if (this.connector != null) {
            this.connector.stop();
            this.connector = null;
        }
        super.onDestroy();
    }

}
