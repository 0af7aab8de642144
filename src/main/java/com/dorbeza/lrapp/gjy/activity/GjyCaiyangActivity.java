/*
 * Runs one sampling session for a gjy record. onCreate builds the record from intent extras and
 * binds BleService. Once the service connects, a DataUploadThread posts Messages to mHandler, and
 * handleMessage dispatches on msg.what: readings update the chart and collect points, other codes
 * begin or end a row, delete a row, advance the row, confirm a point, stop or report a disconnect.
 * Points gather in cur_xcList and cur_xhList and are appended to the record's X or Y lists.
 * Finishing runs stopPost's summary dialog, then stopCaiyang and saveGj, which writes the record
 * and its point lists to SQLite in one transaction. The shared field tag set to 5 marks the
 * session as finished, and later readings are then ignored.
 */
package com.dorbeza.lrapp.gjy.activity;

import app.base.BaseFragment;
import app.bluetooth.BleGattClient;
import app.format.CeDianDao;
import app.format.DataManager;
import app.session.AppApplication;
import app.session.UploadThread;
import app.session.UserSession;
import app.update.DialogHelper;
import app.util.DateUtil;

import callback.ActivityCallback;
import com.dorbeza.lrapp.base.activity.AppExit;

import upload.DataUploadThread;
import upload.GjyDatabaseHelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothGatt;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;

import com.langrui.pms.R;
import com.dorbeza.lrapp.base.activity.GongchengActivity;
import com.dorbeza.lrapp.base.activity.PhotoActivity_Landscape;
import com.dorbeza.lrapp.common.ble.BleService;
import com.dorbeza.lrapp.common.object.Gongcheng;
import com.dorbeza.lrapp.common.object.Shiyan;
import com.dorbeza.lrapp.gjy.object.GjyCeDianObject;
import com.dorbeza.lrapp.gjy.object.GjyZenleviaObject;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * The class is its own Handler.Callback for mHandler, its own ServiceConnection for BleService and
 * its own location listener. As ActivityCallback it turns Bluetooth connection changes into
 * handler messages.
 */
public class GjyCaiyangActivity extends BaseFragment implements
        TencentLocationListener, Handler.Callback, ServiceConnection,
        ActivityCallback {
	
	/**
	 * Bound through BindView and assigned again with findViewById in onCreate.
	 */
	@BindView(R.id.gjyChartView)
	public GjyChartView chartView = null;
	public TencentLocationManager mLocationManager;
	public MediaPlayer mPlayer = null;
	public DrawerLayout mDrawerLayout = null;

	/**
	 * Created in onCreate and set to null by exit.
	 */
	public GjyZenleviaObject gjy = null;
	/**
	 * onCreate makes this the same list object as gjy's xcequs, case 8 points it at
	 * gjy.getYcequs(), and case 9 replaces it with a fresh list for each row.
	 */
	public List<GjyCeDianObject> cur_xcList = null;    // 本次测点
	/**
	 * Created only for smlx 2, 3 and 4 in onCreate, and recreated at the start of each row by case
	 * 9.
	 */
	public List<GjyCeDianObject> cur_xhList = null;    // 本次信号
	public GjyCaiyangNavigationFragment navigationFragment = null;
	/**
	 * Kept index-aligned with photopaths: entry i of each describes the same photo. paizhao keeps
	 * both at three entries or fewer, and exit sets both to null.
	 */
	public List<String> photoremarks = new ArrayList<>();
	public List<String> photopaths = new ArrayList<>();
	public Gongcheng wt = null;
	public Shiyan sy = null;
	public Button saveButton = null;
	/**
	 * Zero-based row index. Case 9 reduces both row ranges 1–5 and 6–10 to 0–4.
	 */
	public int curRow = 0;
	public Handler mHandler = null;
	public FrameLayout bottom;
	public String deviceMac;
	public String deviceName;
	public double longitude;// 经度
	public double latitude;// 纬度

	public TextView title;
	public boolean isStart;
	/**
	 * Set by case 9. 0 sends the row to the X lists and 1 sends it to the Y lists.
	 */
	public int direction;
	public DataUploadThread dataThread;
	public BleService mBleService;
	public String deviceWriteCharacteristicUUID;
	public String deviceServiceUUID;
	/**
	 * In smlx 5, 6 and 7 this holds the latest positive or zero gjhd reading, and savePointValue
	 * stores it.
	 */
	public int currentValue;
	/**
	 * The slot inside the current point that savePointValue writes next.
	 */
	public int valueIndex;

	// 5 表示采样已结束
	public int tag;

	/**
	 * Writes an empty payload to the device's write characteristic, then raises the thread's
	 * stopped flag. It then blocks the calling thread for 200 ms so the loop can see the flag
	 * before interrupt. When called from the handler, that calling thread is the UI thread.
	 */
	public final void stopCaiyang(boolean save) {
		if (mBleService != null) {
			mBleService.writeData(deviceServiceUUID, deviceWriteCharacteristicUUID, new byte[]{});
		}
		// 停止数据线程
		DataUploadThread thread = dataThread;
		thread.stopped = true;
		try {
			Thread.sleep(200L);
		} catch (InterruptedException e) {
		}
		thread.interrupt();
		tag = 5;
	}

	/**
	 * Every branch returns true, including codes with no case such as 3 and 14, so the message
	 * counts as handled.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		Bundle bundle;
		switch (msg.what) {
			case 0: {
				// After the session ends (tag 5), late readings from the data thread are dropped.
				if (tag == 5) {
					return true;
				}
				bundle = msg.getData();
				int wy = bundle.getInt("wy");
				int xinhao = bundle.getInt("xh");
				int zuobiao = bundle.getInt("zuobiao");
				int gjwy = bundle.getInt("gjwy");
				int gjhd = bundle.getInt("gjhd");
				int sshd = bundle.getInt("sshd");
				// 显示
				chartView.setWy(wy);
				chartView.setXinhao(xinhao);
				chartView.setZuobiao(zuobiao);
				chartView.setGjwy(gjwy);
				chartView.setGjhd(gjhd);
				chartView.setSshd(sshd);
				chartView.invalidate();
				// For smlx 5, 6 and 7 no point is built here. Only the latest gjhd is kept, and
				// saving is allowed only while it is positive; save or message 13 later stores it.
				if (gjy.getSmlx() == 5 || gjy.getSmlx() == 6 || gjy.getSmlx() == 7) {
					currentValue = gjhd;
					saveButton.setEnabled(gjhd > 0);
					return true;
				}
				// Trims trailing signal samples whose wy is past the current wy, so the list stays
				// in step when the probe moves back. For example, wy 10, 20, 30 followed by a
				// reading at 25 drops 30 and appends 25, giving 10, 20, 25.
				if (gjy.getSmlx() == 2 ||
						gjy.getSmlx() == 4) {
					// 剔除高于当前位移的信号点
					while (cur_xhList.size() != 0
							&& cur_xhList.get(cur_xhList.size() - 1).getWy() > wy) {
						cur_xhList.remove(cur_xhList.size() - 1);
					}
					GjyCeDianObject cd = new GjyCeDianObject();
					cd.setHd(xinhao);
					cd.setWy(wy);
					cd.setRow(curRow);//第几行
					cur_xhList.add(cd);
				}
				// 剔除当前行中高于当前位移的点
				while (cur_xcList.size() != 0
						&& cur_xcList.get(cur_xcList.size() - 1).getRow() == curRow
						&& (cur_xcList.get(cur_xcList.size() - 1).getWy() > wy)) {
					cur_xcList.remove(cur_xcList.size() - 1);
				}
				// A positive gjhd means a point was detected in this reading.
				if (gjhd > 0) {
					// 收到巡检点，播放声音信号
					if(mPlayer==null){
						mPlayer = MediaPlayer.create(GjyCaiyangActivity.this,
								R.raw.gjy);
						Log.d("GjyCaiyangActivity","");
						mPlayer.start();
					}else
						if (mPlayer.isPlaying()) {
							mPlayer.seekTo(0);
						} else {
							Log.d("GjyCaiyangActivity","");
							mPlayer.start();
						}
					GjyCeDianObject cd = new GjyCeDianObject();
					cd.setRow(curRow);
					cd.setZj(gjy.getXzjzj());
					cd.setHd(gjhd);
					cd.setWy(gjwy);
					// Index is the point's position in the row list before it is added.
					cd.setIndex(cur_xcList.size()); // 记住你在第几个点
					// The point number is one above gjy.getXcds() at the time of detection.
					cd.setCdbh(String.valueOf(gjy.getXcds() + 1));
					// 记住这对应的信号值
					if (gjy.getSmlx() == 2 ||
							gjy.getSmlx() == 4) {
						// Walks backwards to the latest signal sample at or before the point's wy,
						// and copies its hd as the point's xh. If no sample qualifies, xh stays
						// unset.
						for (int i = cur_xhList.size() - 1; i >= 0; i--) {
							if (cur_xhList.get(i).getWy() <= gjwy) {
								cd.setXh(cur_xhList.get(i).getHd());
								break;
							}
						}
					}
					cur_xcList.add(cd);
					// 实时保存检测数据
					if (gjy.getSmlx() == 1) DataManager.update(gjy);
				}
				break;
			}
			// Device-side finish: stops the thread, stores the data (merging rows for smlx 8, 9
			// and 10), then saves the record and exits once the save dialog is confirmed.
			case 6: {
				stopCaiyang(true);
				saveButton.setEnabled(true);
				if (gjy.getSmlx() != 9 && gjy.getSmlx() != 10 && gjy.getSmlx() != 8) {
					DataManager.update(gjy);
				} else {
					mergeRows();
				}
				saveGj();
				break;
			}
			// Device-side cancel: stops without saving and closes.
			case 7: {
				stopCaiyang(false);
				exit();
				break;
			}
			// Switches to the Y direction. Because cur_xcList now is gjy.getYcequs(), new points
			// go straight into the record's Y list.
			case 8: {
				// 显示
				chartView.setDirection("Y");
				cur_xcList = gjy.getYcequs();
				chartView.setWy(0);
				chartView.setZuobiao(0);
				chartView.invalidate();
				break;
			}
			// Starts a row with empty lists and hands the new lists to the chart, so the chart
			// draws the same objects that case 0 fills.
			case 9: {
				isStart = true;
				bundle = msg.getData();
				direction = bundle.getInt("direction");
				// 清空检测点信息列表
				cur_xcList = new ArrayList<>();
				cur_xhList = new ArrayList<>();
				if (direction == 0) {
					chartView.setDirection("X");
				}
				if (direction == 1) {
					chartView.setDirection("Y");
				}
				// The extra is one-based. For example, row 7 becomes 6 and then 1, the second Y
				// row.
				curRow = bundle.getInt("row") - 1;
				if (curRow > 4) {
					curRow -= 5;
				}
				chartView.setWy(0);
				chartView.setCdList(cur_xcList);
				chartView.setXhList(cur_xhList);
				chartView.invalidate();
				break;
			}
			// Ends the row: the last point and the last signal sample get the line-break flag,
			// then both lists are appended to the X or Y lists chosen by direction.
			case 10: {
				isStart = false;
				chartView.setXinhao(Integer.MIN_VALUE);
				if (cur_xcList.size() > 0)
					cur_xcList.get(cur_xcList.size() - 1).setHh(true);    // 换行标记
				if (cur_xhList.size() > 0)
					cur_xhList.get(cur_xhList.size() - 1).setHh(true);    // 换行标记
				// 保存当前巡检点
				if (direction == 0) {
					gjy.getXcequs().addAll(cur_xcList);
					gjy.getXh().addAll(cur_xhList);
				}
				if (direction == 1) {
					gjy.getYcequs().addAll(cur_xcList);
					gjy.getYxh().addAll(cur_xhList);
				}
				chartView.invalidate();
				break;
			}
			case 11: {
				// Rows 1–5 are X rows and 6–10 are Y rows. For example, row 8 gives 7, which is 5
				// or more, so Y row 2 is removed.
				int row = msg.getData().getInt("row") - 1;//第几行  行号 从1开始
				if (row < 5) { // 0~4
					// 删除X方向当前行数据
					handleRemoveList(gjy.getXh(), row);
					handleRemoveList(gjy.getXcequs(), row);
				} else { // 5~9
					// 删除Y方向当前行数据
					row -= 5;
					handleRemoveList(gjy.getYxh(), row);
					handleRemoveList(gjy.getYcequs(), row);
				}
				chartView.invalidate();
				break;
			}
			// For smlx 8, 9 and 10 the row counter advances here. For other types only the chart's
			// row is refreshed.
			case 12: {
				// 开始新行数据采集
				if (gjy.getSmlx() == 9 ||
						gjy.getSmlx() == 8 || gjy.getSmlx() == 10)
					curRow++;
				chartView.setRow(curRow);
				break;
			}
			case 13: {
				// 确认该点数据
				savePointValue();
				break;
			}
			case 15: {    // 连接断开
				DialogHelper.showAlertMessage(GjyCaiyangActivity.this, "蓝牙连接已经断开！");
				break;
			}
		}
		return true;
	}
	
	/**
	 * Request 100 comes from wtbh's picker, and request 3 from paizhao's camera screen.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 100:
				if (Activity.RESULT_OK == resultCode) {
					// The extras are read without a null check on data, so this relies on
					// RESULT_OK always carrying an intent.
					wt = (Gongcheng) data.getExtras().get("gc");
					sy = (Shiyan) data.getExtras().get("sy");
					navigationFragment.wtbhEdit.setText(wt.getWtbh());
					navigationFragment.gcmcEdit.setText(wt.getGcmc());
					if (null != sy) {
						navigationFragment.jcxmEdit.setText(sy.getJcxm());
						navigationFragment.sybhEdit.setText(sy.getSybh());
					}
				}
				break;
			case 3: // 拍照
				if (Activity.RESULT_OK == resultCode) {
					photoremarks.add(data.getExtras().getString("remark"));
					photopaths.add(data.getExtras().getString("imgname"));
				}
				// The summary dialog offers the camera; if the session has already ended, it is
				// shown again so the user can still save or discard.
				if (tag == 5) stopPost();
				break;
		}
	}
	
	public void gjinfo(View v) {
		// 打开左边 Info 界面
		DrawerLayout drawer = navigationFragment.drawerLayout;
		if (drawer != null) {
			drawer.openDrawer(navigationFragment.navigationView);
		}
	}

	public void paizhao(View v) {
		// The three-photo cap matches saveGj, which has exactly three photo slots.
		if (photopaths.size() >= 3) {
			DialogHelper.showAlertMessage(GjyCaiyangActivity.this, "最多只能拍三张图片！");
			return;
		}
		Intent intent = new Intent();
		intent.setClass(GjyCaiyangActivity.this, PhotoActivity_Landscape.class);
		startActivityForResult(intent, 3);
	}
	
	/**
	 * What save does depends on smlx. For 5, 6 and 7 it sends the confirm command and stores
	 * currentValue. For 3 it sends the command and disables the button until the next reading. For
	 * 8, 9 and 10 it either ends the session or moves to the next row.
	 */
	public void save(View v) {
		if (gjy.getSmlx() == 6 || gjy.getSmlx() == 7 || gjy.getSmlx() == 5) {
			Log.e("GjyCaiyangActivity", "======================================send OK cmd");
			mBleService.writeData(deviceServiceUUID, deviceWriteCharacteristicUUID, new byte[]{});
			savePointValue();
			return;
		}
		if (gjy.getSmlx() == 3) {
			mBleService.writeData(deviceServiceUUID, deviceWriteCharacteristicUUID, new byte[]{});
			saveButton.setEnabled(false);
			return;
		}
		if (gjy.getSmlx() == 9 || gjy.getSmlx() == 10 || gjy.getSmlx() == 8) {
			// 最后一行完成后结束采样
			if (gjy.getSmlx() == 9 && curRow == 5) {
				tag = 5;
				mergeRows();
				stopPost();
				return;
			}
			if (gjy.getSmlx() == 8 && curRow == 2) {
				tag = 5;
				mergeRows();
				stopPost();
				return;
			}
			if (gjy.getSmlx() == 10 && curRow == 1) {
				tag = 5;
				mergeRows();
				stopPost();
				return;
			}
			// 没有本行数据
			boolean isexit = false;
			// Scans the first getXcds() entries of the X list for any point in curRow; the row is
			// not advanced until one exists.
			for (int i = 0; i < gjy.getXcds(); i++) {
				GjyCeDianObject cd = (GjyCeDianObject) gjy.getXcequs().get(i);
				if (cd.getRow() == curRow) {
					isexit = true;
				}
			}
			if (!isexit) {
				DialogHelper.showAlertMessage(this, "当前位置未检测到钢筋");
				return;
			}
			mBleService.writeData(deviceServiceUUID, deviceWriteCharacteristicUUID, new byte[]{});
			curRow++;
			chartView.setRow(curRow);
		}
	}
	
	/**
	 * For types other than 8, 9 and 10: if a row is in progress it is closed with the same steps
	 * as message 10; otherwise the user confirms before ending if points exist, or the session
	 * closes at once. For 8, 9 and 10 it either exits with no points or merges rows once
	 * confirmed.
	 */
	public void stop(View v) {
		if (gjy.getSmlx() != 9
				&& gjy.getSmlx() != 10
				&& gjy.getSmlx() != 8) {
			if (isStart) {
				mBleService.writeData(deviceServiceUUID, deviceWriteCharacteristicUUID, new byte[]{});
				chartView.setXinhao(Integer.MIN_VALUE);
				if (cur_xcList.size() > 0)
					cur_xcList.get(cur_xcList.size() - 1).setHh(true);    // 换行标记
				if (cur_xhList.size() > 0)
					cur_xhList.get(cur_xhList.size() - 1).setHh(true);    // 换行标记
				// 保存当前巡检点
				if (direction == 0) {
					gjy.getXcequs().addAll(cur_xcList);
					gjy.getXh().addAll(cur_xhList);
				}
				if (direction == 1) {
					gjy.getYcequs().addAll(cur_xcList);
					gjy.getYxh().addAll(cur_xhList);
				}
				chartView.invalidate();
				isStart = false;
				return;
			}
			if (gjy.getXcds() > 0) {
				String message = "" + gjy.getXcds() + "个测点，是否要结束本次采样？";
				AlertDialog.Builder builder = new AlertDialog.Builder(GjyCaiyangActivity.this, 3);
				builder.setTitle("").setMessage(message);
				builder.setPositiveButton("", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 保存采样数据
						DataManager.update(gjy);
						// The dialog only shows the summary; saving happens through its positive
						// button.
						stopPost();
						saveButton.setEnabled(true);
						tag = 5;
					}
				});
				builder.setNegativeButton("", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.show();
				return;
			}
			stopCaiyang(false);
			exit();
			return;
		}
		if (gjy.getXcds() == 0) {
			stopCaiyang(false);
			exit();
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(GjyCaiyangActivity.this, 3);
		builder.setTitle("")
				.setMessage("是否要结束本次采样？");
		builder.setPositiveButton("", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mergeRows();
				stopPost();
				saveButton.setEnabled(true);
				tag = 5;
			}
		});
		builder.setNegativeButton("", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();
	}

	/**
	 * Builds the result text; Y-direction totals are added only for smlx 2, 3 and 4. The dialog
	 * cannot be cancelled. Positive saves, but when photos are required and none exist, it shows
	 * again. Neutral opens the camera, and onActivityResult shows this dialog again afterwards.
	 * Negative stops and exits without saving.
	 */
	public final void stopPost() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("本次X方向检测了");
		buffer.append(gjy.getXcds());
		buffer.append("个测点，其中：");
		buffer.append(gjy.getXhgs());
		buffer.append("个测点合格，合格率为：");
		buffer.append(gjy.getXhgl());
		buffer.append("%");
		if (gjy.getSmlx() == 2 || gjy.getSmlx() == 4 || gjy.getSmlx() == 3) {
			buffer.append("，Y方向检测了");
			buffer.append(gjy.getYcds());
			buffer.append("个测点，其中：");
			buffer.append(gjy.getYhgs());
			buffer.append("个测点合格，合格率为：");
			buffer.append(gjy.getYhgl());
			buffer.append("%");
		}
		buffer.append("").append(photopaths == null ? 0 : photopaths.size()).append("");
		AlertDialog.Builder builder = new AlertDialog.Builder(this, 3);
		builder.setTitle("").setMessage(buffer.toString());
		builder.setCancelable(false);
		builder.setPositiveButton("", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (AppApplication.getAppConfig().isAppMustPhoto()) {
					if (photopaths == null || photopaths.size() == 0) {
						AppApplication.showToast("");
						stopPost();
						return;
					}
				}
				stopCaiyang(true);
				saveGj();
			}
		});
		// The camera option is offered only while fewer than three photos exist.
		if (photopaths == null || photopaths.size() < 3) {
			builder.setNeutralButton("", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					paizhao(null);
				}
			});
		}
		builder.setNegativeButton("", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				stopCaiyang(false);
				exit();
			}
		});
		builder.show();
	}

	/**
	 * Fills the record from photos, the project and test picked in the drawer, drawer text fields,
	 * the session user, the last location and the device. It then inserts the record and its four
	 * point lists inside one transaction.
	 */
	public final void saveGj() {
		// The same required-photo check as stopPost; failing it shows the summary again instead of
		// saving.
		if (AppApplication.getAppConfig().isAppMustPhoto()) {
			if (photopaths == null || photopaths.size() == 0) {
				AppApplication.showToast("");
				stopPost();
				return;
			}
		}
		// Reads photoremarks at the same index as photopaths, relying on both lists being filled
		// together.
		if (photopaths.size() > 0) {
			gjy.setPhotoRemark1(photoremarks.get(0));
			gjy.setPhotoPath1(photopaths.get(0));
		}
		if (photopaths.size() > 1) {
			gjy.setPhotoRemark2(photoremarks.get(1));
			gjy.setPhotoPath2(photopaths.get(1));
		}
		if (photopaths.size() > 2) {
			gjy.setPhotoRemark3(photoremarks.get(2));
			gjy.setPhotoPath3(photopaths.get(2));
		}
		gjy.setWtbh(wt.getWtbh());
		gjy.setGcmc(wt.getGcmc());
		gjy.setGcid(wt.getId());
		if (sy != null) {
			gjy.setSyid(sy.getSyid());
			gjy.setSybh(sy.getSybh());
			gjy.setJcxm(sy.getJcxm());
		}
		gjy.setGjmc(navigationFragment.gjmcEdit.getText().toString());
		gjy.setGjbw(navigationFragment.gjbwEdit.getText().toString());
		gjy.setQm(navigationFragment.qmEdit.getText().toString());
		gjy.setLh(navigationFragment.lhEdit.getText().toString());
		gjy.setLc(navigationFragment.lcEdit.getText().toString());
		gjy.setDyh(navigationFragment.dyhEdit.getText().toString());
		gjy.setCjsj(DateUtil.format(new Date()));
		String xzz = navigationFragment.xzzEdit.getText().toString();
		// Blank text is stored as null; other text must parse as an integer, or Integer.valueOf
		// throws NumberFormatException.
		gjy.setXzz(DateUtil.isBlank(xzz) ? null : Integer.valueOf(xzz));
		String dkhd = navigationFragment.dkhdEdit.getText().toString();
		gjy.setDkhd(DateUtil.isBlank(dkhd) ? null : Integer.valueOf(dkhd));
		// 记录采样者、采样设备等数据
		gjy.setCustomId(UserSession.getUser().getCustomId());
		gjy.setUserId(UserSession.getUser().getUserId());
		gjy.setJd(longitude);
		gjy.setWd(latitude);
		gjy.setHtyBianhao(deviceName);
		gjy.setHtyMac(deviceMac);
		// 插入新纪录
		SQLiteDatabase db = GjyDatabaseHelper.getInstance().getWritableDatabase();
		db.beginTransaction();
		ContentValues values = new ContentValues();
		values.put("wtbh", gjy.getWtbh());
		values.put("GCID", gjy.getGcid());
		values.put("SYID", gjy.getSyid());
		values.put("sybh", gjy.getSybh());
		values.put("jcxm", gjy.getJcxm());
		values.put("gcmc", gjy.getGcmc());
		values.put("gjbh", gjy.getBianhao());
		values.put("gjmc", gjy.getGjmc());
		values.put("gjbw", gjy.getGjbw());
		values.put("gjlx", Integer.valueOf(gjy.getGjlx()));
		values.put("smlx", Integer.valueOf(gjy.getSmlx()));
		values.put("dkhd", gjy.getDkhd());
		values.put("xzz", gjy.getXzz());
		values.put("lc", gjy.getLc());
		values.put("dyh", gjy.getDyh());
		values.put("lh", gjy.getLh());
		values.put("qm", gjy.getQm());
		values.put("zhgl", Double.valueOf(gjy.getZhgl()));
		values.put("yzjzj", Integer.valueOf(gjy.getYzjzj()));
		values.put("ygjzj", Integer.valueOf(gjy.getYgjzj()));
		values.put("ysjhd", Integer.valueOf(gjy.getYsjhd()));
		values.put("ysjjj", Integer.valueOf(gjy.getYsjjj()));
		values.put("ysmjl", Integer.valueOf(gjy.getYsmjl()));
		values.put("ycds", Integer.valueOf(gjy.getYcds()));
		values.put("yhgs", Integer.valueOf(gjy.getYhgs()));
		values.put("yhgl", Double.valueOf(gjy.getYhgl()));
		values.put("xzjzj", Integer.valueOf(gjy.getXzjzj()));
		values.put("xgjzj", Integer.valueOf(gjy.getXgjzj()));
		values.put("xsjhd", Integer.valueOf(gjy.getXsjhd()));
		values.put("xsjjj", Integer.valueOf(gjy.getXsjjj()));
		values.put("xsmjl", Integer.valueOf(gjy.getXsmjl()));
		values.put("xcds", Integer.valueOf(gjy.getXcds()));
		values.put("xhgs", Integer.valueOf(gjy.getXhgs()));
		values.put("xhgl", Double.valueOf(gjy.getXhgl()));
		values.put("PHOTOPATH1", gjy.getPhotoPath1());
		values.put("PHOTOPATH2", gjy.getPhotoPath2());
		values.put("PHOTOPATH3", gjy.getPhotoPath3());
		values.put("PHOTOREMARK1", gjy.getPhotoRemark1());
		values.put("PHOTOREMARK2", gjy.getPhotoRemark2());
		values.put("PHOTOREMARK3", gjy.getPhotoRemark3());
		values.put("HTYBIANHAO", gjy.getHtyBianhao());
		values.put("HTYMAC", gjy.getHtyMac());
		values.put("fsbz", Integer.valueOf(gjy.getFsbz()));
		values.put("cjsj", gjy.getCjsj());
		values.put("scrq", gjy.getScrq());
		values.put("USER_ID", gjy.getUserId());
		values.put("CUSTOM_ID", gjy.getCustomId());
		values.put("jd", Double.valueOf(gjy.getJd()));
		values.put("wd", Double.valueOf(gjy.getWd()));
		// The row id returned by insert becomes the record id and is used as the owner key of each
		// point-list row inserted next.
		gjy.setId(db.insert("gjy_zenlevia", null, values));
		// 保存测点和信号列表
		CeDianDao.getInstance().insertCeDianList(db, gjy.getId(), gjy.getXcequs(), "xcequs");
		CeDianDao.getInstance().insertCeDianList(db, gjy.getId(), gjy.getYcequs(), "ycequs");
		CeDianDao.getInstance().insertCeDianList(db, gjy.getId(), gjy.getXh(), "xh");
		CeDianDao.getInstance().insertCeDianList(db, gjy.getId(), gjy.getYxh(), "yxh");
		// Marking success before endTransaction commits all five inserts together; without it
		// endTransaction rolls them all back.
		db.setTransactionSuccessful();
		db.endTransaction();
		DialogHelper.showAlertMessageWithListener(GjyCaiyangActivity.this, "", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				exit();
			}
		});
		// The upload thread is only woken here; sending happens on that thread.
		if (AppApplication.isAutoUploadEnabled()) {
			UploadThread upthread = UploadThread.getInstance();
			upthread.wakeUp();
		}
	}

	/**
	 * In smlx 5, 6 and 7 each point holds several readings: 6 for type 5, 2 for type 6 and 3 for
	 * type 7. Each call stores currentValue into slot valueIndex of the last point, persists it,
	 * resets the chart drawing and advances the slot.
	 */
	public final void savePointValue() {
		// The first call replaces the X list and adds point 1, so there is a last point to write
		// into.
		if (gjy.getXcds() == 0) {
			gjy.setXcequs(new ArrayList<>());
			GjyCeDianObject cd = new GjyCeDianObject();
			cd.setCdbh(String.valueOf(gjy.getXcds() + 1));
			cd.setZj(gjy.getXzjzj());
			cd.setIndex(gjy.getXcds());
			gjy.getXcequs().add(cd);
		}
		// 当前测点的值已填满，开始新测点
		if (gjy.getSmlx() == 5 && valueIndex == 6 || gjy.getSmlx() == 6 && valueIndex == 2
				|| gjy.getSmlx() == 7 && valueIndex == 3) {
			valueIndex = 0;
			GjyCeDianObject cd = new GjyCeDianObject();
			cd.setCdbh(String.valueOf(gjy.getXcds() + 1));
			cd.setZj(gjy.getXzjzj());
			cd.setIndex(gjy.getXcds());
			gjy.getXcequs().add(cd);
		}
		((GjyCeDianObject) gjy.getXcequs().get(gjy.getXcds() - 1)).setValue(valueIndex, currentValue);
		DataManager.update(gjy);
		chartView.drawer.reset();
		valueIndex++;
	}

	// 按行分组，合并到测点最多的一行中
	public final void mergeRows() {
		// Only smlx 8, 9 and 10 record points row by row, so the other types are left unchanged.
		if (gjy.getSmlx() != 9 && gjy.getSmlx() != 10 && gjy.getSmlx() != 8) {
			return;
		}
		List<GjyCeDianObject> longestRow = new ArrayList<>();
		Map<Integer, List<GjyCeDianObject>> rows = new HashMap<>();
		int maxSize = 0;
		for (int i = 0; i < gjy.getXcds(); i++) {
			GjyCeDianObject cd = (GjyCeDianObject) gjy.getXcequs().get(i);
			List<GjyCeDianObject> rowList = rows.get(cd.getRow());
			if (rowList == null) {
				rowList = new ArrayList<>();
				rows.put(cd.getRow(), rowList);
			}
			rowList.add(cd);
			// The strict comparison keeps the first row to reach the largest size when rows tie.
			if (maxSize < rowList.size()) {
				maxSize = rowList.size();
				longestRow = rowList;
			}
		}
		// Slot rowKey of the longest row's i-th point gets the hd of that row's i-th point. For
		// example, with row 0 holding 3 points and row 1 holding 2, the first two merged points
		// get slot 1 from row 1, and the third keeps only slot 0. HashMap order does not matter
		// because each row writes its own slot.
		for (Map.Entry<Integer, List<GjyCeDianObject>> entry : rows.entrySet()) {
			int rowKey = entry.getKey();
			List<GjyCeDianObject> rowList = entry.getValue();
			for (int i = 0; i < rowList.size(); i++) {
				longestRow.get(i).setValue(rowKey, rowList.get(i).getHd());
			}
		}
		// Renumbers the merged points as one row 0, starting at number 1.
		for (int i = 0; i < longestRow.size(); i++) {
			GjyCeDianObject cd = longestRow.get(i);
			cd.setRow(0);
			cd.setCdbh(String.valueOf(i + 1));
			cd.setZj(gjy.getXzjzj());
			cd.setIndex(i);
		}
		gjy.setXcequs(longestRow);
		DataManager.update(gjy);
	}
	
	public void wtbh(View v) {
		// The picker returns through onActivityResult with request code 100.
		GongchengActivity.startForResult(this, 100, "gjy", true);
	}
	
	/**
	 * Setting tag to 5 makes any reading still queued in mHandler return early. Disconnecting and
	 * unbinding before finish releases the service connection this activity made in onCreate.
	 */
	public void exit() {
		gjy = null;
		photoremarks = null;
		photopaths = null;
		tag = 5;
		mBleService.disconnect();
		unbindService(this);
		finish();
	}
	
	@Override
	public void onBackPressed() {
		DrawerLayout drawer = navigationFragment.drawerLayout;
		// Back closes the open drawer first; only with the drawer closed does it reach the
		// double-press exit.
		if (drawer != null && drawer.isDrawerOpen(navigationFragment.navigationView)) {
			// 关闭左边 Info 界面
			DrawerLayout openDrawer = navigationFragment.drawerLayout;
			if (openDrawer != null) {
				openDrawer.closeDrawer(navigationFragment.navigationView);
			}
		} else
			AppExit.exitByDoubleClick();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With the drawer closed, back key-down is reported as not handled and skips the
		// superclass; with it open, the superclass handles it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			DrawerLayout drawer = navigationFragment.drawerLayout;
			if (!(drawer != null && drawer.isDrawerOpen(navigationFragment.navigationView))) {
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题栏和信息栏
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.gjy_caiyang_activity);
        mLocationManager = TencentLocationManager.getInstance(this);
		bottom = findViewById(R.id.gjy_caiyang_bottom);
		chartView = findViewById(R.id.gjyChartView);
		chartView.setBottom(bottom);
		title = findViewById(R.id.gjy_caiyang_title);
        saveButton = findViewById(R.id.gjy_save_button);
        saveButton.setEnabled(false);
		mHandler = new Handler(this);
		navigationFragment = (GjyCaiyangNavigationFragment) getSupportFragmentManager()
				.findFragmentById(R.id.navigation_drawer);
		mDrawerLayout = findViewById(R.id.drawer_layout);

        Bundle bundle = getIntent().getExtras();
		deviceWriteCharacteristicUUID = getIntent().getStringExtra("device_write_Characteristic_UUID");
		deviceServiceUUID = getIntent().getStringExtra("device_service_uuid");

		// The extra is one-based and stored zero-based; for example, extra 3 becomes smlx 2. The
		// title arrays and every smlx comparison use the zero-based value.
		int smlx = bundle.getInt("smlx") - 1;
        int gjlx = bundle.getInt("gjlx");
        int xsjhd = bundle.getInt("xsjhd");
        int ysjhd = bundle.getInt("ysjhd");
        int xzjzj = bundle.getInt("xsjzj");
        int yzjzj = bundle.getInt("ysjzj");
		deviceName = bundle.getString("deviceName");
		deviceMac = bundle.getString("deviceMac");

		wt = (Gongcheng) bundle.get("gc");
		sy = (Shiyan) bundle.get("sy");
		gjy = new GjyZenleviaObject();
		gjy.setSmlx(smlx);
        gjy.setGjlx(gjlx);
        gjy.setXsjhd(xsjhd);
        gjy.setYsjhd(ysjhd);
        gjy.setXzjzj(xzjzj);
        gjy.setYzjzj(yzjzj);
		gjy.setBianhao(bundle.getString("gjbh"));
        gjy.setGjmc(bundle.getString("gjmc"));
        cur_xcList = new ArrayList<>();
        // From here cur_xcList and the record's X list are the same object until case 8 or case 9
        // points cur_xcList elsewhere.
        gjy.setXcequs((ArrayList)cur_xcList);
		// Signal and Y lists exist only for smlx 2, 3 and 4, the types whose paths read them.
		if (gjy.getSmlx() == 2 ||
				gjy.getSmlx() == 4 ||
				gjy.getSmlx() == 3) {
			cur_xhList = new ArrayList<>();
			gjy.setXh((ArrayList)cur_xhList);
            gjy.setYxh(new ArrayList<>());
            gjy.setYcequs(new ArrayList<>());
		}
		chartView.setGj(gjy);
		
		String mSubTitle = String.format(
				"",
				new Object[] { GjyZenleviaObject.JCFS_MC[gjy.getSmlx()], gjy.getBianhao(),
						GjyZenleviaObject.GJLX_MC[gjy.getGjlx()], gjy.getXzjzj(),
						gjy.getXsjhd() });
		// For smlx 3 and 4 the title shows X and Y values separated by a slash.
		if (gjy.getSmlx() == 4
				|| gjy.getSmlx() == 3) {
			mSubTitle = GjyZenleviaObject.JCFS_MC[gjy.getSmlx()] +
					"" + gjy.getBianhao() + "" + GjyZenleviaObject.GJLX_MC[gjy.getGjlx()] + ""
					+ gjy.getXzjzj() + "/" + gjy.getYzjzj() + ""
					+ gjy.getXsjhd() + "/" + gjy.getYsjhd();
		}
		title.setText(mSubTitle);
		// 初始化左边 Info 界面
		navigationFragment.navigationView = navigationFragment.getActivity().findViewById(R.id.navigation_drawer);
		navigationFragment.drawerLayout = mDrawerLayout;
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
		if (sy == null) {
			navigationFragment.sybhRow.setVisibility(View.GONE);
			navigationFragment.jcxmRow.setVisibility(View.GONE);
		}
        navigationFragment.wtbhEdit.setText(wt.getWtbh());
        navigationFragment.gcmcEdit.setText(wt.getGcmc());
        if (null != sy) {
        	navigationFragment.sybhEdit.setText(sy.getSybh());
        	navigationFragment.jcxmEdit.setText(sy.getJcxm());
		}
        navigationFragment.gjmcEdit.setText(gjy.getGjmc());

        // The save button is shown for smlx 3 and 5–10. Types 3, 8, 9 and 10 enable it at once;
        // types 5–7 wait for a positive reading in case 0.
        saveButton.setVisibility((smlx == 6 ||
				smlx == 7 ||
				smlx == 5 ||
				smlx == 10 ||
				smlx == 8 ||
				smlx == 9 ||
				smlx == 3) ? View.VISIBLE : View.GONE);
        if (smlx == 10 || smlx == 8 ||
        		smlx == 9) {
        	saveButton.setText("");
        	saveButton.setEnabled(true);
		} else if (smlx == 3) {
			saveButton.setText("");
			saveButton.setEnabled(true);
		}
		Log.e("GjyCaiyangActivity", "---------------------------------------GjyCaiyangActivity.create");
		Intent gattServiceIntent = new Intent(this, BleService.class);
		// Binding asynchronously; the data thread starts only in onServiceConnected, so no
		// readings arrive before the service exists.
		bindService(gattServiceIntent, this, Context.BIND_AUTO_CREATE);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// 停止数据线程
		DataUploadThread thread = dataThread;
		if (thread != null) {
			thread.stopped = true;
			try {
				Thread.sleep(200L);
			} catch (InterruptedException e) {
			}
			thread.interrupt();
		}
		// Stops the shared BleGattClient instance and clears the static reference.
		BleGattClient instance = BleGattClient.instance;
		if (instance != null) {
			instance.stop();
			BleGattClient.instance = null;
		}

		if (mPlayer!=null)
		{
			// 释放播放器
			mPlayer.release();
			mPlayer=null;
		}
	}

	@Override
	public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
		// Stores the coordinates without checking error; saveGj copies whatever was last received.
		longitude=tencentLocation.getLongitude();
        latitude=tencentLocation.getLatitude();
	}

	@Override
	public void onStatusUpdate(String s, int i, String s1) {

	}

	@Override
	public synchronized void onPause() {
		super.onPause();
		// Paired with onStart, so location updates run only while the activity is visible.
		mLocationManager.removeUpdates(this);
	}


	@Override
	public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
		mBleService = ((BleService.LocalBinder) iBinder).getService();
		// The thread gets the service to read from and mHandler to post readings to, so every
		// message is handled on the UI thread.
		dataThread = new DataUploadThread(mBleService, mHandler);
		dataThread.start();
	}

	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
		// Bluetooth profile states 0–3 are disconnected, connecting, connected and disconnecting.
		// Only 15 has a case in handleMessage.
		if (newState == 0) {
			mHandler.obtainMessage(15).sendToTarget();
		} else if (newState == 1) {
			mHandler.obtainMessage(3).sendToTarget();
		} else if (newState == 2) {
			mHandler.obtainMessage(14).sendToTarget();
		} else if (newState == 3) {
			Log.e("GjyCaiyangActivity", "正在断开连接");
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName componentName) {
		mBleService = null;
	}

	@Override
	public void onStart() {
		super.onStart();
		TencentLocationRequest request = TencentLocationRequest.create();
        // Requests a location every 10 seconds with GPS allowed.
        request.setInterval(10000L);
		request.setRequestLevel(0);
		request.setAllowGPS(true);
		request.setAllowDirection(false); // 是否需要方向信息
		mLocationManager.requestLocationUpdates(request,this);// 开启定位
	}

	/**
	 * Removes every entry whose row equals key. Removing through the iterator avoids
	 * ConcurrentModificationException during the scan.
	 */
	public final void handleRemoveList(List<GjyCeDianObject> cs, int key) {
		ListIterator<GjyCeDianObject> listit = cs.listIterator();
		while (listit.hasNext()) {
			if (listit.next().getRow() == key)
				listit.remove();
		}
	}
}
