/*
 * A data management screen: a list fragment loads work orders on a background thread, and picking
 * one through onItemSelected shows a detail fragment that loads its items on another thread. The
 * button handlers act on the detail adapter's checkedObjects to upload, delete, export to a USB
 * disk or a PC, invert or select all. viewingLocal chooses between local and server data and
 * blocks uploads of server items. USB monitor callbacks keep uDiskReady current, and export asks
 * for permission while it is false. Status frames update the shared status bar values, as on the
 * main menu.
 */
package com.dorbeza.lrapp.cky.activity;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.base.BaseActivity;
import com.dorbeza.lrapp.base.activity.AppExit;
import com.github.mjdev.libaums.UsbMassStorageDevice;
import app.cky.detect.ExportTask;
import app.cky.detect.ExportTask2;
import app.cky.detect.FrameListener;
import app.cky.detect.FrameReceiver;
import app.ixdatia.CancelClickListener;
import app.ixdatia.DeleteSelectedListener;
import app.ixdatia.RefreshResultTask;
import app.format.OssRetryHelper;
import app.session.AppApplication;
import app.update.DialogHelper;
import app.util.UsbDeviceMonitor;

import butterknife.BindView;

import com.langrui.pms.R;
import com.dorbeza.lrapp.base.activity.ImagePagerActivity;
import com.dorbeza.lrapp.cky.object.CedianObject;
import com.dorbeza.lrapp.cky.object.CkyZenleviaObject;
import com.dorbeza.lrapp.cky.object.CrackObject;

import java.util.ArrayList;
import java.util.List;

public class CkyZenleviaViewMainActivity extends BaseActivity implements CkyMainListFragment.OnSelectionListener, UsbDeviceMonitor.DeviceListener {
	public CkyMainListFragment listFragment = null;
	public CkyMainDetailFragment detailFragment = null;
	public TextView titleInfoView = null;
	/**
	 * Set by view_localdata and view_serverdata before the list reloads; it picks the no-data
	 * message, and upload refuses while it is false.
	 */
	public boolean viewingLocal=true;
	public UsbDeviceMonitor usbMonitor=null;
	/**
	 * Set true only by onPermissionGranted and cleared on denial or detach.
	 */
	public boolean uDiskReady;
	@BindView(R.id.cky_main_upload_button) public Button uploadButton;
	@BindView(R.id.ck_caiyang_status_view) public StatusBarView statusBarView;

	@Override
	public void onBackPressed() {
		// super is not called, so the default back handling does not run; only the quit button
		// calls finish().
		AppExit.exit();
	}



	public ZenleviaDataListener dataListener;

	/**
	 * 选择构件后立即显示构件详细信息
	 */
	@Override
	public void onItemSelected(String workOrderNo) {
		FragmentManager fm = this.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// A null work order means there is nothing to show: the local or server no-data message
		// appears and the detail fragment is hidden.
		if (workOrderNo == null) {
			this.titleInfoView.setVisibility(View.VISIBLE);
			if (this.viewingLocal)
				this.titleInfoView.setText(R.string.cky_gj_view_local_nodata);
			else
				this.titleInfoView.setText(R.string.cky_gj_view_remote_nodata);
			ft.hide(this.detailFragment);
		} else {
			this.titleInfoView.setVisibility(View.GONE);
			ft.show(this.detailFragment);
		}
		ft.commit();
		CkyMainDetailFragment detail = this.detailFragment;
		// Set before the thread starts, because the detail fragment itself is the Runnable that
		// loads that order.
		detail.workOrderNo = workOrderNo;
		if (workOrderNo == null) {
			// With no order, the old items are cleared immediately and no thread is started.
			detail.items.clear();
			detail.adapter.notifyDataSetChanged();
		} else {
			// 在后台线程中加载构件数据
			detail.loadingDialog = DialogHelper.showLoadingDialog(detail.getActivity());
			new Thread(detail).start();
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cky_main_activity);
		// The upload button appears only when appType is 1.
		uploadButton.setVisibility(AppApplication.appType == 1 ? View.VISIBLE : View.GONE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏
		this.listFragment = (CkyMainListFragment) this.getSupportFragmentManager().findFragmentById(R.id.item_list);
		// The fragments come from the layout set just above, so this lookup must follow
		// setContentView.
		listFragment.listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		this.detailFragment = (CkyMainDetailFragment) this.getSupportFragmentManager().findFragmentById(R.id.gjy_detail_fragment);
		this.titleInfoView = (TextView) this.findViewById(R.id.gjy_main_titleinfo);

		// The monitor's receiver is unregistered in onDestroy.
		this.usbMonitor=new UsbDeviceMonitor(this, this);
		this.dataListener=new ZenleviaDataListener();

		// The first load shows local data, since viewingLocal starts true.
		new Thread(this.listFragment).start();
	}

	public class ZenleviaDataListener extends FrameListener {
		@Override
		public void onFrame(byte[] buffer) {
			if (buffer[3] == 102) {
				byte battery = buffer[5];
				byte temperatureLow = buffer[7];
				byte temperatureHi = buffer[6];
				int temperature = (temperatureHi << 8) + (temperatureLow & 0xFF);
				Log.e("com.dorbeza.lrapp.cky.activity.CkyZenleviaViewMainActivity", OssRetryHelper.newBuilder("数据上报，电量：").append(battery).append("温度：").append(temperature).toString());
				StatusBarView.externalPercent = battery;
				StatusBarView.showExternalCharge = buffer[4] == 2;
			}
		}
	}
	

	@Override
	public void onResume() {
		super.onResume();
		statusBarView.registerBatteryReceiver();
		FrameReceiver.getInstance().addListener(this.dataListener);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		statusBarView.unregisterBatteryReceiver();
		FrameReceiver.getInstance().removeListener(this.dataListener);
	}


	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	public void view_localdata(View view) {
		this.viewingLocal = true;
		new Thread(this.listFragment).start();
	}

	public void view_serverdata(View view) {
		this.viewingLocal = false;
		new Thread(this.listFragment).start();
	}

	public void upload(View view) {
		// The detail fragment's activity is this screen, so this reads this.viewingLocal.
		if (!((CkyZenleviaViewMainActivity) this.detailFragment.getActivity()).viewingLocal)
			Toast.makeText(this.detailFragment.getActivity(), "当前查看的是服务器构件，无法上传！", Toast.LENGTH_LONG).show();
		else if (this.detailFragment.adapter.checkedObjects.isEmpty())
			Toast.makeText(this.detailFragment.getActivity(), "请先选中需要上传的构件", Toast.LENGTH_LONG).show();
		else {
			List<CkyZenleviaObject> items = this.detailFragment.adapter.checkedObjects;
			CkyZenleviaObject[] objs = new CkyZenleviaObject[items.size()];
			for (int i = 0; i < items.size(); i++) {
				CkyZenleviaObject g = items.get(i);
				objs[i] = g;
				// One already uploaded item (fsbz 1) cancels the whole upload; the partly filled
				// array is dropped.
				if (g.getFsbz() == 1) {
					Toast.makeText(this.detailFragment.getActivity(), "选中的构件中，有已经上传的，请先取消", Toast.LENGTH_LONG).show();
					return;
				}
			}

			// 上传
			new RefreshResultTask(this.detailFragment, detailFragment.getActivity()).execute(objs);
		}
	}

	/**
	 * 删除选择的构件
	 */
	public void delete(View view) {
		List<CkyZenleviaObject> items = this.detailFragment.adapter.checkedObjects;
		// A null or empty selection only shows a toast.
		if (items == null || items.size() == 0) {
			AppApplication.showToastRes(R.string.cky_gj_view_delete_check_gj);
		} else {
			new AlertDialog.Builder(this.detailFragment.getActivity(), android.app.AlertDialog.THEME_HOLO_LIGHT)
					.setTitle(R.string.cky_gj_view_delete_confirm)
					.setNegativeButton(R.string.cky_common_cancel, new CancelClickListener(this.detailFragment))
					.setPositiveButton(R.string.cky_common_delete, new DeleteSelectedListener(this.detailFragment, items)).show();
		}
	}

	/**
	 * 导出选中的构件到U盘
	 */
	public void export(View view) {
		// While not ready: with no disk it shows a toast; otherwise it requests permission for the
		// first device that lacks it and returns, so export must be tapped again after the grant.
		// If every device already has permission, it continues even though uDiskReady is false.
		if (!uDiskReady) {
			UsbManager usbManager = (UsbManager) this.getSystemService(Context.USB_SERVICE);
			UsbMassStorageDevice[] devices = UsbMassStorageDevice.getMassStorageDevices(CkyZenleviaViewMainActivity.this);
			String permissionName = "com.android.example.USB_PERMISSION";
			if (devices == null || devices.length == 0) {
				AppApplication.showToastRes(R.string.cky_gj_view_export_no_u_disk);
				return;
			} else {
				for (UsbMassStorageDevice con : devices){
					if(!usbManager.hasPermission(con.getUsbDevice()))
					{
						Intent intent = new Intent(permissionName);
						PendingIntent pi = PendingIntent.getBroadcast(this, 0, intent, 0);
						usbManager.requestPermission(con.getUsbDevice(), pi);
						return;
					}
				}
			}
		}
		List<CkyZenleviaObject> items = this.detailFragment.adapter.checkedObjects;
		if (items == null || items.size() == 0) {
			Toast.makeText(this, "请先选中需要导出的构件", Toast.LENGTH_LONG).show();
		} else {
			// The monitor is passed along for the USB export; the PC export below skips every USB
			// check.
			new ExportTask2(CkyZenleviaViewMainActivity.this, this.usbMonitor, items).execute();
		}
	}

	public void exportPc(View view) {
		List<CkyZenleviaObject> items = this.detailFragment.adapter.checkedObjects;
		if (items == null || items.size() == 0) {
			Toast.makeText(this, R.string.cky_gj_view_export_pc_select_object, Toast.LENGTH_LONG).show();
		} else {
			new ExportTask(CkyZenleviaViewMainActivity.this, items).execute();
		}
	}

	/**
	 * 反选
	 */
	public void invertSelection(View view) {
		// Toggles each item: with objects A, B, C and B checked, the result is A and C checked. A
		// null list clears the selection without notifying the adapter.
		CkyZenleviaAdapter adapter = this.detailFragment.adapter;
		List<CkyZenleviaObject> allObjs = adapter.objects;
		if (allObjs == null)
			adapter.checkedObjects.clear();
		else {
			for (CkyZenleviaObject obj : allObjs) {
				if (adapter.checkedObjects.contains(obj))
					adapter.checkedObjects.remove(obj);
				else
					adapter.checkedObjects.add(obj);
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 全选
	 */
	public void selectAll(View view) {
		CkyZenleviaAdapter adapter = this.detailFragment.adapter;
		// Clearing first prevents duplicates; with a null list the selection is emptied but the
		// adapter is not notified.
		adapter.checkedObjects.clear();
		List<CkyZenleviaObject> allObjs = adapter.objects;
		if (allObjs != null) {
			adapter.checkedObjects.addAll(allObjs);
			adapter.notifyDataSetChanged();
		}
	}

	public void lfclick(View v) {
		// Rows without a tag are ignored; a tag must be a CrackRowTag.
		if (v.getTag() == null)
			return;
		CrackObject crack = ((CkyZenleviaAdapter.CrackRowTag) v.getTag()).crack;
				Intent intent = new Intent(this, CkyCdViewActivity.class);
				intent.putExtra("crack", crack);
				startActivity(intent);
	}

	public void imageView(View view) {
		// The tag indexes a flat list of point pictures across all cracks in order: with cracks of
		// 2 and 3 points, the first crack's pictures are 0 and 1 and the second's are 2 to 4.
		int i = (Integer) view.getTag(R.id.cky_gjview_photo_index);
		CkyZenleviaObject obj = this.detailFragment.adapter.currentObject;
		List<String> pictures = new ArrayList<>();
		for (CrackObject crack : obj.getCracks()) {
			for(CedianObject cd : crack.getCedianList()){
				pictures.add(cd.getPicturePath());
			}
		}
		String[] urls = pictures.toArray(new String[pictures.size()]);
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", i);
		startActivity(intent);
	}

	public void quit(View view) {
		this.finish();
	}

	@Override
	public void onPermissionGranted(UsbDevice device) {
		Toast.makeText(this, R.string.cky_gj_view_export_u_disk_is_ready, Toast.LENGTH_LONG).show();
		this.uDiskReady = true;
	}

	@Override
	public void onPermissionDenied(UsbDevice device) {
		Toast.makeText(this, R.string.cky_gj_view_export_no_u_disk, Toast.LENGTH_LONG).show();
		this.uDiskReady = false;
	}

	@Override
	public void onDeviceAttached(UsbDevice device) {
		Toast.makeText(this, R.string.cky_gj_view_export_u_disk_is_inserted, Toast.LENGTH_LONG).show();
		String permissionName= "com.android.example.USB_PERMISSION";
		UsbManager usbManager = (UsbManager) this.getSystemService(Context.USB_SERVICE);
		UsbMassStorageDevice[] devices = UsbMassStorageDevice.getMassStorageDevices(CkyZenleviaViewMainActivity.this);
		// 为每个尚未授权的U盘申请权限
		for (UsbMassStorageDevice con : devices){
			if(!usbManager.hasPermission(con.getUsbDevice()))
			{
				Intent intent = new Intent(permissionName);
				PendingIntent pi = PendingIntent.getBroadcast(CkyZenleviaViewMainActivity.this, 0, intent, 0);
				usbManager.requestPermission(con.getUsbDevice(), pi);
			}
		}
	}

	@Override
	public void onDeviceDetached(UsbDevice device) {
		Toast.makeText(this, R.string.cky_gj_view_export_u_disk_is_removed, Toast.LENGTH_LONG).show();
		this.uDiskReady = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver the monitor registered on its own context.
		UsbDeviceMonitor monitor = this.usbMonitor;
		monitor.context.unregisterReceiver(monitor.receiver);
	}
}
