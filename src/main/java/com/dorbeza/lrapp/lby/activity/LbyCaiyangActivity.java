/*
 * Drives one thickness-sampling session with a Bluetooth LE instrument. It connects to the
 * instrument, receives readings, corrects and shows them, records chosen readings as points,
 * evaluates them on finish and stores the result in SQLite. BLE callbacks and worker threads never
 * touch views directly: they post numbered messages to handler, and handleMessage does the UI
 * work. The int field state ties the flow together: 1 is idle, 4 is sampling, 5 is finished
 * awaiting save, and 6 is a link lost mid-session. The normal path is caiyang, then repeated save
 * calls for points, then caiyang again to finish, then showResultDialog, then saveToDatabase, then
 * resetMeasurement.
 */
package com.dorbeza.lrapp.lby.activity;

import app.format.DataManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;

import com.langrui.pms.R;
import com.dorbeza.lrapp.base.activity.BleDeviceListActivity;
import com.dorbeza.lrapp.base.activity.GongchengActivity;
import com.dorbeza.lrapp.base.activity.PhotoActivity_Landscape;
import com.dorbeza.lrapp.common.ble.BleService;
import com.dorbeza.lrapp.common.object.Gongcheng;
import com.dorbeza.lrapp.common.object.Shiyan;
import com.dorbeza.lrapp.lby.object.LbyCeDianObject;
import com.dorbeza.lrapp.lby.object.LbyZenleviaObject;
import com.dorbeza.lrapp.lby.object.LbyScopeObject;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.session.AppApplication;
import app.session.UploadThread;
import app.session.UserSession;
import app.ble.sync.DataUploadThread;
import app.ble.sync.DatabaseHelper;
import app.update.DialogHelper;
import app.update.NoOpClickListener;
import app.util.DateUtil;
import app.base.BaseFragment;
import callback.ActivityCallback;
import callback.BleStateListener;

/**
 * One object serves as popup-menu listener, location listener, handler callback, service
 * connection and BLE listener. Every callback reaches the UI through the same handler and the
 * shared fields below.
 */
public class LbyCaiyangActivity extends BaseFragment implements
        PopupMenu.OnMenuItemClickListener, TencentLocationListener, Handler.Callback, ServiceConnection, ActivityCallback, BleStateListener {

    /**
     * Holds the input fields of the side drawer. It is looked up in onCreate, and checkInputs and
     * fillStructure read the user's entries from it.
     */
    public LbyCaiyangNavigationFragment navigationFragment = null;
    @BindView(R.id.lby_caiyang_chart)
    public LbyChartView chartView = null;

    /**
     * The record being built for the current session. It is null between sessions, created lazily
     * by fillStructure, cleared by caiyang when sampling starts and by resetMeasurement.
     */
    public LbyZenleviaObject structure = null;

    public SharedPreferences prefs = null;

    public double longitude;
    public double latitude;

    /**
     * Parallel lists: entry i of photoRemarks and entry i of photoPaths come from the same photo
     * result. photo() caps them at three, which matches the three photo columns written by
     * saveToDatabase.
     */
    public final List<String> photoRemarks = new ArrayList<>();
    public final List<String> photoPaths = new ArrayList<>();

    /**
     * Position of the chosen entry in the "gjlx" options array. The finish dialog adds 1 to it to
     * form the lby_scope row id.
     */
    public int gjlxIndex;
    /**
     * currentHd is the last reading after range correction. minHd is the smallest in-range reading
     * since the last reset, where Integer.MAX_VALUE means none yet.
     */
    public int currentHd = 0;
    public int signal = 0;
    public int minHd = Integer.MAX_VALUE;
    public int positionX = 0;
    public int positionY = 0;

    /**
     * Number of the next point to record. It starts at 1, and a value above 1 means at least one
     * point has been saved.
     */
    public int cdIndex = 1;

    public String message = "";

    public Handler handler = null;
    public MediaPlayer mediaPlayer = null;

    @BindView(R.id.lby_button_cy)
    public Button cyButton = null;
    @BindView(R.id.lby_button_bc)
    public Button bcButton = null;
    @BindView(R.id.lby_button_tb)
    public Button tbButton = null;
    @BindView(R.id.lby_button_pz)
    public Button pzButton = null;
    @BindView(R.id.lby_button_tc)
    public Button tcButton = null;


    @BindView(R.id.lby_button_clfs)
    public Button clfsButton = null;

    /**
     * Session state: 1 idle, 4 sampling, 5 finished and awaiting save, 6 link lost during
     * sampling. caiyang, save and handleMessage all branch on it.
     */
    public int state;

    public BluetoothAdapter bluetoothAdapter = null;
    public BluetoothDevice bluetoothDevice = null;
    public String deviceAddress = null;
    public BleService bleService;
    public String notifyUuid;
    public String writeUuid;
    public String deviceName = "";
    public String deviceMac = "";

    public Dialog progressDialog = null;
    /**
     * Lets the beep for positionX 9 fire once per arrival. It is cleared after beeping and set
     * again when positionX moves off 9.
     */
    public boolean beepPending = true;
    /**
     * Marks a disconnect this code asked for. When the following disconnected message arrives
     * outside state 4, it is consumed silently instead of being reported as a failed connection.
     */
    private boolean userDisconnect = false;

    public Gongcheng project = null;
    public Shiyan experiment = null;

    /**
     * Correction table sorted by breakpoint. Row i is {breakpoint, offset}, and it holds one to
     * three rows. Null means readings are shown uncorrected.
     */
    public int[][] ranges = null;
    /**
     * "自动" keeps the running minimum as the valid thickness, while "手动" follows the live reading.
     * The mode also controls whether the sync button is usable.
     */
    public String measureMode = "自动";

    public TencentLocationManager locationManager;

    /**
     * Option lists keyed by the tag of the view that opens them. gjlx() reads the list with
     * view.getTag().
     */
    public static final Map<String, String[]> typeOptions = new HashMap<>();

    static {
        typeOptions.put("gjlx", new String[]{"现浇板", "现浇墙", "现浇梁", "现浇柱", "预制板", "预制墙板", "预制梁", "预制柱", "预制桁架", "其他"});
    }

    /**
     * Sets userDisconnect before disconnecting, so the resulting disconnected message is not shown
     * as a connection failure. It then stops the upload thread and posts message 5 to clear the
     * chart.
     */
    public static void disconnectAndReset(LbyCaiyangActivity activity) {
        activity.userDisconnect = true;
        DataUploadThread.release();
        if (activity.bleService != null) {
            activity.bleService.disconnect();
        }
        activity.handler.obtainMessage(5).sendToTarget();
    }

    /**
     * Runs on a Bluetooth callback thread, so each GATT state is turned into a handler message:
     * connected becomes 7, disconnected becomes 2 and connecting becomes 1. On connect it
     * registers this object to receive onServicesDiscovered.
     */
    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        Message message;
        switch (newState) {
            case BluetoothProfile.STATE_CONNECTED:
                handler.obtainMessage(7).sendToTarget();
                bleService.servicesDiscoveredListener = this;
                break;
            case BluetoothProfile.STATE_DISCONNECTING:
                Log.e("LbyCaiyangActivity", "正在断开连接");
                break;
            case BluetoothProfile.STATE_DISCONNECTED:
                message = handler.obtainMessage(2);
                message.sendToTarget();
                break;
            case BluetoothProfile.STATE_CONNECTING:
                message = handler.obtainMessage(1);
                message.sendToTarget();
                break;
        }
    }

    /**
     * Sample/finish button. In state 1 it validates the inputs and connects, in state 6 it
     * reconnects to the remembered address, and in state 4 it finishes the session.
     */
    public void caiyang(View v) {
        switch (state) {
            case 1:
                if (!checkInputs()) {
                    return;
                }
                // A new session starts from an empty record, point number 1 and no minimum.
                // fillStructure then builds a fresh structure, which savePreferences requires.
                structure = null;
                currentHd = 0;
                cdIndex = 1;
                minHd = Integer.MAX_VALUE;
                fillStructure();
                chartView.setClfs(measureMode);
                chartView.setGjbh(structure.getGjbh());
                savePreferences();
                // The adapter is fetched on first use. A device without Bluetooth shows a toast
                // and closes the screen.
                if (bluetoothAdapter == null) {
                    bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (bluetoothAdapter == null) {
                        Toast.makeText(this, "蓝牙不可用", Toast.LENGTH_LONG).show();
                        finish();
                        return;
                    }
                }

                // If Bluetooth is off, request 2 asks to enable it, and onActivityResult then
                // opens the device list with request 1, whose result calls connectDevice.
                if (!bluetoothAdapter.isEnabled()) {
                    Intent enableIntent = new Intent(
                            BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableIntent, 2);
                } else {
                    // Without a remembered address the user must pick a device first. After a
                    // failed connection the address is cleared, so that pick happens again.
                    if (this.deviceAddress == null) {
                        // 启动设备搜索界面
                        Intent intent = new Intent(this, BleDeviceListActivity.class);
                        startActivityForResult(intent, 1);
                        return;
                    }
                    // 连接设备
                    userDisconnect = false;
                    bleService.connectionStateListener = this;
                    bleService.connect(deviceAddress);
                }
                break;
            // Reconnects to the same address. The points already in structure are kept, because
            // state 6 does not reset them.
            case 6:
                // 尝试重连蓝牙设备
                connectDevice(deviceAddress);
                break;
            case 4:
                // At least one point has been recorded, so the user confirms before the session is
                // evaluated and closed.
                if (cdIndex > 1) {
                    String message = "已采样" + structure.getCds() + "个测点，拍摄了" + photoPaths.size() + "张照片，是否要结束本次采样？";
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
                    builder.setCancelable(false);
                    builder.setTitle("确定结束？").setMessage(message);
                    builder.setPositiveButton("结束", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LbyZenleviaObject zenlevia = LbyCaiyangActivity.this.structure;
                            // 按构件类型读取合格范围
                            int scopeId = zenlevia.getGjlxIndex() + 1;
                            List<LbyScopeObject> scopes = new ArrayList<>();
                            Cursor cursor = DatabaseHelper.getInstance().getReadableDatabase()
                                    .query("lby_scope", null, " id=" + scopeId, null, null, null, "id asc", null);
                            LbyScopeObject scope;
                            if (cursor.moveToNext()) {
                                scope = new LbyScopeObject();
                                scope.setIndex(cursor.getInt(cursor.getColumnIndex("ID")));
                                scope.setSubValue(cursor.getInt(cursor.getColumnIndex("SUBVALUE")));
                                scope.setSuperValue(cursor.getInt(cursor.getColumnIndex("SUPERVALUE")));
                                scopes.add(scope);
                            } else {
                                scope = null;
                            }
                            if (!cursor.isClosed()) {
                                cursor.close();
                            }
                            // The average is reset to 0 first, so a record with no points reports
                            // an average of 0.
                            double sum = 0.0;
                            zenlevia.setPjhd(0);
                            int overCount = 0;
                            int hgCount = 0;
                            int underCount = 0;
                            if (zenlevia.getCd() != null && zenlevia.getCd().size() > 0) {
                                int size = zenlevia.getCd().size();
                                // Minimum and maximum start from the first point and are narrowed
                                // inside the loop.
                                int zxhd = zenlevia.getCd().get(0).getHd();
                                int zdhd = zenlevia.getCd().get(0).getHd();
                                for (int i = 0; i < size; i++) {
                                    LbyCeDianObject cd = zenlevia.getCd().get(i);
                                    int hd = cd.getHd();
                                    // The pass window is the design thickness shifted by the scope
                                    // bounds. For example, sjhd 120, subValue -5 and superValue 8
                                    // give 115..128: a reading of 130 counts as over, 114 as under
                                    // and 120 as passing.
                                    int upper = scope.getSuperValue() + zenlevia.getSjhd();
                                    int lower = scope.getSubValue() + zenlevia.getSjhd();
                                    sum += hd;
                                    cd.setHg(false);
                                    if (hd > upper) {
                                        overCount++;
                                    } else if (hd < lower) {
                                        underCount++;
                                    } else {
                                        hgCount++;
                                        cd.setHg(true);
                                    }
                                    // pc is the deviation from design thickness, and xdpc is that
                                    // deviation as a percent rounded to two places. A reading of
                                    // 126 against 120 gives pc 6 and xdpc 5.0.
                                    cd.setPc(hd - zenlevia.getSjhd());
                                    cd.setXdpc(DataManager.divide(cd.getPc() * 100.0, (double) zenlevia.getSjhd(), 2));
                                    if (hd < zxhd) {
                                        zxhd = hd;
                                    }
                                    if (hd > zdhd) {
                                        zdhd = hd;
                                    }
                                }
                                zenlevia.setZxhd(zxhd);
                                zenlevia.setZdhd(zdhd);
                                // 平均厚度修约
                                double average = sum / zenlevia.getCds();
                                // The digits are read from the decimal text: the one before the
                                // point, the first decimal and the rest.
                                String averageStr = String.valueOf(average);
                                // The average divides by getCds(), and the integer part is
                                // truncated. A sum of 945 over 9 points gives 105.0 with first
                                // decimal 0, so the result stays 105.
                                int integerPart = (int) average;
                                int dot = averageStr.indexOf(".");
                                int lastDigit = Integer.parseInt(averageStr.substring(dot - 1, dot));
                                int firstEnd = dot + 2;
                                int firstDecimal = Integer.parseInt(averageStr.substring(dot + 1, firstEnd));
                                // Rounds half to even on the first decimal: 105.5 gives 106, 104.5
                                // gives 104, 104.52, 104.5098 and 104.6 give 105, and 104.46 gives
                                // 104. A value is an exact half only when every digit after the
                                // first decimal is 0.
                                zenlevia.setPjhd(firstDecimal >= 5
                                        && (firstDecimal > 5 || !averageStr.substring(firstEnd).matches("0*") || lastDigit % 2 != 0)
                                        ? integerPart + 1 : integerPart);
                            }
                            // Only the pass rate is stored, formatted to two decimals. For
                            // example, 7 passing of 9 gives "77.78%". When getCds() is 0, hgl is
                            // left unchanged.
                            if (zenlevia.getCds() != 0) {
                                int overRate = overCount * 100 / zenlevia.getCds();
                                int hgRate = hgCount * 100 / zenlevia.getCds();
                                int underRate = underCount * 100 / zenlevia.getCds();
                                zenlevia.setHgl(String.format("%.2f%%",
                                        DataManager.divide(hgCount * 100.0, (double) zenlevia.getCds(), 2)));
                            }
                            // Order matters here. State 5 must be set before the result dialog,
                            // because onActivityResult re-shows that dialog after a photo only in
                            // state 5. cdIndex is then pushed to Integer.MAX_VALUE after the point
                            // numbering ends.
                            playAlarm();
                            setState(5);
                            disconnectAndReset(LbyCaiyangActivity.this);
                            showResultDialog();
                            cdIndex = Integer.MAX_VALUE;
                        }
                    });
                    // The photo button is offered unless three photos are already held. Taking a
                    // photo closes this dialog, and the photo result does not reopen it because
                    // state is still 4.
                    if (photoPaths.size() != 3) {
                        builder.setNeutralButton("拍照", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                photo(null);
                            }
                        });
                    }
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    builder.show();
                } else {
                    // No point was recorded, so the session is ended without evaluation. The link
                    // is closed, the chart is cleared and all session fields are reset.
                    userDisconnect = true;
                    DataUploadThread.release();
                    if (bleService != null) {
                        bleService.disconnect();
                    }
                    handler.obtainMessage(5).sendToTarget();
                    resetMeasurement();
                }
                break;
        }
    }

    /**
     * Toggles between manual and automatic. Sync is usable only while sampling in automatic mode,
     * and the chart is redrawn to show the new mode.
     */
    public void clfs(View v) {
        if ("手动".equals(measureMode)) {
            measureMode = "自动";
        } else {
            measureMode = "手动";
        }
        tbButton.setEnabled(state == 4 && "自动".equals(measureMode));
        clfsButton.setText(measureMode);
        chartView.setClfs(measureMode);
        chartView.invalidate();
    }

    /**
     * Checks the required fields in a fixed order: commission number, then type, then design
     * thickness. Only the first empty one is reported, and the drawer is opened so the user can
     * fill it in.
     */
    public final boolean checkInputs() {
        boolean shouldReturn = false;
        String message = "";
        if (TextUtils.isEmpty(navigationFragment.getWtbh())) {
            message = "请先填写委托编号！";
            shouldReturn = true;
        } else if (TextUtils.isEmpty(navigationFragment.gjlxEdit.getText().toString())) {
            message = "请先填写构件类型！";
            shouldReturn = true;
        } else if (TextUtils.isEmpty(navigationFragment.sjhdEdit.getText().toString())) {
            message = "请先填写设计厚度！";
            shouldReturn = true;
        }
        if (shouldReturn) {
            DialogHelper.showAlertMessage(this, message);
            DrawerLayout layout = navigationFragment.drawerLayout;
            if (layout != null) {
                layout.openDrawer(navigationFragment.placeholderView);
            }
        }
        return !shouldReturn;
    }

    /**
     * Clears userDisconnect so that a disconnect during this attempt is reported as a failure. It
     * also registers this object for GATT state changes before connecting.
     */
    public final void connectDevice(String deviceAddress) {
        userDisconnect = false;
        bleService.connectionStateListener = this;
        bleService.connect(deviceAddress);
    }

    /**
     * Copies the drawer inputs, project, experiment, user, device and location into structure.
     * Repeated calls keep the collected points, because the point list is created only when
     * structure is null.
     */
    public final void fillStructure() {
        if (!checkInputs()) {
            return;
        }
        if (structure == null) {
            structure = new LbyZenleviaObject();
            structure.setCd(new ArrayList<>());
        }
        structure.setWtbh(navigationFragment.getWtbh());
        structure.setGcmc(navigationFragment.gcmcEdit.getText().toString());
        structure.setGcid(project.getId());
        if (experiment != null) {
            structure.setSyid(experiment.getSyid());
            structure.setSybh(experiment.getSybh());
            structure.setJcxm(experiment.getJcxm());
        }
        structure.setLh(navigationFragment.lhEdit.getText().toString());
        structure.setLc(navigationFragment.lcEdit.getText().toString());
        structure.setDyh(navigationFragment.dyhEdit.getText().toString());
        structure.setGjlx(navigationFragment.gjlxEdit.getText().toString());
        structure.setGjlxIndex(gjlxIndex);
        structure.setGjmc(navigationFragment.gjmcEdit.getText().toString());
        // The design thickness field must hold an integer. Other text makes Integer.parseInt throw
        // NumberFormatException.
        structure.setSjhd(Integer.parseInt(navigationFragment.sjhdEdit.getText().toString()));
        structure.setZxbw(navigationFragment.zxbwEdit.getText().toString());
        structure.setClfs(measureMode);
        structure.setUserId(UserSession.getUser().getUserId());
        structure.setCustomId(UserSession.getUser().getCustomId());
        structure.setCjsj(DateUtil.format(new Date()));
        structure.setHtyBianhao(deviceName);
        structure.setHtyMac(deviceMac);
        structure.setJd(longitude);
        structure.setWd(latitude);
        // The member number is recomputed from the database on every call, so it is always one
        // above the highest stored number for this commission.
        structure.setGjbh(nextGjbh(structure.getWtbh()));

    }

    /**
     * Opens the input drawer. The drawer close listener in onCreate copies the edited names to the
     * chart.
     */
    public void gjinfo(View v) {
        DrawerLayout layout = navigationFragment.drawerLayout;
        if (layout != null) {
            layout.openDrawer(navigationFragment.placeholderView);
        }
    }

    /**
     * Fills structure once more, copies up to three photos, inserts the member row and then one
     * row per point linked to the new member id. It then saves the inputs as defaults and may wake
     * the uploader.
     */
    public final void saveToDatabase() {
        fillStructure();
        // Photos map in order to slots 1 to 3. Slots without a photo keep whatever the record
        // already holds.
        if (photoPaths.size() > 0) {
            structure.setPhotoRemark1(photoRemarks.get(0));
            structure.setPhotoPath1(photoPaths.get(0));
        }
        if (photoPaths.size() > 1) {
            structure.setPhotoRemark2(photoRemarks.get(1));
            structure.setPhotoPath2(photoPaths.get(1));
        }
        if (photoPaths.size() > 2) {
            structure.setPhotoRemark3(photoRemarks.get(2));
            structure.setPhotoPath3(photoPaths.get(2));
        }
        // 保存构件
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        // Only the member insert runs inside the transaction. The point inserts below run
        // individually.
        db.beginTransaction();
        ContentValues values = new ContentValues();
        values.put("wtbh", structure.getWtbh());
        values.put("gcid", structure.getGcid());
        values.put("GCMC", structure.getGcmc());
        values.put("syid", structure.getSyid());
        values.put("sybh", structure.getSybh());
        values.put("jcxm", structure.getJcxm());
        values.put("gjmc", structure.getGjmc());
        values.put("GJBH", structure.getGjbh());
        values.put("sjhd", structure.getSjhd());
        values.put("zxbw", structure.getZxbw());
        values.put("cds", structure.getCds());
        values.put("zdhd", structure.getZdhd());
        values.put("zxhd", structure.getZxhd());
        values.put("pjhd", structure.getPjhd());
        values.put("hgl", structure.getHgl());
        values.put("GJLX", structure.getGjlx());
        values.put("GJLX_INDEX", structure.getGjlxIndex());
        values.put("clfs", structure.getClfs());
        values.put("cdxx", structure.getCdxx());
        values.put("photopath1", structure.getPhotoPath1());
        values.put("photopath2", structure.getPhotoPath2());
        values.put("photopath3", structure.getPhotoPath3());
        values.put("photoremark1", structure.getPhotoRemark1());
        values.put("photoremark2", structure.getPhotoRemark2());
        values.put("photoremark3", structure.getPhotoRemark3());
        values.put("htybianhao", structure.getHtyBianhao());
        values.put("htymac", structure.getHtyMac());
        values.put("fsbz", structure.getFsbz());
        values.put("cjsj", structure.getCjsj());
        values.put("SCRQ", structure.getScrq());
        values.put("USER_ID", structure.getUserId());
        values.put("CUSTOM_ID", structure.getCustomId());
        values.put("JD", structure.getJd());
        values.put("WD", structure.getWd());
        values.put("LH", structure.getLh());
        values.put("DYH", structure.getDyh());
        values.put("LC", structure.getLc());
        values.put("cd", (String) null);
        // SQLiteDatabase.insert returns the new row id, or -1 on failure. That value becomes the
        // foreign key of every point.
        structure.setId(db.insert("lby_zenlevia", null, values));
        db.setTransactionSuccessful();
        db.endTransaction();
        // 保存测点
        long zenleviaId = structure.getId();
        List<LbyCeDianObject> cdList = structure.getCd();
        SQLiteDatabase cdDb = DatabaseHelper.getInstance().getWritableDatabase();
        // Each point gets the member id and its own row id back from its insert.
        for (LbyCeDianObject cd : cdList) {
            cd.setZenleviaId(zenleviaId);
            ContentValues cdValues = new ContentValues();
            cdValues.put("zenlevia_Id", cd.getZenleviaId());
            cdValues.put("cdbh", cd.getCdbh());
            cdValues.put("hd", cd.getHd());
            cdValues.put("hg", cd.getHg());
            cdValues.put("seq_index", cd.getIndex());
            cdValues.put("pc", cd.getPc());
            cdValues.put("xdpc", cd.getXdpc());
            cd.setId(cdDb.insert("lby_cd", null, cdValues));
        }
        DialogHelper.showAlertMessage(this, "保存成功！");
        savePreferences();
        // Uploading is only triggered here. The upload itself runs in UploadThread.
        if (AppApplication.isAutoUploadEnabled()){
            UploadThread.getInstance().wakeUp();
        }
    }

    /**
     * Message codes: 0 is a reading, 1 connecting, 2 disconnected, 3 connected to a registered
     * device, 4 refresh buttons, 5 clear chart, 6 link lost, 8 service discovery failed, 10009
     * unregistered device and 10010 a paired device that failed to connect. Every message returns
     * true.
     */
    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 10010:
                //仪器配对成功但是连接失败
                DialogHelper.dismissDialog(progressDialog);
                DialogHelper.showAlertMessage(LbyCaiyangActivity.this,
                        "请检查并打开无线网络，请确认使用的为示例仪器厂出品的楼板仪。");
                break;
            case 8:
                DialogHelper.dismissDialog(progressDialog);
                DialogHelper.showAlertMessage(LbyCaiyangActivity.this, "发现蓝牙服务失败!");
                break;
            case 0:
                if (state == 4) {
                    // A reading without "dqhd" keeps the previous thickness, and a reading without
                    // "signal" shows 0.
                    this.currentHd = message.getData().getInt("dqhd", this.currentHd);
                    this.signal = message.getData().getInt("signal", 0);// 信号强度
                    int hd = currentHd;
                    // Applies the correction table to the raw value. interpolateHd reads
                    // currentHd, which still holds the raw value at this point.
                    if (ranges != null && ranges.length != 0) {
                        // One row adds a constant offset everywhere. The row {100, 5} turns a
                        // reading of 150 into 155.
                        if (ranges.length == 1) {
                            hd = hd + ranges[0][1];// 只使用第一组范围规则
                        } else if (ranges.length == 2) {
                            // 根据硬件反馈的厚度值所在的值域来处理
                            if (hd <= ranges[0][0]) {
                                hd = hd + ranges[0][1];
                            } else if (hd < ranges[1][0]) {
                                hd = hd + interpolateHd(ranges[0], ranges[1]);
                            } else {
                                hd = hd + ranges[1][1];
                            }
                        } else if (ranges.length == 3) {
                            // With three rows there are two interpolation spans, each between
                            // neighbouring breakpoints. Beyond the last breakpoint the last offset
                            // applies.
                            if (hd <= ranges[0][0]) {
                                hd = hd + ranges[0][1];
                            } else if (hd <= ranges[1][0]) {
                                hd = hd + interpolateHd(ranges[0], ranges[1]);
                            } else if (hd <= ranges[2][0]) {
                                hd = hd + interpolateHd(ranges[1], ranges[2]);
                            } else {
                                hd = hd + ranges[2][1];
                            }
                        }
                    }
                    currentHd = hd;

                    this.positionX = message.getData().getInt("position_x",
                            this.positionX);
                    this.positionY = message.getData().getInt("position_y",
                            this.positionY);

                    //提取当前厚度
                    String dqhdStr;
                    Integer yxhdStr = null;

                    // Only 40..950 counts as a usable value. A reading below 40 also clears the
                    // running minimum, so lifting the instrument starts a new minimum.
                    if (this.currentHd > 950) {
                        dqhdStr = ">950";
                    } else if (this.currentHd < 40) {
                        dqhdStr = "<40";
                        minHd = Integer.MAX_VALUE;
                    } else {
                        dqhdStr = this.currentHd + "";
                        if (minHd > this.currentHd) {
                            minHd = this.currentHd;
                        }
                    }

                    //提取有效厚度
                    if (!"手动".equals(measureMode)) {
                        // In automatic mode a reading of 120, then 118, then 125 leaves minHd at
                        // 118, which is shown as the valid thickness. When no in-range minimum
                        // exists, minHd takes the live value. In manual mode minHd always follows
                        // the live value.
                        if (minHd >= 40 && minHd <= 950) {
                            if (minHd > this.currentHd) {
                                minHd = this.currentHd;
                            }
                            yxhdStr = minHd;
                        } else {
                            minHd = this.currentHd;
                        }
                    } else {
                        minHd = this.currentHd;
                    }
                    // Recording a point is allowed only while minHd lies in 40..950. This also
                    // keeps the placeholder Integer.MAX_VALUE from being saved.
                    if (minHd < 40 || minHd > 950) {
                        bcButton.setEnabled(false);
                    } else {
                        bcButton.setEnabled(true);
                    }

                    //厚度显示
                    chartView.setDqhdStr(dqhdStr);
                    chartView.setSignal(this.signal);
                    chartView.setDqhd(currentHd);
                    chartView.setYxhdStr(yxhdStr);
                    chartView.setPosition_x(positionX);
                    chartView.setPosition_y(positionY);
                    //编号
                    chartView.setCdh(cdIndex);
                    chartView.setMessage(this.message);
                    chartView.invalidate();

                    // Beeps once when positionX reaches 9 and re-arms when it leaves 9.
                    if (this.positionX == 9) {
                        if (beepPending) {
                            playAlarm();
                            beepPending = false;
                        }
                    } else {
                        beepPending = true;
                    }
                }
                break;
            case 6:
            {
                // Handles a lost link only during sampling. The chart is blanked, the session
                // moves to state 6 and the upload thread and link are stopped, while the collected
                // points stay in structure.
                if (state == 4) {
                    chartView.setDqhdStr("");
                    chartView.setYxhdStr(null);
                    chartView.setPosition_x(0);
                    chartView.setPosition_y(0);
                    chartView.setSignal(0);
                    chartView.invalidate();
                    DialogHelper.showAlertMessage(LbyCaiyangActivity.this, "蓝牙连接已经断开！");
                    setState(6);
                    DataUploadThread.release();
                    if (bleService != null) {
                        bleService.disconnect();
                    }
                }
            }
            break;
            case 2:
                // In state 4 a closed link means a lost session. State 6 keeps the measured points
                // and turns the sample button into reconnect. Outside state 4 it is a failed
                // connect unless the link was closed on purpose, and clearing deviceAddress makes
                // the next press open the device list again.
                if (state == 4) {
                    // 断开蓝牙连接
                    chartView.setDqhdStr("");
                    chartView.setYxhdStr(null);
                    chartView.setPosition_x(0);
                    chartView.setPosition_y(0);
                    chartView.setSignal(0);
                    chartView.invalidate();
                    DialogHelper.showAlertMessage(LbyCaiyangActivity.this, "蓝牙连接已经断开！");
                    setState(6);
                    DataUploadThread.release();
                    if (bleService != null) {
                        bleService.disconnect();
                    }
                } else if (userDisconnect) {
                    // A deliberate disconnect is consumed here once, so the next unexpected
                    // disconnect is reported again.
                    userDisconnect = false;
                } else {
                    // 仪器连接失败
                    deviceAddress = null;
                    // Clearing deviceAddress before this dialog makes the next sample press open
                    // the device list again.
                    DialogHelper.dismissDialog(progressDialog);
                    DialogHelper.showAlertMessage(LbyCaiyangActivity.this, "仪器连接失败");
                }
                break;
            // Keeps the dialog in progressDialog so that later messages 2, 3, 8, 10009 and 10010
            // can dismiss it.
            case 1:
                // 提示正在连接
                progressDialog = DialogHelper.showWaitingDialogWithFlag(LbyCaiyangActivity.this,
                        "正在连接...", false);
                break;
            case 3:
                // 已经连接上设备,开始接收数据
                // 提示连接成功
                DialogHelper.dismissDialog(progressDialog);
                Toast.makeText(this, "连接成功，开始采样！", Toast.LENGTH_LONG).show();
                // Stores the instrument's name and address, which fillStructure writes into the
                // record.
                deviceName = bluetoothDevice.getName();
                deviceMac = bluetoothDevice.getAddress();
                this.message = "正在采样";
                //设置状态：正在采样
                setState(4);
                // Hands the shared upload thread this handler, the BLE service and the discovered
                // characteristic UUIDs before starting it, so readings come back as message 0.
                DataUploadThread.getInstance().handler = this.handler;
                DataUploadThread.getInstance().bleService = this.bleService;
                DataUploadThread.getInstance().deviceAddress = "0000ffe0-0000-1000-8000-00805f9b34fb";
                DataUploadThread.getInstance().notifyUuid = this.notifyUuid;
                DataUploadThread.getInstance().writeUuid = this.writeUuid;
                DataUploadThread.getInstance().start();

                // 开始定位
                requestLocation();
                break;
            case 10009:
                // The device passed discovery but not the registration check. Its name and
                // address, together with the setting "setting_dwdm", are shown so the user can
                // identify it.
                Bundle data = message.getData();
                String deviceName = data.getString("device_name");
                String deviceAddress = data.getString("device_address");
                SharedPreferences prefs1 = PreferenceManager
                        .getDefaultSharedPreferences(AppApplication.getInstance());
                String dwdm = prefs1.getString("setting_dwdm", "");

                DialogHelper.dismissDialog(progressDialog);
                DialogHelper.showAlertMessage(this, "仪器(" + dwdm + ", " + deviceName + ","
                        + deviceAddress + ")未注册，请确认使用的是示例仪器厂出品的仪器!");
                // Clears the device so a later message 3 does not take name and address from this
                // rejected device.
                bluetoothDevice = null;
                break;
            case 5:
                // Resets the chart to an empty reading and point number 1 without touching the
                // session fields.
                chartView.setDqhdStr("");
                chartView.setYxhdStr(null);
                chartView.setPosition_x(0);
                chartView.setPosition_y(0);
                chartView.setCdh(1);
                chartView.setMessage("");
                chartView.invalidate();
                break;
            case 4:
                updateButtons();
                break;
        }
        return true;
    }

    /**
     * Any previous player is stopped and released before a new one is created, so quick repeated
     * beeps never leave an old player behind. Each call also vibrates for 100 ms.
     */
    public final void playAlarm() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        Vibrator localVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (localVibrator != null) {
            localVibrator.vibrate(100);
        }
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(this, R.raw.gjy);
        }
        mediaPlayer.start();
    }

    /**
     * The correction screen opens only while sampling. Its result returns with request 1003 and
     * rebuilds ranges.
     */
    public void more(View v) {
        if (state != 4) {
            // 提示未测量不能进入系数校正
            DialogHelper.showAlertMessage(this, "在采样过程中，才能使用此功能，请先开始采样。");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("deviceAddress", deviceAddress);
        intent.setClass(this, LbyUserXiuZhengActivity.class);
        startActivityForResult(intent, 1003);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // When BleDeviceListActivity returns with a device to select
                if (resultCode == Activity.RESULT_OK) {
                    String address = data.getExtras().getString(
                            "device_address");
                    deviceAddress = address;
                    // The device is looked up from the chosen address, and it later supplies the
                    // name and address read on message 3.
                    bluetoothDevice = bluetoothAdapter.getRemoteDevice(deviceAddress);
                    // 连接设备
                    connectDevice(deviceAddress);
                } else {// 返回没有选择设备
                    Toast.makeText(this, "蓝牙配对未成功，请重试！", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                // 开启本地蓝牙返回后
                if (resultCode == Activity.RESULT_OK) {
                    // 启动设备搜索界面
                    Intent serverIntent = new Intent(this, BleDeviceListActivity.class);
                    startActivityForResult(serverIntent, 1);
                } else {
                    // User did not enable Bluetooth or an error occurred
                    Log.d("LbyCaiyangActivity", "BT not enabled");
                    Toast.makeText(this, R.string.bt_not_enabled_leaving, Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                Log.i("resultInfo", resultCode + "resultCode");
                if (Activity.RESULT_OK == resultCode) {
                    // Remark and path are added together so the two lists stay in step.
                    photoRemarks.add(data.getExtras().getString("remark"));
                    photoPaths.add(data.getExtras().getString("imgname"));
                    Log.i("resultInfo", data.getExtras().getString("remark"));
                    Log.i("resultInfo", data.getExtras().getString("imgname"));
                }
                // In state 5 the result dialog was closed to take the photo, so it is shown again
                // with the updated count.
                if (state == 5) {
                    showResultDialog();
                }
                break;
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    // Replaces the project and experiment and refreshes the drawer fields. Without
                    // an experiment, its two rows are hidden.
                    project = (Gongcheng) data.getExtras().get("gc");
                    experiment = (Shiyan) data.getExtras().get("sy");
                    navigationFragment.wtbhEdit.setText(project.getWtbh());
                    navigationFragment.gcmcEdit.setText(project.getGcmc());
                    if (experiment == null) {
                        navigationFragment.sybhRow.setVisibility(View.GONE);
                        navigationFragment.jcxmRow.setVisibility(View.GONE);
                    } else {
                        navigationFragment.jcxmEdit.setText(experiment.getJcxm());
                        navigationFragment.sybhEdit.setText(experiment.getSybh());
                    }
                    // A new project means a new member number sequence, so the chart shows the
                    // next free number for it.
                    chartView.setGjbh(nextGjbh(project.getWtbh()));
                }
                break;
            case 1003:
                // 从系数校正画面回来
                DataUploadThread.getInstance().handler = this.handler;
                if(data == null){
                    return;
                }
                // 设定每个测量区间的修正值
                int sbclz1 = data.getExtras().getInt("sbclz1", 0);
                int sbclz2 = data.getExtras().getInt("sbclz2", 0);
                int sbclz3 = data.getExtras().getInt("sbclz3", 0);
                int sgclz1 = data.getExtras().getInt("sgclz1", 0);
                int sgclz2 = data.getExtras().getInt("sgclz2", 0);
                int sgclz3 = data.getExtras().getInt("sgclz3", 0);
                // A zero second breakpoint means one segment, and a zero third breakpoint means
                // two. Each offset is the second value minus the first: sbclz1 100 with sgclz1 105
                // gives the row {100, 5}.
                if (sbclz2 == 0) {// 只有一段
                    ranges = new int[1][2];
                    ranges[0][0] = sbclz1;
                    ranges[0][1] = sgclz1 - sbclz1;
                } else if (sbclz3 == 0) {// 只有两段
                    ranges = new int[2][2];
                    ranges[0][0] = sbclz1;
                    ranges[0][1] = sgclz1 - sbclz1;
                    ranges[1][0] = sbclz2;
                    ranges[1][1] = sgclz2 - sbclz2;
                } else { // 有三段
                    ranges = new int[3][2];
                    ranges[0][0] = sbclz1;
                    ranges[0][1] = sgclz1 - sbclz1;
                    ranges[1][0] = sbclz2;
                    ranges[1][1] = sgclz2 - sbclz2;
                    ranges[2][0] = sbclz3;
                    ranges[2][1] = sgclz3 - sbclz3;
                }

                // 冒泡排序
                for (int i = 0; i < ranges.length; i++) {
                    // Bubble sort by breakpoint, so the ascending range checks in handleMessage
                    // hold even when the segments arrived out of order.
                    for (int j = 0; j < ranges.length - i - 1; j++) {
                        if (ranges[j] != null)
                            if (ranges[j][0] > ranges[j + 1][0]) {
                                int temp[] = ranges[j];
                                ranges[j] = ranges[j + 1];
                                ranges[j + 1] = temp;
                            }
                    }
                }

                break;
        }
    }

    /**
     * Requires the launching intent to carry a "gc" project, and optionally an "sy" experiment.
     * Full screen and keep-screen-on keep the display up during sampling.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.lby_caiyang_activity);
        Bundle bundle = getIntent().getExtras();
        project = (Gongcheng) bundle.getSerializable("gc");
        experiment = (Shiyan)bundle.getSerializable("sy");

        locationManager = TencentLocationManager.getInstance(this);

        navigationFragment = (LbyCaiyangNavigationFragment) getSupportFragmentManager()
                .findFragmentById(R.id.lby_caiyang_navigation_drawer);
        final DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.lby_caiyang_drawer_layout);
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View view) {
            }

            @Override
            public void onDrawerClosed(View view) {
                chartView.setGcmc(navigationFragment.gcmcEdit.getText().toString());
                chartView.setWtbh(navigationFragment.getWtbh());
                chartView.invalidate();
                // 隐藏输入法
                View v = getCurrentFocus();
                if (v != null) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) (getSystemService(Context.INPUT_METHOD_SERVICE));
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        // Gives the fragment the drawer and its content view, so checkInputs and gjinfo can open
        // it.
        navigationFragment.placeholderView = navigationFragment.getActivity().findViewById(R.id.lby_caiyang_navigation_drawer);
        navigationFragment.drawerLayout = drawerLayout;
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        // The handler is created here on the UI thread, so every posted message is handled there.
        handler = new Handler(this);
        bcButton.setEnabled(false);
        tbButton.setEnabled(false);
        pzButton.setEnabled(false);
        // Inputs from the last saved session are restored from "sysset", with defaults of 100 for
        // the design thickness, "现浇板" for the type and manual mode.
        if (prefs == null) {
            prefs = getSharedPreferences("sysset", 0);
        }

        this.navigationFragment.gcmcEdit.setText(project.getGcmc());
        this.navigationFragment.wtbhEdit.setText(project.getWtbh());
        if (experiment != null) {
            this.navigationFragment.jcxmEdit.setText(experiment.getJcxm());
            this.navigationFragment.sybhEdit.setText(experiment.getSybh());
        }

        this.navigationFragment.gjmcEdit.setText(prefs.getString("lby_gjmc", ""));
        this.navigationFragment.lhEdit.setText(prefs.getString("lby_lh", ""));
        this.navigationFragment.dyhEdit.setText(prefs.getString("lby_dyh", ""));
        this.navigationFragment.lcEdit.setText(prefs.getString("lby_lc", ""));

        int sjhd = prefs.getInt("lby_sjhd", 100);
        this.navigationFragment.sjhdEdit.setText(String.valueOf(sjhd));
        this.navigationFragment.zxbwEdit.setText(prefs.getString("lby_zxbw", ""));
        gjlxIndex = prefs.getInt("lby_gjlx_index", 0);
        this.navigationFragment.gjlxEdit.setText(prefs.getString("lby_gjlx", "现浇板"));

        measureMode = prefs.getString("lby_clfs", "手动");
        clfsButton.setText(measureMode);
        chartView.setClfs(measureMode);

        chartView.setWtbh(project.getWtbh());
        chartView.setGcmc(project.getGcmc());
        chartView.setGjbh(nextGjbh(project.getWtbh()));
        chartView.invalidate();
        if (experiment == null) {
            navigationFragment.sybhRow.setVisibility(View.GONE);
            navigationFragment.jcxmRow.setVisibility(View.GONE);
        }
        // Starts idle and binds the BLE service. bleService stays null until onServiceConnected
        // runs.
        setState(1);
        this.bindService(new Intent(this, BleService.class), this, BIND_AUTO_CREATE);
    }

    /**
     * Outside state 1 the back key asks for confirmation, because unsaved points would be
     * discarded. Returning false suppresses the default back action.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && state != 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
            builder.setTitle(R.string.base_common_exit_title).setMessage("确定要退出系统吗？本次测试的数据还未保存，如果退出，数据会全部丢弃!");
            builder.setPositiveButton(R.string.base_common_yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.setNegativeButton(R.string.base_common_no, new NoOpClickListener());
            builder.show();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Takes the local service instance from the binder and initializes it before any connection
     * attempt.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        this.bleService = ((BleService.LocalBinder) service).getService();
        bleService.initialize();
    }

    /**
     * In state 6 saving is refused, and in state 5 the whole session is stored, with a photo
     * required when the app config demands one. In any other state the current minimum is recorded
     * as a point.
     */
    public void save(View v) {// 保存
        if (state == 6) {
            // 提示不能保存，请重新连接
            DialogHelper.showAlertMessage(this, "手机与楼板仪已断开，不能保存，请重新连接");
            return;
        } else if (state == 5) {
            if(AppApplication.getAppConfig().isAppMustPhoto()&&(photoPaths == null || photoPaths.size() == 0)){
                AppApplication.showToast("请拍摄照片再保存");
                showResultDialog();
                return;
            }
            saveToDatabase();
            resetMeasurement();
        } else {
            // 保存当前点测量结果
            fillStructure();
            // After the point takes minHd, minHd becomes 0. In automatic mode the next in-range
            // reading then finds minHd below 40 and replaces it, which starts a fresh minimum.
            LbyCeDianObject cd = new LbyCeDianObject();
            cd.setHd(minHd);
            minHd = 0;
            cd.setIndex(cdIndex);
            String cdbh = String.valueOf(cdIndex);
            // Point codes are zero-padded to three digits behind "M": point 7 becomes "M007" and
            // point 123 stays "M123".
            while (cdbh.length() < 3) {
                cdbh = "0" + cdbh;
            }
            cd.setCdbh("M" + cdbh);
            cd.setIndex(structure.getCds() + 1);
            structure.getCd().add(cd);
            setState(state);
            // The point counter advances with a beep. The save button stays off until a later
            // reading brings minHd back into range.
            if (cdIndex != 0) {
                playAlarm();
                ++cdIndex;
                bcButton.setEnabled(false);
            }
        }
    }

    @Override
    public int getStatusBarColor() {
        return R.color.black;
    }

    /**
     * Interpolates the offset linearly between two rows at the current reading. For rows {100, 5}
     * and {200, 15} the slope is 0.1 and the intercept is -5, so a reading of 150 gets an offset
     * of 10.
     */
    public final int interpolateHd(int[] min, int[] max) {
        // 按两段端点线性插值计算修正值
        return (int) (((double) (min[1] - max[1]) / (double) (min[0] - max[0])) * currentHd
                + (max[1] - max[0] * ((double) (min[1] - max[1]) / (double) (min[0] - max[0]))));
    }

    /**
     * Sets every button from state and mode. It is run by message 4 and by resetMeasurement, while
     * setState only adjusts the buttons for states 5 and 6.
     */
    public final void updateButtons() {
        boolean isRecording = state == 4;
        cyButton.setEnabled(true);
        cyButton.setText(isRecording ? "结束" : "采样");
        bcButton.setEnabled(isRecording);
        tcButton.setEnabled(!isRecording);
        tbButton.setEnabled(isRecording && "自动".equals(measureMode));
        pzButton.setEnabled(isRecording);
    }

    /**
     * Returns the highest stored member number for the commission plus one, zero-padded to three
     * digits. Stored "007" and "012" give "013", none gives "001", and 999 gives "1000".
     */
    public final String nextGjbh(String wtbh) {
        List<LbyZenleviaObject> list = DataManager.getInstance().findZenleviaList(wtbh);
        int max = 0;
        for (LbyZenleviaObject gjo : list) {
            // Every stored member number must parse as an integer, or Integer.parseInt throws.
            int t = Integer.parseInt(gjo.getGjbh());
            if (t > max) {
                max = t;
            }
        }
        max++;
        String sm = Integer.toString(max);
        while (sm.length() < 3) {
            sm = "0" + sm;
        }
        return sm;
    }

    /**
     * Looks up the fixed service UUID, then picks a writable and a notifying characteristic from
     * it. Failure posts message 8, a registered device posts 3, and any other device posts 10009.
     */
    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        BluetoothGattService service = gatt.getService(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"));
        if (service == null) {
            handler.obtainMessage(8).sendToTarget();
            return;
        }
        List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
        this.writeUuid = null;
        this.notifyUuid = null;
        // When several characteristics qualify, the last one in the list wins for each role.
        for (BluetoothGattCharacteristic c : characteristics) {
            int charaProp = c.getProperties();
            String uuid = c.getUuid().toString();
            System.out.println(uuid);
            if ((charaProp & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
                System.out.println("可读");
            }
            // 获得写UUID
            if ((charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0
                    || (charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {
                System.out.println("可写");
                this.writeUuid = uuid;
            }
            // 获得通知的UUID
            if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0
                    || (charaProp & BluetoothGattCharacteristic.PROPERTY_INDICATE) > 0) {
                System.out.println("可通知");
                this.notifyUuid = uuid;
            }
        }
        if (this.writeUuid == null || this.notifyUuid == null) {
            // 显示发现蓝牙服务失败!
            handler.obtainMessage(8).sendToTarget();
        } else {//有蓝牙服务
            BluetoothDevice device = gatt.getDevice();
            if (bleService.isRegistered(device)) {
                handler.obtainMessage(3).sendToTarget();
            } else {// 不是合法设备
                Message msg = handler.obtainMessage(10009);
                Bundle bundle = msg.getData();
                bundle.putString("device_name", device.getName());
                bundle.putString("device_address", device.getAddress());
                msg.sendToTarget();
            }
        }
    }

    public void quit(View v) {
        finish();
    }

    /**
     * Drops the running minimum, so the next in-range reading becomes the new valid thickness.
     */
    public void sync(View v) {// 测量重置
        minHd = Integer.MAX_VALUE;
    }

    /**
     * The tapped field's tag selects the option list. The chosen position is stored in gjlxIndex
     * and its text is written back into the field.
     */
    public void gjlx(View view) {
        DialogInterface.OnClickListener cdlxListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EditText tv = (EditText) view;
                gjlxIndex = which;
                tv.setText(typeOptions.get(view.getTag())[gjlxIndex]);
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle("请选择");
        // 获取选项
        String[] models = typeOptions.get(view.getTag());
        // 设置选项
        builder.setItems(models, cdlxListener).create().show();
    }

    /**
     * Opens the project picker with request code 100, and onActivityResult applies its result.
     */
    public void wtbh(View v) {
        GongchengActivity.startForResult(this, 100, "lby",true);
    }

    /**
     * Reads from structure, so it must follow fillStructure. The saved values become the defaults
     * that onCreate restores.
     */
    public final void savePreferences() {
        if (prefs == null) {
            prefs = getSharedPreferences("sysset", 0);
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("lby_gjmc", structure.getGjmc());
        editor.putString("lby_zxbw", structure.getZxbw());
        editor.putString("lby_wtbh", structure.getWtbh());
        editor.putString("lby_gcmc", structure.getGcmc());
        editor.putInt("lby_sjhd", structure.getSjhd());

        editor.putString("lby_zxbw", structure.getZxbw());
        editor.putString("lby_gjlx", structure.getGjlx());
        editor.putInt("lby_gjlx_index", gjlxIndex);
        editor.putString("lby_clfs", structure.getClfs());
        editor.putString("lby_scrq", structure.getScrq());

        editor.putString("lby_lh", structure.getLh());
        editor.putString("lby_lc", structure.getLc());
        editor.putString("lby_dyh", structure.getDyh());

        editor.apply();
    }

    /**
     * Stores the state and adjusts only the buttons that differ for states 5 and 6. In state 6 the
     * sample button becomes reconnect and quit becomes usable.
     */
    public void setState(int state) {

        this.state = state;
        switch (state) {
            case 5:
                // 已采样完成
                cyButton.setEnabled(false);
                tbButton.setEnabled(false);
                break;
            case 6:
                // 连接后断开
                cyButton.setText("重连");
                tcButton.setEnabled(true);
                break;
        }
    }

    /**
     * Summarises the evaluated session and offers save, photo and discard. Every path except photo
     * ends with resetMeasurement, and a photo re-shows this dialog through onActivityResult
     * because state is 5.
     */
    public final void showResultDialog() {
        String message = "本次拍摄了" + photoPaths.size() + "张照片，检测了" + structure.getCds() + "个测点，"
                + "其中最小厚度：" + structure.getZxhd() + "(mm)，最大厚度：" + structure.getZdhd() + "(mm)，  平均厚度：" + structure.getPjhd()
                + "(mm)，设计厚度：" + structure.getSjhd() + "(mm)，合格率：" + structure.getHgl();
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setCancelable(false);
        builder.setTitle("检测结论").setMessage(message);
        builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // When the config requires a photo and none was taken, the dialog is shown again
                // instead of saving.
                if(AppApplication.getAppConfig().isAppMustPhoto()&&(photoPaths == null || photoPaths.size() == 0)){
                    AppApplication.showToast("请拍摄照片再保存");
                    showResultDialog();
                    return;
                }
                saveToDatabase();
                resetMeasurement();
            }
        });
        if (photoPaths == null || photoPaths.size() < 3) {
            builder.setNeutralButton("拍照", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    photo(null);
                }
            });
        }
        builder.setNegativeButton("不保存", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                resetMeasurement();
            }
        });
        builder.show();
    }

    /**
     * Clears all session data and sets state 1 directly, then updateButtons rebuilds every button
     * for the idle state.
     */
    public void resetMeasurement() {
        structure = null;
        photoRemarks.clear();
        photoPaths.clear();
        minHd = Integer.MAX_VALUE;
        currentHd = 0;
        cdIndex = 1;
        positionX = 0;
        positionY = 0;
        this.state = 1;
        updateButtons();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.getMenuInflater().inflate(R.menu.lby_main_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar menu and the popup menu share one handler.
        return onMenuItemClick(item);
    }

    /**
     * Releases the player, unbinds the service and disconnects the link when the screen is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        unbindService(this);
        if (bleService != null) {
            bleService.disconnect();
        }
    }

    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        // Keeps the latest fix, which fillStructure writes into the record as JD and WD.
        this.longitude = location.getLongitude();
        this.latitude = location.getLatitude();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the default-define item acts. It asks for a password, and on a match it ends the
        // session, then opens LbyChuzhiActivity with request 1003 so its result rebuilds ranges.
        if (item.getItemId() != R.id.lby_user_define && item.getItemId() == R.id.lby_default_define) {
            View view = LayoutInflater.from(this).inflate(R.layout.passwd_dlg, null);
            final EditText passwordText = (EditText) view.findViewById(R.id.editText1);

            AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
            builder.setTitle("请输入密码").setView(view).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if ("666666".equals(passwordText.getText().toString())) {
                        Intent intent = new Intent();
                        disconnectAndReset(LbyCaiyangActivity.this);
                        resetMeasurement();
                        intent.putExtra("deviceAddress", deviceAddress);
                        intent.setClass(LbyCaiyangActivity.this, LbyChuzhiActivity.class);
                        startActivityForResult(intent, 1003);
                    } else {
                        DialogHelper.showAlertMessage(LbyCaiyangActivity.this, "密码错误！");
                    }
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).show();
        }
        return true;
    }

    /**
     * Asks for a fix every 10 seconds with GPS allowed. Results arrive in onLocationChanged.
     */
    public void requestLocation() {
        TencentLocationRequest request = TencentLocationRequest.create();
        request.setInterval(10 * 1000);
        request.setRequestLevel(0);
        request.setAllowGPS(true);
        request.setAllowDirection(false);
        locationManager.requestLocationUpdates(request, this);
    }

    @Override
    public synchronized void onPause() {
        // Stops location updates while the screen is paused. onResume restarts them for any state
        // other than 1.
        super.onPause();
        locationManager.removeUpdates(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (state != 1) {
            requestLocation();
        }

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        this.bleService = null;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {

    }

    /**
     * Request code 3 returns the remark and path. A fourth photo is refused with a message.
     */
    public void photo(View v) {
        if (photoPaths.size() < 3) {
            Intent intent = new Intent();
            intent.setClass(this, PhotoActivity_Landscape.class);
            startActivityForResult(intent, 3);
        } else {
            DialogHelper.showAlertMessage(this, "最多只能拍三张图片！");
        }
    }
}
