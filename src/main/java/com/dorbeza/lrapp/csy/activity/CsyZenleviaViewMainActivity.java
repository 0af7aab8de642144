/*
 * Hosts the number list and the component detail and keeps them in step: the list's query runs on
 * creation and whenever the local or server view is chosen, and each number it reports becomes the
 * detail's entrustNo and triggers a detail load. The View-taking handlers act on the detail
 * adapter's selectedItems to delete, export, upload, select all or invert. USB callbacks from
 * UsbDeviceMonitor keep usbAvailable current, which export consults before asking for device
 * permission. The detail fragment reads showingLocalData to decide whether to query.
 */
package com.dorbeza.lrapp.csy.activity;

import com.dorbeza.lrapp.base.activity.AppExit;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.base.BaseActivity;
import app.csy.ExportTask;
import app.cytarex.CancelListener;
import app.cytarex.DeleteConfirmListener;
import app.cytarex.SaveTask;
import app.session.AppApplication;
import app.update.DialogHelper;
import com.github.mjdev.libaums.UsbMassStorageDevice;
import app.util.UsbDeviceMonitor;

import com.langrui.pms.R;
import com.dorbeza.lrapp.csy.object.CrackObject;
import com.dorbeza.lrapp.csy.object.CsyZenleviaObject;

import java.util.List;

public class CsyZenleviaViewMainActivity extends BaseActivity implements CsyMainListFragment.ItemSelectListener, UsbDeviceMonitor.DeviceListener {

    public CsyMainListFragment listFragment = null;
    public CsyMainDetailFragment detailFragment = null;
    public TextView titleInfoView = null;
    // 展示的是本地的数据，还是上传到服务器的数据
    public boolean showingLocalData = true;
    public UsbDeviceMonitor usbMonitor = null;
    /**
     * True only after onPermissionGranted and until a denial or detach; while false, export
     * inspects attached devices itself.
     */
    public boolean usbAvailable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.csy_main_activity);

        listFragment = (CsyMainListFragment) getSupportFragmentManager().findFragmentById(R.id.item_list);
        // Dereferences the list fragment's listView, so its view must already exist here;
        // single-choice mode lets selectPosition's check replace the previous one.
        listFragment.listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        detailFragment = (CsyMainDetailFragment) getSupportFragmentManager().findFragmentById(R.id.gjy_detail_fragment);
        titleInfoView = findViewById(R.id.gjy_main_titleinfo);

        // onDestroy unregisters this monitor's receiver through its context and receiver fields.
        usbMonitor = new UsbDeviceMonitor(this, this);

        new Thread(listFragment).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.usbMonitor.context.unregisterReceiver(this.usbMonitor.receiver);
    }

    @Override
    public void onItemSelected(String id) {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A null id means the list is empty: the title shows a no-data message worded by
        // showingLocalData and the detail pane is hidden.
        if (null == id) {
            titleInfoView.setVisibility(View.VISIBLE);
            titleInfoView.setText(showingLocalData ? "本地无数据" : "云服务器无数据");
            transaction.hide(detailFragment);
        } else {
            titleInfoView.setVisibility(View.GONE);
            transaction.show(detailFragment);
        }
        transaction.commit();
        // 刷新右边的构件列表
        detailFragment.entrustNo = id;
        // entrustNo is assigned before the worker starts because run reads it; with null the
        // components are cleared directly instead of querying.
        if (id == null) {
            detailFragment.components.clear();
            detailFragment.adapter.notifyDataSetChanged();
        } else {
            detailFragment.loadingDialog = DialogHelper.showLoadingDialog(detailFragment.getActivity());
            new Thread(detailFragment).start();
        }
    }

    @Override
    public void onBackPressed() {
        // Back calls AppExit.exit instead of the default behavior of finishing this screen.
        AppExit.exit();
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    // 以下为事件处理
    ////////////////////////////////////////////////////////////////////////////////////////

    public void quit(View view) {
        finish();
    }

    // 本地数据
    public void view_localdata(View view) {
        // The flag must be set before the reload: the list result leads to onItemSelected, whose
        // detail load reads showingLocalData.
        showingLocalData = true;
        new Thread(listFragment).start();
    }

    // 服务器数据
    public void view_serverdata(View view) {
        showingLocalData = false;
        new Thread(listFragment).start();
    }

    // 删除选中的构件
    public void delete(View view) {
        List<CsyZenleviaObject> selected = detailFragment.adapter.selectedItems;
        // Only asks for confirmation here; removal happens in DeleteConfirmListener with the same
        // selected list.
        if (null != selected && selected.size() != 0) {
            new AlertDialog.Builder(detailFragment.getActivity(), AlertDialog.THEME_HOLO_LIGHT)
                    .setTitle("确定要从本地删除构件？")
                    .setNegativeButton("取消", new CancelListener(detailFragment))
                    .setPositiveButton("删除", new DeleteConfirmListener(detailFragment, selected))
                    .show();
        } else {
            AppApplication.showToast("请选中需要删除的构件");
        }
    }

    // 将选中的构件导出到U盘
    public void export(View view) {
        // When usbAvailable is false: with no mass-storage device it stops with a hint; if any
        // device lacks permission it requests it for that device and returns, so export must be
        // tapped again after granting; if all have permission it proceeds even though the flag
        // stays false.
        if (!this.usbAvailable) {
            UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
            UsbMassStorageDevice[] rs = UsbMassStorageDevice.getMassStorageDevices(this);
            if (null == rs || rs.length == 0) {
                AppApplication.showToast("未检测到U盘，请用数据线连接手机和U盘");
                return;
            }
            for (UsbMassStorageDevice r : rs) {
                if (!usbManager.hasPermission(r.getUsbDevice())) {
                    PendingIntent pi = PendingIntent.getBroadcast(this, 0, new Intent("com.android.example.USB_PERMISSION"), 0);
                    usbManager.requestPermission(r.getUsbDevice(), pi);
                    return;
                }
            }
        }
        // The selection is checked only after the USB checks pass.
        List<CsyZenleviaObject> list = detailFragment.adapter.selectedItems;
        if (null == list || list.size() == 0) {
            Toast.makeText(this, "请先选中需要导出的构件", Toast.LENGTH_LONG).show();
            return;
        }
        new ExportTask(this, usbMonitor, list).execute();
    }

    // 上传到服务器
    public void upload(View view) {
        // Upload is allowed only while local data is shown; the cast host is this activity.
        if (!((CsyZenleviaViewMainActivity) detailFragment.getActivity()).showingLocalData) {
            Toast.makeText(detailFragment.getActivity(), "当前查看的是服务器构件，无法上传！", Toast.LENGTH_LONG).show();
            return;
        }
        List<CsyZenleviaObject> selected = detailFragment.adapter.selectedItems;
        if (selected.isEmpty()) {
            Toast.makeText(detailFragment.getActivity(), "请先选中需要上传的构件", Toast.LENGTH_LONG).show();
            return;
        }
        CsyZenleviaObject[] objects = new CsyZenleviaObject[selected.size()];
        // Copies the selection into an array while checking it; any component with getFsbz() equal
        // to 1 aborts the whole upload. Example: three selected with the second at 1 gives the
        // toast and nothing is sent.
        for (int i = 0; i < selected.size(); i++) {
            objects[i] = selected.get(i);
            // 已上传的构件不能再次上传
            if (1 == objects[i].getFsbz()) {
                Toast.makeText(detailFragment.getActivity(), "选中的构件中，有已经上传的，请先取消", Toast.LENGTH_LONG).show();
                return;
            }
        }
        new SaveTask(detailFragment, detailFragment.getActivity()).execute(objects);
    }

    // 全选
    public void selectAll(View view) {
        CrackListAdapter adapter = detailFragment.adapter;
        // Cleared first so a repeated select-all adds no duplicates; if items is null the
        // selection stays empty and the list is not refreshed.
        adapter.selectedItems.clear();
        List<CsyZenleviaObject> items = adapter.items;
        if (null != items) {
            adapter.selectedItems.addAll(items);
            adapter.notifyDataSetChanged();
        }
    }

    // 反选
    public void invertSelection(View view) {
        CrackListAdapter adapter = detailFragment.adapter;
        List<CsyZenleviaObject> items = adapter.items;
        if (null == items) {
            adapter.selectedItems.clear();
        } else {
            // Toggles each listed component: items [A, B, C] with B selected leave A and C
            // selected. Selected objects not in items stay selected; membership uses equals.
            for (CsyZenleviaObject object : items) {
                if (adapter.selectedItems.contains(object)) {
                    adapter.selectedItems.remove(object);
                } else {
                    adapter.selectedItems.add(object);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    // 查看裂缝详情
    public void lfclick(View view) {
        // Only tagged views respond; the tag must be a CrackHolder, whose crack is handed to
        // CsyCdViewActivity as the crack extra.
        if (null == view.getTag()) return;
        CrackListAdapter.CrackHolder crackHolder = (CrackListAdapter.CrackHolder) view.getTag();
        CrackObject object = crackHolder.crack;
        Intent intent = new Intent(this, CsyCdViewActivity.class);
        intent.putExtra("crack", object);
        startActivity(intent);
    }

    // 监测到U盘插入
    @Override
    public void onDeviceAttached(UsbDevice usbDevice) {
        Toast.makeText(this, "检测到U盘插入", Toast.LENGTH_LONG).show();
        UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        UsbMassStorageDevice[] rs = UsbMassStorageDevice.getMassStorageDevices(this);
        // Requests permission for each attached device lacking it; usbAvailable is untouched here
        // and becomes true only in onPermissionGranted.
        for (UsbMassStorageDevice r : rs) {
            if (!usbManager.hasPermission(r.getUsbDevice())) {
                PendingIntent pi = PendingIntent.getBroadcast(this, 0, new Intent("com.android.example.USB_PERMISSION"), 0);
                usbManager.requestPermission(r.getUsbDevice(), pi);
            }
        }
    }

    @Override
    public void onPermissionGranted(UsbDevice usbDevice) {
        Toast.makeText(this, "U盘就绪", Toast.LENGTH_LONG).show();
        this.usbAvailable = true;
    }

    @Override
    public void onPermissionDenied(UsbDevice usbDevice) {
        Toast.makeText(this, "未检测到U盘", Toast.LENGTH_LONG).show();
        this.usbAvailable = false;
    }

    @Override
    public void onDeviceDetached(UsbDevice usbDevice) {
        Toast.makeText(this, "U盘移除", Toast.LENGTH_LONG).show();
        // Clearing the flag makes the next export inspect the devices again.
        this.usbAvailable = false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean r = super.onCreateOptionsMenu(menu);
        return r;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean r = super.onOptionsItemSelected(item);
        return r;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
