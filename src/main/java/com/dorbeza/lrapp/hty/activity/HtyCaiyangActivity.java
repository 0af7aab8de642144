/*
 * Runs one rebound-hammer measurement session: it connects to a Bluetooth hammer, receives each
 * reading as a handler message, files the readings into groups per ceiqu, and keeps a live preview
 * of average and strength. Connection, reading and save-completion events all arrive as Message
 * codes in handleMessage on the main thread. That method drives the state, mode, ceiquIndex and
 * measuredCount fields that the rest of the class reads. The zenlevia record and its ceiqu rows
 * are inserted with the first accepted reading and updated after each later one, so a session can
 * be resumed from the stored record passed in the intent. Saving runs on a worker thread that
 * derives carbonation depth, rebound averages, ultrasonic speeds, strengths and the conclusion,
 * writes everything, then posts message 1 back. Carbonation depths are typed on an on-screen
 * keyboard overlay and cached as JSON in settings.
 */
package com.dorbeza.lrapp.hty.activity;

import app.format.ApiService;
import app.format.DataManager;

import app.keys.KeyGroup;
import app.keys.KeyGroupFactory;
import app.keys.KeyItem;
import app.keys.RequestQueue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import app.base.BaseActivity;
import app.bluetooth.BleGattClient;
import app.bluetooth.BluetoothTransport;
import app.bluetooth.SerialBluetoothManager;
import app.calc.StrengthCalculator;
import app.config.HtyConfigManager;
import app.hty.dao.DatabaseHelper;
import app.hty.dao.ZenleviaDao;
import app.hty.dao.MeasureThread;
import app.hty.ui.ChartUpdateRunnable;
import app.hty.ui.NextTestRunnable;
import app.hty.ui.ResetClickListener;
import app.hty.ui.ThsdGridAdapter;
import app.keyboard.event.KeyboardListener;
import app.log.UserActionLog;
import app.session.ActivityUtils;
import app.session.AppApplication;
import app.session.UploadThread;
import app.session.UserSession;
import app.shape.QuxianRepository;
import app.sound.SoundManager;
import app.sound.SoundPlayTask;
import app.sound.StorageUtil;
import app.update.DialogHelper;
import app.util.DateUtil;

import butterknife.BindView;

import com.langrui.pms.R;
import com.dorbeza.keyboard.view.KeyboardView;
import com.dorbeza.lrapp.base.activity.DeviceListActivity;
import com.dorbeza.lrapp.base.activity.PhotoActivity_Landscape;
import com.dorbeza.lrapp.base.common.XlLayout;
import com.dorbeza.lrapp.common.object.Gongcheng;
import com.dorbeza.lrapp.common.object.Shiyan;
import com.dorbeza.lrapp.hty.object.CeiquObject;
import com.dorbeza.lrapp.hty.object.ChaoShengObject;
import com.dorbeza.lrapp.hty.object.ZenleviaObject;
import com.dorbeza.lrapp.hty.object.ModelObject;
import com.dorbeza.lrapp.hty.object.QuxianObject;
import com.dorbeza.lrapp.hty.object.ThsdEntity;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects rebound readings from a Bluetooth hammer into groups per ceiqu, stores the zenlevia and
 * its ceiqu as readings arrive, and computes strength, carbonation depth and ultrasonic speed on
 * save.
 */
public class HtyCaiyangActivity extends BaseActivity implements DrawerLayout.DrawerListener, View.OnFocusChangeListener,
        TencentLocationListener, Handler.Callback {
    /**
     * Used as the log tag when the user refuses to enable Bluetooth.
     */
    public static final String CLASS_NAME = HtyCaiyangActivity.class.getName();
    /**
     * Upper bound of accepted readings, inclusive: with the default 92, a reading of 92 is kept
     * and 93 is dropped with a toast. Both onCreate paths load it from settings.
     */
    public int htzMax;
    public double defaultThsd;
    /**
     * Session state: onCreate and onDeviceDisconnected set 1, and message 4 sets 4 once the hammer
     * answers. Any value other than 1 makes the back key ask before discarding, and
     * discardAndFinish releases the device only at 4.
     */
    public int state;
    /**
     * Readings per group: the selected curve's cds, halved when the impact method index is not 0,
     * so cds 16 gives 16 or 8. It is recomputed when the drawer closes, because the curve or the
     * method can change there.
     */
    public int groupSize;
    /**
     * Last device picked. caiyang reuses it to reconnect without the picker, and a failed
     * connection clears it.
     */
    public BluetoothDevice device;
    public Gongcheng gongcheng;
    /**
     * connectDevice creates it lazily according to device type. releaseDevice and onDestroy set it
     * to null, so a later connect builds a fresh one.
     */
    public BluetoothTransport connection;
    /**
     * Reads from the connection and reports back through handler. It is started on connection
     * state 3 and cancelled in releaseDevice.
     */
    public MeasureThread measureThread;
    public TencentLocationManager locationManager;
    /**
     * Key groups for the depth overlay. Group 0 holds the fraction keys, which setGroupEnabled
     * always toggles opposite to the other groups.
     */
    public RequestQueue thsdGroups;
    /**
     * Set while the depth overlay is attached to the decor view and cleared by the keyboard's
     * onClose. onKeyDown checks it to swallow the back key.
     */
    public ViewGroup thsdDialogView;
    /**
     * Built in onCreate with this activity as callback, so connection, measuring and save threads
     * all funnel their events into handleMessage on the main thread.
     */
    public Handler handler;
    /**
     * Set once the last group of the last pass completes, or when a resumed zenlevia is already
     * complete. Later readings then only raise a toast asking the user to save.
     */
    public boolean finished;
    @BindView(R.id.bsfs_layout)
    public XlLayout bsfsLayout;
    @BindView(R.id.lby_caiyang_button)
    public Button button_caiyang;
    @BindView(R.id.button_paizhao)
    public Button button_paizhao;
    @BindView(R.id.hty_caiyang_button_save)
    public Button button_save;
    @BindView(R.id.hty_caiyang_chart)
    public HtyChartView chartView;
    @BindView(R.id.hty_caiyang_dqcq)
    public EditText dqcq;
    @BindView(R.id.hty_caiyang_gjbh)
    public EditText gjbh;
    @BindView(R.id.hty_caiyang_gjmc)
    public EditText gjmc;
    @BindView(R.id.jcjd_layout)
    public XlLayout jcjdLayout;
    @BindView(R.id.jcm_layout)
    public XlLayout jcmLayout;
    @BindView(R.id.hty_caiyang_cqgs)
    public EditText mCqgs;
    @BindView(R.id.hty_caiyang_pjz)
    public EditText pjz;
    @BindView(R.id.hty_caiyang_qdz)
    public EditText qdz;
    @BindView(R.id.hty_caiyang_button_thsd)
    public TextView thsdEditText;
    /**
     * Lower bound of accepted readings, inclusive: with the default 10, a reading of 9 is dropped
     * and 10 is kept.
     */
    public int htzMin;
    @BindView(R.id.hty_caiyang_zdz)
    public EditText zdz;
    @BindView(R.id.hty_caiyang_zxz)
    public EditText zxz;
    public HtyCaiyangNavigationFragment navigationFragment = null;
    /**
     * One entry per ceiqu, each holding up to four depths. It stays null until depths are loaded
     * from the cache or the overlay opens. fillThsd reads it by ceiqushu index.
     */
    public List<ThsdEntity> thsdEntities = null;
    /**
     * Parallel to photoPaths: index i holds the remark for photo i. paizhao refuses a fourth
     * photo, and onCreate restores at most three.
     */
    public List<String> photoRemarks = null;
    public List<String> photoPaths = null;
    /**
     * Number of ceiqu planned, last parsed from the count field. getCeiquCount refreshes it, and
     * caiyang caps it at 100.
     */
    public int ceiquCount = 0;
    /**
     * One slot shared by the connecting, start-reply and saving dialogs. Each step dismisses what
     * is there before it puts in a new dialog.
     */
    public Dialog progressDialog5 = null;
    public MediaPlayer mediaPlayer = null;
    /**
     * In a new session this stays null until the first accepted reading inserts it. When resuming,
     * it is set from the intent.
     */
    public ZenleviaObject zenlevia = null;
    public CeiquObject currentCeiqu = null;
    /**
     * Index of the next reading slot in currentCeiqu; after the increment, it is the number of
     * readings taken. It runs across both passes, so in mode 2 it restarts at 8 rather than 0.
     */
    public int measuredCount = 0;
    public double longitude = 0.0;
    public double latitude = 0.0;
    public String deviceName = null;
    public String deviceAddress = null;
    public BluetoothAdapter bluetoothAdapter = null;
    public boolean voiceEnabled = false;
    /**
     * 1 during the first pass over all ceiqu. 2 during the second pass, which fills slots 8 to 15
     * of each ceiqu when groups are 8 long.
     */
    public int mode = 1;
    /**
     * Zero-based index of the ceiqu being measured. The user sees it plus one: index 0 shows 当前测区
     * 01.
     */
    public int ceiquIndex = 0;
    /**
     * Set when the current group completes. Readings that arrive while it is true are dropped by
     * handleMessage without any message.
     */
    public boolean groupFinished = false;
    /**
     * Scratch ceiqu used only for the live preview in updateSummary. It is never added to the
     * zenlevia in this class.
     */
    public CeiquObject summaryCeiqu = new CeiquObject();

    /**
     * Drops the cached depths and deletes the zenlevia and its ceiqu rows, so a discarded
     * measurement leaves no record. The device is released only during a live session (state 4).
     */
    public static void discardAndFinish(HtyCaiyangActivity activity) {
        // Clearing the cached depth list keeps the next onCreate from loading depths that belong
        // to this discarded session.
        AppApplication.removeSetting("hty_cache_key_thsd_set");
        AppApplication.removeSetting("hty_cache_key_thsd_array");
        // A resumed zenlevia has an id too. Discarding a resumed session therefore deletes the
        // stored record, including the readings from earlier sessions, not just the new ones.
        if (activity.zenlevia != null && activity.zenlevia.getId() != null) {
            ZenleviaDao.getInstance().deleteById(activity.zenlevia.getId());
            ApiService.getInstance().deleteByZenleviaId(activity.zenlevia.getId());
        }
        if (activity.state == 4) {
            activity.releaseDevice();
        }
        activity.finish();
    }

    /**
     * Start button handler. It validates the number and count fields and caches the form. It then
     * reconnects the remembered device, or goes through Bluetooth enabling (request 2) or the
     * device picker (request 1), whose results continue in onActivityResult.
     */
    public void caiyang(View view) {
        if (DateUtil.isBlank(gjbh.getText().toString())) {
            DialogHelper.showAlertMessage(this, "请输入构件编号");
        } else if (DateUtil.isBlank(mCqgs.getText().toString())) {
            DialogHelper.showAlertMessage(this, "请输入测区个数");
        } else {
            String s = mCqgs.getText().toString();
            ceiquCount = Integer.parseInt(s);
            // Counts above 100 are capped and written back: 150 becomes 100 in both the field and
            // ceiquCount.
            if (ceiquCount > 100) {
                ceiquCount = 100;
                mCqgs.setText(String.valueOf(100));
            }
            // The form is cached before connecting, so the next session prefills from it even if
            // the connection then fails.
            saveCache();
            if (device != null) {
                connectDevice(device);
            } else {
                // A device with no Bluetooth adapter cannot run a session, so the activity closes.
                if (bluetoothAdapter == null) {
                    bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (bluetoothAdapter == null) {
                        Toast.makeText(this, "蓝牙不可用", Toast.LENGTH_LONG).show();
                        this.finish();
                        return;
                    }
                }
                Intent intent;
                int requestCode;
                if (!bluetoothAdapter.isEnabled()) {
                    intent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
                    requestCode = 2;
                } else {
                    intent = new Intent(this, DeviceListActivity.class);
                    // The last device that answered (stored in message 4) is passed to the picker
                    // only when its address is known.
                    String deviceBh = AppApplication.getStringSetting("hty_cache_key_htybh", "");
                    String deviceMac = AppApplication.getStringSetting("hty_cache_key_htymac", "");
                    if (DateUtil.isNotEmpty(deviceMac)) {
                        intent.putExtra("last_device_bh", deviceBh);
                        intent.putExtra("last_device_mac", deviceMac);
                    }
                    requestCode = 1;
                }
                startActivityForResult(intent, requestCode);
            }
        }
    }

    /**
     * Every session event arrives here: readings (0), save done (1), device answered (4),
     * disconnect (6), waiting for the start reply (7), connection state (10000), device identity
     * (10004), and two device-check alerts (10009, 10010). It returns true for every message, so
     * the Handler treats each one as handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // rebound value received from the device
            case 0: {
                // The reading comes in the message bundle under htz. A missing key reads as 0,
                // which any htzMin above 0 rejects.
                int htz = msg.getData().getInt("htz", 0);
                // Each digit is spoken 500 ms apart: 35 queues digit 0 at 0 ms and digit 1 at 500
                // ms. Speech happens before the range and state checks, so rejected readings and
                // readings after the end are spoken too.
                if (voiceEnabled) {
                    SoundManager soundManager = SoundManager.manager;
                    String digits = String.valueOf(htz);
                    for (int i = 0; i < digits.length(); i++) {
                        soundManager.handler.postDelayed(new SoundPlayTask(soundManager, digits, i), i * 500);
                    }
                }
                synchronized (this) {
                    if (finished) {
                        AppApplication.showToast("构件已结束，请保存");
                    } else if (!groupFinished) {
                        if (htz < htzMin) {
                            String info = "回弹值：" + htz + "，小于回弹最小值：" + htzMin + "，舍弃";
                            Toast.makeText(getApplicationContext(), info, Toast.LENGTH_SHORT).show();
                        } else if (htz <= htzMax) {
                            // The first accepted reading creates and inserts the zenlevia and its
                            // first ceiqu, so both have ids before the updates below run. Rejected
                            // readings never create a record.
                            if (zenlevia == null) {
                                zenlevia = new ZenleviaObject();
                                zenlevia.setBianhao(gjbh.getText().toString());
                                zenlevia.setCeiquObjects(new ArrayList<>());
                                fillZenleviaFields(zenlevia);
                                zenlevia.setFsbz(2);
                                ZenleviaDao.getInstance().insert(zenlevia);
                                this.currentCeiqu = new CeiquObject();
                                this.currentCeiqu.setZenleviaId(zenlevia.getId());
                                fillThsd(currentCeiqu);
                                ApiService.getInstance().insert(currentCeiqu);
                            }
                            // The reading goes into slot measuredCount before the counter
                            // advances. The first reading of a ceiqu lands in slot 0; the first
                            // reading of a second pass lands in slot 8.
                            currentCeiqu.setValue(measuredCount, Integer.valueOf(htz));
                            chartView.setHtz(htz);
                            chartView.invalidate();
                            // The preview, the cache and the current-ceiqu label are refreshed
                            // with the new reading already in place.
                            updateSummary(currentCeiqu);
                            saveCache();
                            dqcq.setText(String.format(Locale.getDefault(), "当前测区 %02d", (ceiquIndex + 1)));
                            measuredCount = measuredCount + 1;
                            // Depths and form fields are copied again after every accepted
                            // reading, so both database rows follow the latest form and depth
                            // list.
                            fillThsd(currentCeiqu);
                            fillZenleviaFields(zenlevia);
                            ZenleviaDao.getInstance().update(zenlevia);
                            ApiService.getInstance().update(currentCeiqu);
                            // With groupSize 16, the group ends when measuredCount reaches 16.
                            // With groupSize 8 it ends at 8 in mode 1 and at 16 in mode 2, because
                            // the second pass restarted the counter at 8.
                            if (measuredCount % groupSize == 0) {
                                // In mode 2 the ceiqu was taken from the list itself, so adding it
                                // again would put it in the list twice.
                                if (mode != 2) {
                                    zenlevia.getCeiquObjects().add(currentCeiqu);
                                }
                                // getCeiquCount() re-reads the count field, so editing that field
                                // during measurement moves the point at which the zenlevia ends.
                                if (getCeiquCount() == ceiquIndex + 1) {
                                    if (mediaPlayer != null)
                                        mediaPlayer.release();
                                    mediaPlayer = MediaPlayer.create(HtyCaiyangActivity.this, R.raw.allfinish);
                                    mediaPlayer.start();
                                    groupFinished = true;
                                    // Only an 8-reading group in mode 1 gets a second pass over
                                    // all ceiqu. In mode 2, or with any other group size,
                                    // finishing the last ceiqu ends the whole zenlevia and enables
                                    // saving.
                                    if (groupSize == 8 && mode == 1) {
                                        mode = 2;
                                        // The second pass restarts at the first ceiqu with slot 8,
                                        // so each ceiqu ends with 16 readings, 8 from each pass.
                                        ceiquIndex = 0;
                                        measuredCount = 8;
                                        currentCeiqu = zenlevia.getCeiquObjects().get(ceiquIndex);
                                        handler.postDelayed(new ChartUpdateRunnable(this), 1000L);
                                    } else {
                                        finished = true;
                                        AppApplication.showToast("构件结束，请测量碳化");
                                        button_save.setEnabled(true);
                                    }
                                } else {
                                    // Not the last ceiqu: the group-finished sound plays and
                                    // NextTestRunnable is posted one second later. Readings stay
                                    // ignored until groupFinished is cleared.
                                    groupFinished = true;
                                    if (mediaPlayer != null)
                                        mediaPlayer.release();
                                    mediaPlayer = MediaPlayer.create(HtyCaiyangActivity.this, R.raw.finish);
                                    mediaPlayer.start();
                                    handler.postDelayed(new NextTestRunnable(this), 1000L);
                                }
                            }
                        } else {
                            String info = "回弹值：" + htz + "，大于回弹最大值：" + htzMax + "，舍弃";
                            Toast.makeText(getApplicationContext(), info, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            }
            // saving finished
            case 1: {
                // Save finished on the worker thread. Disabling the save button before the summary
                // keeps a second save from starting, and the summary reads the values the worker
                // wrote into zenlevia.
                this.button_save.setEnabled(false);
                DialogHelper.dismissDialog(this.progressDialog5);
                this.progressDialog5 = null;
                StringBuilder message = new StringBuilder("本次共检测了")
                        .append(this.zenlevia.getCeiquObjects().size()).append("个测区，拍摄了")
                        .append(this.photoPaths.size()).append("张照片\n")
                        .append("最小值：").append(this.zenlevia.getZuixiaozhi()).append("  平均值：" + this.zenlevia.getPingjunzhi()).append("\n")
                        .append("标准差：").append(this.zenlevia.getBiaozhuncha()).append("  推定值：").append(this.zenlevia.getTuidingzhi()).append("\n")
                        .append("强度结论：").append(this.zenlevia.getQiangdujielun());

                AlertDialog.Builder builder = new AlertDialog.Builder(this, 3);
                builder.setTitle("保存成功").setMessage(message.toString());
                builder.setCancelable(false);
                // The result dialog cannot be cancelled, so confirming it through
                // ResetClickListener is the only way out.
                builder.setPositiveButton("确定", new ResetClickListener(this));
                builder.show();
                break;
            }
            // device answered, measuring can start
            case 4: {
                // The hammer replied. The device is remembered for the picker in caiyang, state 4
                // turns on the back-key confirmation, and the start button stays locked until
                // onDeviceDisconnected enables it again.
                DialogHelper.dismissDialog(this.progressDialog5);
                Toast.makeText(this, "回弹仪联机成功，请开始采样", Toast.LENGTH_LONG).show();
                AppApplication.putStringSetting("hty_cache_key_htybh", deviceName);
                AppApplication.putStringSetting("hty_cache_key_htymac", deviceAddress);
                this.state = 4;
                this.button_caiyang.setEnabled(false);
                // Location updates start only here, every 10 seconds. onPause removes them and
                // nothing else in this class requests them again, so after a pause the session
                // keeps the last coordinates.
                TencentLocationRequest request = TencentLocationRequest.create();
                request.setInterval(10000L);
                request.setRequestLevel(0);
                request.setAllowGPS(true);
                request.setAllowDirection(false);
                this.locationManager.requestLocationUpdates(request, this);
                break;
            }
            case 6:
                onDeviceDisconnected();
                break;
            case 7:
                DialogHelper.dismissDialog(this.progressDialog5);
                // Cancelling this wait stops the measuring thread and closes the connection
                // through releaseDevice.
                this.progressDialog5 = DialogHelper.showCancelableWaitingDialog(this, "正在发送开始指令...", dialog -> {
                    UserActionLog.getInstance().record("用户取消了回弹仪回复等待");
                    HtyCaiyangActivity.this.releaseDevice();
                });
                break;
            // connection state changed
            case 10000: {
                int arg1 = msg.arg1;
                // arg1 2 opens the connecting dialog. 4 reports failure and forgets the device, so
                // the next start goes through the picker. 3 checks the curve against the device
                // and starts measuring. 5 is handled like message 6.
                if (arg1 == 2) {
                    this.progressDialog5 = DialogHelper.showWaitingDialogWithFlag(this, "正在连接回弹仪...", false);
                } else if (arg1 == 4) {
                    DialogHelper.dismissDialog(this.progressDialog5);
                    DialogHelper.showAlertMessage(this, "回弹仪连接失败");
                    this.device = null;
                } else if (arg1 == 3) {
                    DialogHelper.dismissDialog(this.progressDialog5);
                    // The curve is read once before the checks, so every check compares against
                    // the curve that was selected when the message arrived, not one switched by an
                    // earlier check.
                    QuxianObject quxian = this.navigationFragment.getSelectedQuxian();
                    if (StrengthCalculator.isHt450Device(deviceName) && !quxian.getCode().startsWith("450")) {
                        this.navigationFragment.selectQuxianByCode("450,001");
                        AppApplication.showToast("检测依据与回弹仪不匹配，已自动修改为450高强国标统一曲线");
                    }
                    if (StrengthCalculator.isHt550Device(deviceName) && !quxian.getCode().startsWith("550")) {
                        this.navigationFragment.selectQuxianByCode("550,001");
                        AppApplication.showToast("检测依据与回弹仪不匹配，已自动修改为550高强国标统一曲线");
                    }
                    // Device names starting with HC accept only curve codes starting with 0, 11111
                    // or 22222. Any other code is replaced by 000.
                    if ((DateUtil.isBlank(deviceName) ? false : deviceName.startsWith("HC")) && !quxian.getCode().startsWith("0") && !quxian.getCode().startsWith("11111") && !quxian.getCode().startsWith("22222")) {
                        this.navigationFragment.selectQuxianByCode("000");
                        AppApplication.showToast("检测依据与回弹仪不匹配，已自动修改为国家统一曲线");
                    }
                    // The measuring thread shares the connection and reports readings and replies
                    // back through the same handler.
                    this.measureThread = new MeasureThread(this.connection, this.handler);
                    this.measureThread.start();
                } else if (arg1 == 5) {
                    this.onDeviceDisconnected();
                }
                break;
            }
            case 10004: {
                Bundle data = msg.getData();
                // These are written into the zenlevia by fillZenleviaFields and saved as the last
                // device once it answers.
                deviceName = data.getString("device_name");
                deviceAddress = data.getString("device_address");
                break;
            }
            // device is not registered
            case 10009: {
                String name = msg.getData().getString("device_name");
                String address = msg.getData().getString("device_address");
                // The alert shows the setting_dwdm preference together with the device name and
                // address.
                String dwdm = PreferenceManager.getDefaultSharedPreferences(AppApplication.getInstance())
                        .getString("setting_dwdm", "");
                DialogHelper.dismissDialog(this.progressDialog5);
                DialogHelper.showAlertMessage(this, "回弹仪(" + dwdm + "," + name + "," + address
                        + ")未注册，请确认使用的是示例厂商出品的仪器");
                break;
            }
            case 10010:
                DialogHelper.dismissDialog(this.progressDialog5);
                DialogHelper.showAlertMessage(this, "请检查并打开无线网络，请确认使用的为示例厂商出品的回弹仪。");
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Only a device typed as classic uses the serial transport; LE, dual-mode and unknown types
     * all take the GATT client. An existing connection is reused whatever the new device's type.
     */
    public final void connectDevice(BluetoothDevice device) {
        if (connection == null) {
            if (device.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC) {
                connection = SerialBluetoothManager.create(true);
            } else {
                connection = BleGattClient.create(true);
            }
        }
        // The handler is set before connect, so the first state change already reaches
        // handleMessage.
        connection.setHandler(handler);
        connection.connect(device);
    }

    /**
     * Suggests the next number for a new zenlevia under the given entrust number, starting from
     * the most recent row (highest id) with the same gjh.
     */
    public final String nextZenleviaNumber(String weituobianhao) {
        new ArrayList<>();
        Cursor cursor = DatabaseHelper.getInstance().getReadableDatabase()
                .query("hty_zenlevia", new String[]{"GJBH"}, "gjh=?", new String[]{weituobianhao}, null, null, "id desc", "1");
        String lastNumber;
        if (cursor.moveToNext()) {
            lastNumber = cursor.getString(cursor.getColumnIndex("GJBH"));
        } else {
            lastNumber = null;
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        // With no earlier row, or a blank number, the sequence starts at 001.
        if (DateUtil.isBlank(lastNumber)) {
            return "001";
        }
        // Split off the trailing digits and increment them, keeping their width
        int i;
        // Walks back over the characters '0' to '9'; the first other character ends the digit run.
        for (i = lastNumber.length() - 1; i >= 0; i--) {
            char c = lastNumber.charAt(i);
            if (c <= '/' || c >= ':') {
                break;
            }
        }
        int digitsStart = i + 1;
        String prefix = lastNumber.substring(0, digitsStart);
        String digits = lastNumber.substring(digitsStart);
        // A number with no trailing digits gets 0 as its digit run: A becomes A1, with width 1.
        if (digits.length() == 0) {
            digits = "0";
        }
        int next = Integer.parseInt(digits) + 1;
        // Zero padding keeps the width, but the width can grow: ABC009 gives ABC010, and 999 gives
        // 1000.
        return String.format(prefix + "%0" + digits.length() + "d", Integer.valueOf(next));
    }

    /**
     * Copies the whole form into the zenlevia on every call. The test time is stamped with the
     * current time, so the last call decides the stored time. The test item applies only when its
     * index is within the list.
     */
    public final void fillZenleviaFields(ZenleviaObject zenleviaObject) {
        zenleviaObject.setBianhao(gjbh.getText().toString());
        zenleviaObject.setWeituobianhao(gongcheng.getWtbh());
        zenleviaObject.setGcid(gongcheng.getId());
        HtyCaiyangNavigationFragment fragment = this.navigationFragment;
        // The inspection item index selects a Shiyan from the project. A null or out-of-range
        // index leaves syid, jcxm and sybh as they were.
        Integer xlValue = fragment.inspectionItemLayout.getXLValue();
        Shiyan shiyan;
        if (xlValue != null && fragment.project.getShiyans() != null && fragment.project.getShiyans().size() > xlValue.intValue()) {
            shiyan = fragment.project.getShiyans().get(xlValue);
        } else {
            shiyan = null;
        }
        if (shiyan != null) {
            zenleviaObject.setSyid(shiyan.getSyid());
            zenleviaObject.setJcxm(shiyan.getJcxm());
            zenleviaObject.setSybh(shiyan.getSybh());
        }
        zenleviaObject.setGongchengmingcheng(navigationFragment.projectNameInput.getText().toString());
        zenleviaObject.setCeimianzhuangtai2(navigationFragment.testEnvLayout.getXLValue());
        zenleviaObject.setCeimianzhuangtai3(navigationFragment.testEnvLayoutSecond.getXLValue());
        zenleviaObject.setHtyBianhao(deviceName);
        zenleviaObject.setHtyMac(deviceAddress);
        zenleviaObject.setHtyXinghao(null);
        zenleviaObject.setMingcheng(gjmc.getText().toString());
        zenleviaObject.setCeimianzhuangtai1(jcmLayout.getXLValue());
        zenleviaObject.setCeishijiaodu(jcjdLayout.getXLValue());
        zenleviaObject.setShifobensong(bsfsLayout.getXLValue());
        zenleviaObject.setTjfs(navigationFragment.getImpactMethodIndex());
        zenleviaObject.setJianceibuwei(navigationFragment.componentPartLayout.getXLName());
        zenleviaObject.setCustModelValue(navigationFragment.buildFormJson().toString());
        zenleviaObject.setTongshejidengji(navigationFragment.designStrengthLayout.getXLName());
        zenleviaObject.setLdjl(navigationFragment.conclusionView.getText().toString());
        // An empty ldz field leaves the stored ldz unchanged instead of clearing it.
        String ldzText = navigationFragment.ldzInput.getText().toString();
        if (DateUtil.isNotEmpty(ldzText)) {
            zenleviaObject.setLdz(Integer.parseInt(ldzText));
        }
        zenleviaObject.setJiaozhuriqi(navigationFragment.buildDateView.getText().toString());
        SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());//设置日期格式
        zenleviaObject.setJianceishijian(df2.format(new Date()));
        // With no curve selected, the three curve fields keep their earlier values.
        QuxianObject quxian = navigationFragment.getSelectedQuxian();
        if (quxian != null) {
            zenleviaObject.setCeiqiangquxianbianhao(quxian.getCode());
            zenleviaObject.setCeiqiangquxianid(quxian.getId());
            zenleviaObject.setQuxianmc(quxian.getQuxiangmingcheng());
        }
        // The coordinates stay 0.0 until the first location update, unless they were taken from a
        // resumed zenlevia.
        zenleviaObject.setJd(longitude);
        zenleviaObject.setWd(latitude);
        int userId;
        // Without a logged-in session, the ids fall back to stored settings, or to 0 when those
        // are absent.
        if (UserSession.getUser() != null) {
            zenleviaObject.setCustomId((int) UserSession.getUser().getCustomId());
            userId = (int) UserSession.getUser().getUserId();
        } else {
            zenleviaObject.setCustomId(AppApplication.getIntSetting("PM_CUSTOMID", 0));
            userId = AppApplication.getIntSetting("PM_USERID", 0);
        }
        zenleviaObject.setUserId(userId);
        zenleviaObject.setAppversion(AppApplication.getVersionName());
    }

    /**
     * Sets up either a resumed session (zenlevia in the intent) or a new one, then wires the
     * navigation fragment and computes groupSize. Both paths leave state at 1, so the back key
     * leaves without asking until a device answers.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hty_caiyang_main);
        // The handler must exist before anything can post to it. Connections created later receive
        // it through connectDevice.
        handler = new Handler(this);
        // Read preference to see whether to enable speech
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        voiceEnabled = defaultSharedPreferences.getBoolean("setting_yybb", false);
        // Initialize the SoundManager only if speech is enabled
        if (voiceEnabled && SoundManager.manager == null) {
            synchronized (SoundManager.class) {
                if (SoundManager.manager == null) {
                    SoundManager.manager = new SoundManager(this);
                }
            }
        }
        Intent intent = this.getIntent();
        this.zenlevia = (ZenleviaObject) intent.getSerializableExtra("zenlevia");
        this.navigationFragment = (HtyCaiyangNavigationFragment) this.getSupportFragmentManager()
                .findFragmentById(R.id.hty_caiyang_navigation_drawer);
        DrawerLayout mDrawerLayout = findViewById(R.id.hty_caiyang_drawer_layout);
        mDrawerLayout.addDrawerListener(this);
        this.locationManager = TencentLocationManager.getInstance(this);
        this.mCqgs.setOnFocusChangeListener(this);
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        String htzgsfString = defaultPrefs.getString("setting_hty_jsff", "1");
        // The setting is stored as a string, and only the value 1 turns the htzgsf flag on.
        HtyConfigManager.getInstance().getConfig().setHtzgsf("1".equals(htzgsfString));
        this.measuredCount = 0;
        if (this.zenlevia != null) {
            state = 1;
            // Loads back the project and test item that the new-session path saved with
            // ActivityUtils. A saved test item replaces the project's test list with that single
            // item.
            this.gongcheng = ActivityUtils.loadObject(HtyCaiyangActivity.this, Gongcheng.class);
            Shiyan shiyan = ActivityUtils.loadObject(HtyCaiyangActivity.this, Shiyan.class);
            if (shiyan != null) {
                List<Shiyan> shiyans = Collections.singletonList(shiyan);
                this.gongcheng.setShiyans(shiyans);
            }
            // Device and location come from the stored zenlevia, so fillZenleviaFields does not
            // overwrite them with nulls or zeros before a device answers again.
            deviceName = this.zenlevia.getHtyBianhao();
            deviceAddress = this.zenlevia.getHtyMac();
            longitude = this.zenlevia.getJd();
            latitude = this.zenlevia.getWd();
            this.navigationFragment.entrustNoInput.setText(this.zenlevia.getWeituobianhao());
            this.navigationFragment.projectNameInput.setText(this.zenlevia.getGongchengmingcheng());
            this.gjbh.setText(this.zenlevia.getBianhao());
            this.gjmc.setText(this.zenlevia.getMingcheng());
            this.htzMin = AppApplication.getIntSetting("hty_cache_key_htz_min", 10);
            this.htzMax = AppApplication.getIntSetting("hty_cache_key_htz_max", 92);
            this.defaultThsd = AppApplication.getPrefs().getFloat("hty_cache_key_thsd", 0.0F);
            this.thsdEditText.setText("默认:" + this.defaultThsd);
            String[] jcmArray = this.getResources().getStringArray(R.array.jcm);
            Integer ceimianzhuangtai1 = this.zenlevia.getCeimianzhuangtai1();
            this.jcmLayout.setup(jcmArray, ceimianzhuangtai1, "检测面");

            String[] jcjdArray = this.getResources().getStringArray(R.array.csjd);
            Integer ceishijiaodu = this.zenlevia.getCeishijiaodu();
            this.jcjdLayout.setup(jcjdArray, ceishijiaodu, "检测角度");

            String[] bsfsArray = this.getResources().getStringArray(R.array.bsfs);
            Integer shifobensong = this.zenlevia.getShifobensong();
            this.bsfsLayout.setup(bsfsArray, shifobensong, "泵送方式");

            this.zdz.setText(AppApplication.getStringSetting("hty_cache_key_zdz", "--"));
            this.zxz.setText(AppApplication.getStringSetting("hty_cache_key_zxz", "--"));
            this.pjz.setText(AppApplication.getStringSetting("hty_cache_key_pjz", "--"));
            this.qdz.setText(AppApplication.getStringSetting("hty_cache_key_qdz", "--"));
            // The count comes from settings rather than from the zenlevia, so it reflects the last
            // value written by saveCache.
            this.ceiquCount = AppApplication.getIntSetting("hty_cache_key_cqgs", 10);
            this.mCqgs.setText(String.valueOf(ceiquCount));
            // ceiquIndex is set so the display shows ceiqushu: ceiqushu 3 gives index 2 and 当前测区
            // 03.
            ceiquIndex = this.zenlevia.getCeiqushu() - 1;
            this.dqcq.setText(String.format("当前测区 %02d", ceiquIndex + 1));

            // The last ceiqu is taken out of the list to become current, so it is not saved twice.
            // It is added back when its group completes in handleMessage, or below if the zenlevia
            // is already finished.
            this.currentCeiqu = this.zenlevia.getCeiquObjects().remove(this.zenlevia.getCeiqushu() - 1);
            measuredCount = 0;
            // Counts readings up to the first null or zero slot and replays them into the chart.
            // For 30, 31, 0, ... this gives measuredCount 2, so the next reading goes into slot 2.
            for (Number htz : this.currentCeiqu.getValue()) {
                if (htz == null)
                    break;
                int htzValue = htz.intValue();
                if (htzValue == 0)
                    break;
                measuredCount = measuredCount + 1;
                chartView.setHtz(htzValue);
            }
            // Restores the depths cached by the overlay's onClose. A key missing from the JSON
            // leaves that depth unset.
            String json = AppApplication.getStringSetting("hty_cache_key_thsd_array", "");
            if (DateUtil.isNotEmpty(json)) {
                this.thsdEntities = new ArrayList<ThsdEntity>();
                try {
                    JSONArray jsonArray = new JSONArray(json);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonArrayJSONObject = jsonArray.getJSONObject(i);
                        ThsdEntity thsdEntity = new ThsdEntity();
                        if (jsonArrayJSONObject.has("thsd1"))
                            thsdEntity.setThs1(jsonArrayJSONObject.optDouble("thsd1"));
                        if (jsonArrayJSONObject.has("thsd2"))
                            thsdEntity.setThs2(jsonArrayJSONObject.optDouble("thsd2"));
                        if (jsonArrayJSONObject.has("thsd3"))
                            thsdEntity.setThs3(jsonArrayJSONObject.optDouble("thsd3"));
                        if (jsonArrayJSONObject.has("thsd4"))
                            thsdEntity.setThs4(jsonArrayJSONObject.optDouble("thsd4"));
                        this.thsdEntities.add(thsdEntity);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Averages are recomputed and copied into the preview ceiqu. Without a cache, the
                // preview gets only the default depth.
                updateThsdAverage(this.thsdEntities);
                fillThsd(summaryCeiqu);
            } else {
                summaryCeiqu.setTanhuashendu1(this.defaultThsd);
            }
            this.photoRemarks = new ArrayList<String>();
            this.photoPaths = new ArrayList<String>();
            // Only non-empty photo slots are restored, which keeps photoPaths and photoRemarks
            // aligned.
            if (DateUtil.isNotEmpty(this.zenlevia.getPhotoPath1())) {
                this.photoPaths.add(this.zenlevia.getPhotoPath1());
                this.photoRemarks.add(this.zenlevia.getPhotoRemark1());
            }
            if (DateUtil.isNotEmpty(this.zenlevia.getPhotoPath2())) {
                this.photoPaths.add(this.zenlevia.getPhotoPath2());
                this.photoRemarks.add(this.zenlevia.getPhotoRemark2());
            }
            if (DateUtil.isNotEmpty(this.zenlevia.getPhotoPath3())) {
                this.photoPaths.add(this.zenlevia.getPhotoPath3());
                this.photoRemarks.add(this.zenlevia.getPhotoRemark3());
            }
            // A resumed zenlevia counts as finished only with 16 readings in the current ceiqu and
            // ceiqushu + 1 equal to the ceiqu count. Only then is the current ceiqu returned to
            // the list and saving enabled.
            finished = measuredCount == 16 && this.zenlevia.getCeiqushu() + 1 == this.ceiquCount;
            if (finished) {
                this.zenlevia.getCeiquObjects().add(this.currentCeiqu);
            }
            button_save.setEnabled(finished);
        } else {
            state = 1;
            Bundle paramBundle = intent.getExtras();
            if (paramBundle != null) {
                this.gongcheng = (Gongcheng) paramBundle.getSerializable("gc");
                // The project is saved so that a later resume can load it back in the other branch
                // of onCreate.
                ActivityUtils.saveObject(HtyCaiyangActivity.this, this.gongcheng);
                this.navigationFragment.entrustNoInput.setText(this.gongcheng.getWtbh());
                this.navigationFragment.projectNameInput.setText(this.gongcheng.getGcmc());
                // The suggested number continues the last number stored under this entrust number.
                String newNextGjbh = nextZenleviaNumber(this.gongcheng.getWtbh());
                this.gjbh.setText(newNextGjbh);
            }
            String gjmc = AppApplication.getStringSetting("hty_cache_key_gjmc", "");
            this.gjmc.setText(gjmc);
            this.htzMin = AppApplication.getIntSetting("hty_cache_key_htz_min", 10);
            this.htzMax = AppApplication.getIntSetting("hty_cache_key_htz_max", 92);
            this.zdz.setText("--");
            this.zxz.setText("--");
            this.pjz.setText("--");
            this.qdz.setText("--");
            this.defaultThsd = AppApplication.getPrefs().getFloat("hty_cache_key_thsd", 0.0F);
            this.thsdEditText.setText("默认:" + this.defaultThsd);
            // Cached choices are used when present; otherwise the defaults apply: jcm 1, jcjd 4,
            // bsfs 1.
            int jcmInt = AppApplication.getIntSetting("hty_cache_key_jcm", 1);
            String[] jcmArray = this.getResources().getStringArray(R.array.jcm);
            this.jcmLayout.setup(jcmArray, jcmInt, "检测面");
            int csjdInt = AppApplication.getIntSetting("hty_cache_key_jcjd", 4);
            String[] csjdArray = this.getResources().getStringArray(R.array.csjd);
            this.jcjdLayout.setup(csjdArray, csjdInt, "检测角度");

            int bsdjInt = AppApplication.getIntSetting("hty_cache_key_bsfs", 1);
            String[] bsdjArray = this.getResources().getStringArray(R.array.bsfs);
            this.bsfsLayout.setup(bsdjArray, bsdjInt, "泵送方式");
            if (AppApplication.isAutoUploadEnabled())
                button_save.setEnabled(false);
            this.ceiquCount = AppApplication.getIntSetting("hty_cache_key_cqgs", 10);
            this.mCqgs.setText(String.valueOf(ceiquCount));
            ceiquIndex = 0;
            this.photoRemarks = new ArrayList<String>();
            this.photoPaths = new ArrayList<String>();
            // Save stays disabled until the whole zenlevia is measured; handleMessage enables it
            // when the last group ends.
            button_save.setEnabled(false);
        }
        // The fragment receives the project and the drawer references here, after both branches
        // have set gongcheng.
        HtyCaiyangNavigationFragment fragment = this.navigationFragment;
        Gongcheng gc = this.gongcheng;
        fragment.project = gc;
        fragment.drawerPanel = fragment.getActivity().findViewById(R.id.hty_caiyang_navigation_drawer);
        fragment.drawerLayout = mDrawerLayout;
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        // With test items, the first one is preselected and later changes are watched. Without
        // test items, the sample section is hidden.
        if (gc != null && gc.getShiyans() != null && gc.getShiyans().size() != 0) {
            String[] jcxmNames = new String[gc.getShiyans().size()];
            for (int i = 0; i < gc.getShiyans().size(); i++) {
                jcxmNames[i] = gc.getShiyans().get(i).getJcxm();
            }
            fragment.inspectionItemLayout.setup(jcxmNames, 0, "检测项目");
            fragment.selectSample(0);
            fragment.inspectionItemLayout.setOnTextChange(fragment.new InspectionItemWatcher());
        } else {
            fragment.selectSample(0);
            fragment.sampleLayout.setVisibility(View.GONE);
        }
        // A curve with cds 16 and impact method index 0 gives groups of 16. Any other method gives
        // 8, which in mode 1 triggers the second pass.
        groupSize = this.navigationFragment.getSelectedQuxian().getCds();
        groupSize = this.navigationFragment.getImpactMethodIndex() == 0 ? groupSize : groupSize / 2;
    }


    /**
     * Releases the sound pool shared through the static SoundManager.manager. The connection is
     * stopped without the command that releaseDevice writes first.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
        }
        if (SoundManager.manager != null) {
            SoundManager.manager.soundPool.release();
            SoundManager.manager = null;
        }
        if (this.connection != null) {
            this.connection.stop();
            this.connection = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button opens the navigation drawer instead of leaving. Every other item goes to
        // the superclass.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        DrawerLayout drawerLayout = this.navigationFragment.drawerLayout;
        if (drawerLayout != null) {
            drawerLayout.openDrawer(this.navigationFragment.drawerPanel);
        }
        return true;
    }

    /**
     * Stores the form under the keys onCreate reads back to prefill the next zenlevia. gongcheng
     * and the selected curve must be non-null. apply() writes asynchronously.
     */
    public final void saveCache() {
        SharedPreferences.Editor edit = AppApplication.getPrefs().edit();
        edit.putString("hty_cache_key_wtbh", this.gongcheng.getWtbh());
        edit.putString("hty_cache_key_gcmc", this.gongcheng.getGcmc());
        edit.putString("hty_cache_key_gjmc", this.gjmc.getText().toString());
        edit.putLong("hty_cache_key_jcyj", navigationFragment.getSelectedQuxian().getId());
        edit.putString("hty_cache_key_ldz", this.navigationFragment.ldzInput.getText().toString());
        // getCeiquCount also refreshes ceiquCount from the field while writing it.
        edit.putInt("hty_cache_key_cqgs", this.getCeiquCount());
        edit.putInt("hty_cache_key_tjfs", this.navigationFragment.getImpactMethodIndex());
        edit.putString("hty_cache_key_sjqd", this.navigationFragment.designStrengthLayout.getXLName());
        edit.putInt("hty_cache_key_csd", this.navigationFragment.testEnvLayout.getXLValue());
        edit.putInt("hty_cache_key_ccd", this.navigationFragment.testEnvLayoutSecond.getXLValue());
        edit.putString("hty_cache_key_jzrq", this.navigationFragment.buildDateView.getText().toString());
        edit.putInt("hty_cache_key_jcjd", this.jcjdLayout.getXLValue());
        edit.putInt("hty_cache_key_jcm", this.jcmLayout.getXLValue());
        edit.putInt("hty_cache_key_bsfs", this.bsfsLayout.getXLValue());
        edit.putInt("hty_cache_key_wjbw", this.navigationFragment.componentPartLayout.getXLValue());
        // The live summary texts are stored too, so a resumed session shows the last figures
        // before any new reading.
        edit.putString("hty_cache_key_zdz", this.zdz.getText().toString());
        edit.putString("hty_cache_key_zxz", this.zxz.getText().toString());
        edit.putString("hty_cache_key_pjz", this.pjz.getText().toString());
        edit.putString("hty_cache_key_qdz", this.qdz.getText().toString());
        edit.apply();
    }

    /**
     * Save button handler. It checks required form fields and the photo rule on the main thread,
     * then runs the whole calculation and the database writes on a worker thread.
     */
    public void save(View view) {
        Map<String, View> dynamicViews = navigationFragment.dynamicViews;
        if (dynamicViews != null) {
            JSONObject json = navigationFragment.buildFormJson();
            for (Map.Entry<String, View> entry : dynamicViews.entrySet()) {
                ModelObject model = (ModelObject) entry.getValue().getTag();
                // A dynamic field with isbtx 0 must be non-blank in the form JSON. The first blank
                // one opens the drawer and stops the save.
                if (model.getIsbtx().intValue() == 0 && DateUtil.isBlank(json.optString(model.getField()))) {
                    if (navigationFragment.drawerLayout != null)
                        navigationFragment.drawerLayout.openDrawer(navigationFragment.drawerPanel);
                    String information = String.format("请输入%s的值", model.getName());
                    DialogHelper.showAlertMessage(this, information);
                    return;
                }
            }
        }
        // When the app configuration requires photos, at least one must have been taken.
        if (AppApplication.getAppConfig().isAppMustPhoto() && this.photoPaths.size() == 0) {
            Toast.makeText(HtyCaiyangActivity.this, "请拍照再保存", Toast.LENGTH_LONG).show();
            return;
        }
        this.progressDialog5 = DialogHelper.showWaitingDialog(this, "正在保存");
        // Runs on a worker thread and reports back with message 1. The handler's case 1 re-reads
        // zenlevia for the result dialog, so the fields set here must be complete before that
        // message.
        Runnable saveTask = () -> {
            // Form values are copied first, so the curve, device and design grade read below are
            // current.
            fillZenleviaFields(zenlevia);
            zenlevia.setFsbz(0);
            Integer[] ldzq = zenlevia.getLdzq();
            Integer ldqpjz4;
            if (ldzq != null) {
                // ldzq is read in four groups of three (indices 0-2, 3-5, 6-8 and 9-11), so a
                // non-null array needs at least 12 entries. ldzh below uses the same layout.
                zenlevia.setLdqpjz1(DataManager.average(ldzq[0], ldzq[1], ldzq[2]));
                zenlevia.setLdqpjz2(DataManager.average(ldzq[3], ldzq[4], ldzq[5]));
                zenlevia.setLdqpjz3(DataManager.average(ldzq[6], ldzq[7], ldzq[8]));
                ldqpjz4 = DataManager.average(ldzq[9], ldzq[10], ldzq[11]);
            } else {
                ldqpjz4 = null;
                zenlevia.setLdqpjz1(null);
                zenlevia.setLdqpjz2(null);
                zenlevia.setLdqpjz3(null);
            }
            zenlevia.setLdqpjz4(ldqpjz4);
            Integer[] ldzh = zenlevia.getLdzh();
            Integer ldhpjz4;
            if (ldzh != null) {
                zenlevia.setLdhpjz1(DataManager.average(ldzh[0], ldzh[1], ldzh[2]));
                zenlevia.setLdhpjz2(DataManager.average(ldzh[3], ldzh[4], ldzh[5]));
                zenlevia.setLdhpjz3(DataManager.average(ldzh[6], ldzh[7], ldzh[8]));
                ldhpjz4 = DataManager.average(ldzh[9], ldzh[10], ldzh[11]);
            } else {
                ldhpjz4 = null;
                zenlevia.setLdhpjz1(null);
                zenlevia.setLdhpjz2(null);
                zenlevia.setLdhpjz3(null);
            }
            zenlevia.setLdhpjz4(ldhpjz4);
            // The four group averages are averaged again, and the result is stored as text only
            // when DataManager returns a value.
            Integer ldqAverage = DataManager.average(zenlevia.getLdqpjz1(), zenlevia.getLdqpjz2(), zenlevia.getLdqpjz3(), zenlevia.getLdqpjz4());
            if (ldqAverage != null) {
                zenlevia.setChuanganqilvdingzhi1(ldqAverage.toString());
            }
            Integer ldhAverage = DataManager.average(zenlevia.getLdhpjz1(), zenlevia.getLdhpjz2(), zenlevia.getLdhpjz3(), zenlevia.getLdhpjz4());
            if (ldhAverage != null) {
                zenlevia.setChuanganqilvdingzhi2(ldhAverage.toString());
            }
            if (ldqAverage != null) {
                // Acceptable calibration range depends on the hammer model
                int lower = 78;
                int upper = 82;
                if (DateUtil.isNotEmpty(zenlevia.getHtyXinghao())) {
                    if (zenlevia.getHtyXinghao().startsWith("HT450")) {
                        lower = 86;
                        upper = 90;
                    } else if (zenlevia.getHtyXinghao().startsWith("HT550")) {
                        lower = 82;
                        upper = 84;
                    } else if (zenlevia.getHtyXinghao().startsWith("HT75") || zenlevia.getHtyXinghao().startsWith("HT20")) {
                        lower = 72;
                        upper = 76;
                    }
                }
                zenlevia.setLdjl(ldqAverage.intValue() >= lower && ldqAverage.intValue() <= upper ? "率定合格" : "率定不合格");
            }
            // With no ceiqu, or no curve matching the zenlevia, the strength conclusion is cleared
            // and none of the derived values are computed.
            if (this.zenlevia.getCeiquObjects() == null || this.zenlevia.getCeiquObjects().size() == 0) {
                zenlevia.setQiangdujielun(null);
            } else {
                System.currentTimeMillis();
                // The curve is looked up from the zenlevia's own fields, not taken from the drawer
                // selection.
                QuxianObject quxian = QuxianRepository.getInstance().findMatchingQuxian(zenlevia);
                if (quxian == null) {
                    zenlevia.setQiangdujielun(null);
                } else {
                    int depthCount = 0;
                    boolean hasJsgc = true;
                    double depthSum = 0.0;
                    // Each ceiqu's average depth is computed against the curve and copied into the
                    // second depth field used later. Any ceiqu without a result switches all of
                    // them to the common average below.
                    for (int i = 0; i < this.zenlevia.getCeiquObjects().size(); i++) {
                        DataManager.calcCarbonationDepth(this.zenlevia.getCeiquObjects().get(i), quxian);
                        Double depth = this.zenlevia.getCeiquObjects().get(i).getPingjuntanhuashendu1();
                        this.zenlevia.getCeiquObjects().get(i).setPingjuntanhuashendu2(depth);
                        if (depth == null) {
                            hasJsgc = false;
                        } else {
                            depthSum = depth + depthSum;
                            depthCount++;
                        }
                    }
                    if (!hasJsgc) {
                        // Example: depths 1.0, null and 2.0 give (1.0 + 2.0) / 2 = 1.5, which is
                        // rounded for the curve and given to all three ceiqu. If no ceiqu has a
                        // depth, all get null.
                        Double averageDepth = depthCount != 0
                                ? Double.valueOf(StrengthCalculator.roundCarbonationDepth(quxian,
                                DataManager.divide(Double.valueOf(depthSum), Double.valueOf(depthCount)).doubleValue())) : null;
                        for (int i = 0; i < this.zenlevia.getCeiquObjects().size(); i++) {
                            this.zenlevia.getCeiquObjects().get(i).setPingjuntanhuashendu2(averageDepth);
                        }
                    }
                    double minAverage = Double.MAX_VALUE;
                    int minIndex = 0;
                    for (int i = 0; i < this.zenlevia.getCeiquObjects().size(); i++) {
                        CeiquObject ceiquObject = this.zenlevia.getCeiquObjects().get(i);
                        String code = quxian.getCode();
                        Double average;
                        // A ceiqu flagged isQvalue keeps its stored average, rounded to three
                        // decimals; its rebound values are not used.
                        if (ceiquObject.isQvalue()) {
                            average = StrengthCalculator.roundValue(ceiquObject.getPingjunzhi(), 3);
                        } else if (!"20,991".equals(code) && !"20,992".equals(code)) {
                            int trimCount;
                            if (StrengthCalculator.usesTrimOne(code)) {
                                trimCount = 1;
                            } else if (StrengthCalculator.usesNoTrim(code)) {
                                trimCount = 0;
                            } else if (StrengthCalculator.usesTrimOneRegional(code) || "0871".equals(code) || "W225,871".equals(code)) {
                                trimCount = 1;
                            } else {
                                trimCount = 3;
                            }
                            Integer[] values = (Integer[]) ceiquObject.getValue();
                            // Only the first cds readings count: cds 10 uses slots 0 to 9 of the
                            // 16.
                            if (quxian.getCds() != 16) {
                                Integer[] part = new Integer[quxian.getCds()];
                                System.arraycopy(values, 0, part, 0, quxian.getCds());
                                values = part;
                            }
                            average = StrengthCalculator.averageRebound(values, trimCount);
                        } else {
                            // Curves 20,991 and 20,992 sort a copy and average its last four
                            // entries with no trim, so the stored values keep their order.
                            Integer[] sorted = ((Integer[]) ceiquObject.getValue()).clone();
                            StrengthCalculator.sort(sorted);
                            Integer[] highest = new Integer[4];
                            System.arraycopy(sorted, sorted.length - 4, highest, 0, 4);
                            average = StrengthCalculator.averageRebound(highest, 0);
                        }
                        // The strict comparison keeps the earlier ceiqu on ties. A null average is
                        // skipped here but still stored.
                        if (average != null && minAverage > average) {
                            minAverage = average;
                            minIndex = i;
                        }
                        ceiquObject.setPingjunzhi(average);
                    }
                    zenlevia.setMinRmIndex(minIndex);
                    for (int i = 0; i < this.zenlevia.getCeiquObjects().size(); i++) {
                        CeiquObject ceiquObject = this.zenlevia.getCeiquObjects().get(i);
                        // Both speeds are cleared first, so a ceiqu whose points no longer give a
                        // speed does not keep an old value.
                        ceiquObject.setCs_pjssz(null);
                        ceiquObject.setCs_xzhpjssz(null);
                        if (ceiquObject.getChaoshengList() != null && ceiquObject.getChaoshengList().size() != 0) {
                            double speed;
                            // csff 1 fits a line through the (time, distance) points and takes its
                            // slope as the speed. Any other method averages distance over time
                            // point by point.
                            if (zenlevia.getCs_csff() == 1) {
                                // Least-squares slope of distance over time
                                int size = ceiquObject.getChaoshengList().size();
                                Double[] times = new Double[size];
                                Double[] distances = new Double[ceiquObject.getChaoshengList().size()];
                                for (int j = 0; j < ceiquObject.getChaoshengList().size(); j++) {
                                    ChaoShengObject chaosheng = (ChaoShengObject) ceiquObject.getChaoshengList().get(j);
                                    times[j] = chaosheng.getTime();
                                    distances[j] = chaosheng.getDistance();
                                }
                                int notNullCount = 0;
                                double timeSum = 0.0;
                                double distanceSum = 0.0;
                                double productSum = 0.0;
                                double timeSquareSum = 0.0;
                                for (int j = 0; j < size; j++) {
                                    if (times[j] != null && distances[j] != null) {
                                        timeSum = times[j] + timeSum;
                                        distanceSum = distances[j] + distanceSum;
                                        double time = times[j];
                                        productSum = distances[j] * time + productSum;
                                        double timeAgain = times[j];
                                        timeSquareSum = times[j] * timeAgain + timeSquareSum;
                                        notNullCount++;
                                    }
                                }
                                Double slope;
                                if (notNullCount == 0) {
                                    slope = null;
                                } else {
                                    double n = notNullCount;
                                    double meanTime = timeSum / n;
                                    double nMeanTime = n * meanTime;
                                    // This equals (Σtd − n·t̄·d̄) / (Σt² − n·t̄²). Times 1, 2, 3
                                    // with distances 2, 4, 6 give (28 − 24) / (14 − 12) = 2.0. A
                                    // single point, or equal times, makes the denominator 0, and
                                    // the infinite-or-NaN check then leaves the speed null.
                                    slope = (productSum - distanceSum / n * nMeanTime) / (timeSquareSum - nMeanTime * meanTime);
                                }
                                if (slope != null && !Double.isInfinite(slope.doubleValue()) && !Double.isNaN(slope.doubleValue())) {
                                    // The slope goes through BigDecimal and is kept to two decimal
                                    // places.
                                    speed = new BigDecimal(slope.doubleValue()).setScale(2, 4).doubleValue();
                                    ceiquObject.setCs_pjssz(speed);
                                }
                            } else {
                                boolean noValid = true;
                                double speedSum = 0.0;
                                for (ChaoShengObject chaosheng : ceiquObject.getChaoshengList()) {
                                    if (chaosheng.getDistance() != null && chaosheng.getTime() != null) {
                                        double pointSpeed = DataManager.divideScaled(chaosheng.getDistance(), chaosheng.getTime(), 2);
                                        speedSum = DataManager.add(speedSum, pointSpeed);
                                        noValid = false;
                                    }
                                }
                                if (!noValid) {
                                    // Each point speed is rounded to two decimals before summing,
                                    // and the mean is rounded to two decimals again.
                                    speed = DataManager.divideScaled(speedSum, (double) ceiquObject.getChaoshengList().size(), 2);
                                    ceiquObject.setCs_pjssz(speed);
                                }
                            }
                            // The corrected speed starts equal to the measured one; only the curve
                            // and surface rules below change it.
                            ceiquObject.setCs_xzhpjssz(ceiquObject.getCs_pjssz());
                            if (ceiquObject.getCs_pjssz() != null) {
                                int curveType = -1;
                                // Only the listed W curve codes have speed corrections. Any other
                                // code leaves curveType at -1 and the speed uncorrected.
                                switch (zenlevia.getCeiqiangquxianbianhao()) {
                                    case "W225,001":
                                        curveType = 0;
                                        break;
                                    case "W225,021":
                                        curveType = 1;
                                        break;
                                    case "W225,025":
                                        curveType = 2;
                                        break;
                                    case "W225,871":
                                        curveType = 3;
                                        break;
                                    case "W550,0531":
                                        curveType = 4;
                                        break;
                                    case "W550,0532":
                                        curveType = 5;
                                        break;
                                    case "W225,028L":
                                        curveType = 6;
                                        break;
                                    case "W225,028S":
                                        curveType = 7;
                                        break;
                                    case "W225,0379":
                                        curveType = 8;
                                        break;
                                    case "W225,0531":
                                        curveType = 9;
                                        break;
                                    case "W225,0532":
                                        curveType = 10;
                                        break;
                                    default:
                                        break;
                                }
                                switch (curveType) {
                                    case 0:
                                    case 1:
                                    case 2:
                                    case 6:
                                    case 7:
                                    case 8:
                                        // Each factor multiplies the uncorrected speed, so factors
                                        // do not compound, and when several conditions hold the
                                        // last assignment wins. Example: 4.00 × 1.034 = 4.136,
                                        // rounded to 4.14.
                                        if (zenlevia.getCs_csff() == 0 && (zenlevia.getCs_jcm1() == 0 || zenlevia.getCs_jcm1() == 2
                                                || zenlevia.getCs_jcm2() == 0 || zenlevia.getCs_jcm2() == 2)) {
                                            ceiquObject.setCs_xzhpjssz(DataManager.round(DataManager.multiply(ceiquObject.getCs_pjssz(), 1.034), 2));
                                        }
                                        break;
                                    case 3:
                                        if (zenlevia.getCs_csff() == 0 && (zenlevia.getCs_jcm1() == 0 || zenlevia.getCs_jcm1() == 2
                                                || zenlevia.getCs_jcm2() == 0 || zenlevia.getCs_jcm2() == 2)) {
                                            ceiquObject.setCs_xzhpjssz(DataManager.round(DataManager.multiply(ceiquObject.getCs_pjssz(), 1.034), 2));
                                        }
                                        // With csff 1, jcm1 0 and jcm2 2, both tests hold, and the
                                        // 0.95 result replaces the 1.05 one.
                                        if (zenlevia.getCs_csff() == 1) {
                                            if (zenlevia.getCs_jcm1() == 0 || zenlevia.getCs_jcm2() == 0) {
                                                ceiquObject.setCs_xzhpjssz(DataManager.round(DataManager.multiply(ceiquObject.getCs_pjssz(), 1.05), 2));
                                            }
                                            if (zenlevia.getCs_jcm1() == 2 || zenlevia.getCs_jcm2() == 2) {
                                                ceiquObject.setCs_xzhpjssz(DataManager.round(DataManager.multiply(ceiquObject.getCs_pjssz(), 0.95), 2));
                                            }
                                        }
                                        break;
                                    case 4:
                                    case 5:
                                    case 9:
                                    case 10:
                                        if (zenlevia.getCs_csff() == 0 && (zenlevia.getCs_jcm1() == 0 || zenlevia.getCs_jcm1() == 2
                                                || zenlevia.getCs_jcm2() == 0 || zenlevia.getCs_jcm2() == 2)) {
                                            ceiquObject.setCs_xzhpjssz(DataManager.round(DataManager.multiply(ceiquObject.getCs_pjssz(), 1.034), 2));
                                        }
                                        // csff 2 applies 0.97 only when one surface is 2 and the
                                        // other is 1.
                                        if (zenlevia.getCs_csff() == 2 && (zenlevia.getCs_jcm1() == 2 && zenlevia.getCs_jcm2() == 1
                                                || zenlevia.getCs_jcm2() == 2 && zenlevia.getCs_jcm1() == 1)) {
                                            ceiquObject.setCs_xzhpjssz(DataManager.round(DataManager.multiply(ceiquObject.getCs_pjssz(), 0.97), 2));
                                        }
                                        if (zenlevia.getCs_csff() == 1) {
                                            if (zenlevia.getCs_jcm1() == 0 || zenlevia.getCs_jcm2() == 0) {
                                                ceiquObject.setCs_xzhpjssz(DataManager.round(DataManager.multiply(ceiquObject.getCs_pjssz(), 1.05), 2));
                                            }
                                            if (zenlevia.getCs_jcm1() == 2 || zenlevia.getCs_jcm2() == 2) {
                                                ceiquObject.setCs_xzhpjssz(DataManager.round(DataManager.multiply(ceiquObject.getCs_pjssz(), 0.95), 2));
                                            }
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                            // A ceiqu-specific factor is applied last, on top of any curve
                            // correction.
                            if (ceiquObject.getCs_factor() != null && ceiquObject.getCs_xzhpjssz() != null) {
                                ceiquObject.setCs_xzhpjssz(DataManager.multiply(ceiquObject.getCs_xzhpjssz(), ceiquObject.getCs_factor()));
                            }
                        }
                    }
                    Double[] strengths = new Double[this.zenlevia.getCeiquObjects().size()];
                    Double[] rawStrengths = new Double[this.zenlevia.getCeiquObjects().size()];
                    // For the three 0591 codes, corrected strengths inside the curve's range are
                    // tagged XXXX. Those outside are tagged with the limit they exceed, and
                    // outOfRange is set.
                    boolean is0591 = "0591S".equals(quxian.getCode()) || "0591L".equals(quxian.getCode()) || "0591".equals(quxian.getCode());
                    boolean corrected = false;
                    boolean outOfRange = false;
                    for (int i = 0; i < this.zenlevia.getCeiquObjects().size(); i++) {
                        CeiquObject ceiquObject = this.zenlevia.getCeiquObjects().get(i);
                        // The strength is computed before any correction, and describeStrength
                        // records its before-correction text. The corrected value and its text are
                        // written at the end of the loop.
                        Double strength = StrengthCalculator.calcStrength(this.zenlevia, ceiquObject, quxian);
                        ceiquObject.setQiangduzhi(strength);
                        ceiquObject.setBiduixiuzhengzhi(null);
                        ceiquObject.setBiduixiuzhengqian(StrengthCalculator.describeStrength(quxian, ceiquObject, ceiquObject.getQiangduzhi()));
                        ceiquObject.setTmp(null);
                        if (this.zenlevia.isXiuzheng() && strength != null) {
                            if (is0591) {
                                // Example: with fcuUP 60.0, a strength of 62.3 is tagged >60, and
                                // 45.0, inside the range, is tagged XXXX. Only the integer part of
                                // the limit goes into the tag.
                                if (!(strength > quxian.getFcuUP()) && !(strength < quxian.getFcuDown())) {
                                    ceiquObject.setTmp("XXXX");
                                } else {
                                    strengths[i] = strength;
                                    String sign;
                                    Double limit;
                                    if (strength > quxian.getFcuUP()) {
                                        sign = ">";
                                        limit = quxian.getFcuUP();
                                    } else {
                                        sign = "<";
                                        limit = quxian.getFcuDown();
                                    }
                                    ceiquObject.setTmp(sign + limit.intValue());
                                    outOfRange = true;
                                }
                            }
                            // Only the first enabled correction that has a value applies, checked
                            // in this order: added amount, coefficient, age coefficient. The
                            // result is rounded to one decimal. Example: 30.0 with amount 2.5
                            // gives 32.5 and a correction value of 2.5.
                            if (this.zenlevia.getXiuzhengByXiuzhengliang() && this.zenlevia.getXiuzhengliang() != null) {
                                strengths[i] = StrengthCalculator.round(this.zenlevia.getXiuzhengliang() + strength, 1);
                            } else if (this.zenlevia.getXizhengByxiuzhengxishu() && this.zenlevia.getXiuzhengxishu() != null) {
                                strengths[i] = StrengthCalculator.round(this.zenlevia.getXiuzhengxishu() * strength, 1);
                            } else if (this.zenlevia.getXiuzhengBylingqi() && this.zenlevia.getLingqixiuzhengliang() != null) {
                                strengths[i] = StrengthCalculator.round(this.zenlevia.getLingqixiuzhengliang() * strength, 1);
                            } else {
                                strengths[i] = strength;
                            }
                            ceiquObject.setBiduixiuzhengzhi(DataManager.subtract(strengths[i], strength));
                            corrected = true;
                        } else {
                            strengths[i] = strength;
                        }
                        // rawStrengths keeps the value before the 021 cap, so buildConclusion
                        // receives both. With fcuUP 60.0, 63.1 stays in raw, and 60.0 becomes the
                        // stored strength.
                        rawStrengths[i] = strengths[i];
                        if ("021".equals(quxian.getCode()) && strengths[i] != null && strengths[i] > quxian.getFcuUP()) {
                            strengths[i] = quxian.getFcuUP();
                        }
                        ceiquObject.setQiangduzhi(strengths[i]);
                        ceiquObject.setBiduixiuzhenghou(StrengthCalculator.describeStrength(quxian, ceiquObject, ceiquObject.getQiangduzhi()));
                    }
                    double fcuUp = quxian.getFcuUP();
                    // buildConclusion receives copies of both arrays, so its work cannot change
                    // them. For corrected 0591 results its upper limit is Double.MAX_VALUE rather
                    // than the curve's fcuUP.
                    double upperLimit = is0591 && corrected ? Double.MAX_VALUE : fcuUp;
                    String conclusion = StrengthCalculator.buildConclusion(this.zenlevia, rawStrengths.clone(), strengths.clone(), quxian.getFcuDown(), upperLimit);
                    // When a corrected 0591 ceiqu fell outside the range, the estimate falls back
                    // to the minimum, and the average and deviation become '/'. The '=' sign is
                    // dropped when the minimum already carries < or >: <10 gives
                    // 推定值<10(MPa),按最小值推定.
                    if (is0591 && corrected && outOfRange) {
                        this.zenlevia.setTuidingzhi(this.zenlevia.getZuixiaozhi());
                        this.zenlevia.setBiaozhuncha("/");
                        this.zenlevia.setPingjunzhi("/");
                        String zuixiaozhi = this.zenlevia.getZuixiaozhi();
                        String equals = !this.zenlevia.getZuixiaozhi().contains(">") && !this.zenlevia.getZuixiaozhi().contains("<") ? "=" : "";
                        conclusion = "推定值" + equals + zuixiaozhi + "(MPa),按最小值推定";
                    }

                    this.zenlevia.setQiangdujielun(conclusion);
                    this.zenlevia.setTuidingzhiBDXZQ(this.zenlevia.getTuidingzhi());
                    // The before-correction estimate is the estimate minus the added amount, and
                    // it is computed only when the estimate is a plain number: 32.5 with amount
                    // 2.5 gives 30.0.
                    if (DateUtil.isNotEmpty(this.zenlevia.getTuidingzhiBDXZQ()) && this.zenlevia.isXiuzheng() && this.zenlevia.getXiuzhengliang() != null && !this.zenlevia.getTuidingzhiBDXZQ().contains(">") && !this.zenlevia.getTuidingzhiBDXZQ().contains("<")) {
                        try {
                            this.zenlevia.setTuidingzhiBDXZQ(StrengthCalculator.format(Double.parseDouble(this.zenlevia.getTuidingzhiBDXZQ()) - this.zenlevia.getXiuzhengliang(), 1));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }

                    String designRatio = null;
                    // Design ratio: the number after C, MU or M in the grade divides the estimate.
                    // 27.0 against C30 gives 90.0%, and M7.5 uses 7.5. An estimate containing < or
                    // >, or equal to '/', leaves the ratio null.
                    if (!this.zenlevia.getTuidingzhi().contains("<") && !this.zenlevia.getTuidingzhi().contains(">") && !"/".equals(this.zenlevia.getTuidingzhi())) {
                        double tuidingzhi = Double.parseDouble(this.zenlevia.getTuidingzhi());
                        if (this.zenlevia.getTongshejidengji() != null && (this.zenlevia.getTongshejidengji().startsWith("C") || this.zenlevia.getTongshejidengji().startsWith("M"))) {
                            String grade = this.zenlevia.getTongshejidengji().startsWith("MU") ? this.zenlevia.getTongshejidengji().substring(2) : this.zenlevia.getTongshejidengji().substring(1);
                            double ratio = tuidingzhi / Double.parseDouble(grade) * 100.0;
                            designRatio = DateUtil.oneDecimalFormat.format(ratio) + "%";
                        }
                    }
                    this.zenlevia.setDadaosheji(designRatio);
                }
            }
            // Photos fill slots 1 to 3 in order; any beyond three are ignored.
            for (int i = 0; i < this.photoPaths.size(); ++i) {
                if (i == 0) {
                    this.zenlevia.setPhotoRemark1(this.photoRemarks.get(i));
                    this.zenlevia.setPhotoPath1(this.photoPaths.get(i));
                } else if (i == 1) {
                    this.zenlevia.setPhotoRemark2(this.photoRemarks.get(i));
                    this.zenlevia.setPhotoPath2(this.photoPaths.get(i));
                } else if (i == 2) {
                    this.zenlevia.setPhotoRemark3(this.photoRemarks.get(i));
                    this.zenlevia.setPhotoPath3(this.photoPaths.get(i));
                }
            }
            // The zenlevia is updated before its ceiqu rows, and the upload wake-up comes after
            // both are written.
            ZenleviaDao.getInstance().update(zenlevia);

            List<CeiquObject> ceiquObjects = zenlevia.getCeiquObjects();
            for (int i = 0; i < ceiquObjects.size(); i++) {
                CeiquObject ceiquObject = ceiquObjects.get(i);
                ApiService.getInstance().update(ceiquObject);
            }
            if (AppApplication.isAutoUploadEnabled())
                UploadThread.getInstance().wakeUp();

            // The cache is refreshed and message 1 is posted last, so the result dialog appears
            // only after every write.
            HtyCaiyangActivity.this.saveCache();
            HtyCaiyangActivity.this.handler.obtainMessage(1).sendToTarget();
        };
        // The save runs off the main thread; it changes zenlevia and its ceiqu while the waiting
        // dialog blocks input.
        new Thread(saveTask).start();
    }

    /**
     * Opens the carbonation-depth overlay. It is a grid of depths per ceiqu with an on-screen
     * keyboard, attached directly to the window's decor view and closed through the keyboard's
     * onClose.
     */
    public void showThsdDialog(View view) {
        if ("".equals(this.mCqgs.getText().toString())) {
            DialogHelper.showAlertMessage(this, "请输入测区个数");
            return;
        }
        QuxianObject quxian = navigationFragment.getSelectedQuxian();
        // Keys whose value exceeds dmUP are disabled, and dmUP also picks the keyboard layout
        // below. A dmUP of 0 means the curve takes no depth.
        int dmUP = quxian.getDmUP();
        if (dmUP == 0) {
            DialogHelper.showAlertMessage(this, "该检测依据没有碳化，无须输入");
            return;
        }
        int ceiquCount = this.getCeiquCount();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        ViewGroup decorView = (ViewGroup) this.getWindow().getDecorView();
        this.thsdDialogView = (ViewGroup) this.getLayoutInflater().inflate(R.layout.hty_caiyang_th_dialog, decorView, false);
        this.thsdDialogView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // With a navigation bar, the overlay is padded by the bar's height so the keyboard stays
        // above it.
        if (this.hasNavigationBar()) {

            int navigation_bar_height = 0;
            if (this.hasNavigationBar()) {
                Resources resources = this.getResources();
                int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                navigation_bar_height = resources.getDimensionPixelSize(resourceId);
                Log.v("dbw", "Navi height:" + navigation_bar_height);
            }

            this.thsdDialogView.setPadding(0, 0, 0, navigation_bar_height);

        }
        ViewGroup contentContainer = thsdDialogView.findViewById(R.id.content_container);
        contentContainer.setLayoutParams(layoutParams);
        decorView.addView(this.thsdDialogView);
        KeyboardView keyboardView = contentContainer.findViewById(R.id.keyboard_view);
        TextView ksTextView = contentContainer.findViewById(R.id.hty_caiyang_th_dialog_gjjz);
        TextView maxTextView = contentContainer.findViewById(R.id.hty_caiyang_th_dialog_max);
        TextView minTextView = contentContainer.findViewById(R.id.hty_caiyang_th_dialog_jc);
        this.updateThsdStats(quxian, ksTextView, maxTextView, minTextView, this.thsdEntities);
        TextView tanhuashendu4TitleTextView = contentContainer.findViewById(R.id.hty_caiyang_th_dialog_title_th4);
        // Curves with a fourth depth get a fourth column title and grid column. The grid always
        // has two more columns than there are depths.
        tanhuashendu4TitleTextView.setVisibility(StrengthCalculator.hasFourthCarbonationDepth(quxian.getCode()) ? View.VISIBLE : View.GONE);
        GridView thsdCellGridView = contentContainer.findViewById(R.id.hty_caiyang_th_dialog_grid);
        int columns;
        if (StrengthCalculator.hasFourthCarbonationDepth(quxian.getCode())) {
            columns = 4;
        } else {
            columns = 3;
        }
        thsdCellGridView.setNumColumns(columns + 2);
        // With no depths yet, the list starts with one entry whose first depth holds the default.
        if (this.thsdEntities == null) {
            ThsdEntity defaultEntity = new ThsdEntity();
            defaultEntity.setThs1(this.defaultThsd);
            this.thsdEntities = new ArrayList<ThsdEntity>();
            this.thsdEntities.add(defaultEntity);
        }

        ThsdGridAdapter thsdGridAdapter = new ThsdGridAdapter(this, quxian, this.thsdEntities, ceiquCount, columns);
        thsdCellGridView.setAdapter(thsdGridAdapter);
        String firstRowKeys = "";
        String secondRowKeys = "";
        // The integer keys depend on dmUP: up to 6 gives 0 to 6, up to 8 gives 0 to 8, and up to
        // 10 gives 0 to 10. Above 10, the integer rows are empty.
        if (dmUP <= 6) {
            firstRowKeys = "01234";
            secondRowKeys = "56-+";
        } else if (dmUP <= 8) {
            firstRowKeys = "012345";
            secondRowKeys = "678-+";
        } else if (dmUP <= 10) {
            firstRowKeys = "0123456";
            secondRowKeys = "7$8$9$10$-$+";
        }

        // Group 0 holds the four fraction keys, 0.00 to 0.75. Each integer key press relabels them
        // with the chosen integer.
        this.thsdGroups = KeyGroupFactory.create("0.00$0.25$0.50$0.75", firstRowKeys, secondRowKeys);
        KeyboardListener thsdKeyboardListener = new KeyboardListener() {
            @Override
            public void onDelete() {
                // Deleting clears the selected cell and moves the selection on, just as an entry
                // does.
                thsdGridAdapter.inputScore(null);
                HtyCaiyangActivity.this.thsdEntities = thsdGridAdapter.entities;
                int nextGridPosition = thsdGridAdapter.selectNext();
                thsdCellGridView.smoothScrollToPosition(nextGridPosition);
                HtyCaiyangActivity.this.updateThsdStats(quxian, ksTextView, maxTextView, minTextView, HtyCaiyangActivity.this.thsdEntities);
            }

            @Override
            public void onInput(String s) {
                // Input longer than three characters is a full value, such as 2.25 from a fraction
                // key. Shorter input comes from an integer key, such as 2.
                if (s.length() > 3) {
                    thsdGridAdapter.inputScore(s);
                    HtyCaiyangActivity.this.thsdEntities = thsdGridAdapter.entities;
                    int nextGridPosition = thsdGridAdapter.selectNext();
                    thsdCellGridView.smoothScrollToPosition(nextGridPosition);
                    // After a full value, the fraction keys are disabled and the integer keys
                    // enabled for the next cell.
                    HtyCaiyangActivity.this.setGroupEnabled(HtyCaiyangActivity.this.thsdGroups, true);

                    HtyCaiyangActivity.this.updateThsdStats(quxian, ksTextView, maxTextView, minTextView, HtyCaiyangActivity.this.thsdEntities);
                } else {
                    // After an integer key, the fraction keys become the only usable keys.
                    HtyCaiyangActivity.this.setGroupEnabled(HtyCaiyangActivity.this.thsdGroups, false);
                    KeyGroup group = HtyCaiyangActivity.this.thsdGroups.get(0);

                    // Prefix the fraction keys with the typed integer part, disabling values above the limit
                    for (int i = 0; i < group.size(); ++i) {
                        KeyItem item = group.get(i);
                        if (!item.fixed) {
                            // Example with dmUP 6: after 6, the labels become 6.00, 6.25, 6.50 and
                            // 6.75, and all but 6.00 are disabled. Keeping the part from the dot
                            // on lets the labels be rewritten again on later presses.
                            String v = s + item.label.substring(item.label.indexOf("."));
                            item.label = v;
                            if (Double.parseDouble(v) > quxian.getDmUP())
                                item.enabled = false;
                        }
                    }
                }
                keyboardView.setKeyGroups(HtyCaiyangActivity.this.thsdGroups);
            }

            @Override
            public void onClose() {
                // Closing recomputes the averages, then caches all four depths as JSON.
                // JSONObject.put with a null value removes the key, which is why onCreate checks
                // has() before reading each depth.
                HtyCaiyangActivity.this.updateThsdAverage(HtyCaiyangActivity.this.thsdEntities);
                JSONArray jsonArray = new JSONArray();
                if (HtyCaiyangActivity.this.thsdEntities != null) {
                    try {
                        for (ThsdEntity thsdEntity : HtyCaiyangActivity.this.thsdEntities) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("thsd1", thsdEntity.getThs1());
                            jsonObject.put("thsd2", thsdEntity.getThs2());
                            jsonObject.put("thsd3", thsdEntity.getThs3());
                            jsonObject.put("thsd4", thsdEntity.getThs4());
                            jsonArray.put(jsonObject);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                AppApplication.putStringSetting("hty_cache_key_thsd_array", jsonArray.toString());
                if (HtyCaiyangActivity.this.zenlevia != null && HtyCaiyangActivity.this.zenlevia.getCeiquObjects() != null && HtyCaiyangActivity.this.thsdEntities != null) {
                    List<CeiquObject> ceiquObjects = HtyCaiyangActivity.this.zenlevia.getCeiquObjects();

                    // Depths 1 to 3 are copied pairwise into the ceiqu already in the list, up to
                    // the shorter of the two lists. A ceiqu not yet in the list gets its depths
                    // through fillThsd on the next reading.
                    for (int i = 0; i < ceiquObjects.size() && i < HtyCaiyangActivity.this.thsdEntities.size(); ++i) {
                        CeiquObject ceiquObject = ceiquObjects.get(i);
                        ceiquObject.setTanhuashendu1(HtyCaiyangActivity.this.thsdEntities.get(i).getThs1());
                        ceiquObject.setTanhuashendu2(HtyCaiyangActivity.this.thsdEntities.get(i).getThs2());
                        ceiquObject.setTanhuashendu3(HtyCaiyangActivity.this.thsdEntities.get(i).getThs3());
                    }
                }
                decorView.removeView(HtyCaiyangActivity.this.thsdDialogView);
                HtyCaiyangActivity.this.thsdDialogView = null;
            }
        };
        keyboardView.listeners.add(thsdKeyboardListener);
        this.setGroupEnabled(this.thsdGroups, true);
        keyboardView.setKeyGroups(this.thsdGroups);
        this.thsdDialogView.requestFocus();
    }

    @Override
    public void onDrawerSlide(View view, float f) {
    }

    /**
     * Computes each entry's mean of depths 1 to 3 into pj. The label shows the measured mean (实测)
     * when every planned ceiqu has an entry with a depth; otherwise it shows the overall mean
     * (平均), which is also written into every entry's thz.
     */
    public final void updateThsdAverage(List<ThsdEntity> thsdEntities) {
        if (thsdEntities == null || thsdEntities.size() == 0)
            return;
        int ceiquCount = this.getCeiquCount();
        boolean hasJsgc = true;
        // Fewer entries than planned ceiqu counts as incomplete. When there are more entries, only
        // the first ceiquCount are read.
        if (thsdEntities.size() < ceiquCount) {
            ceiquCount = thsdEntities.size();
            hasJsgc = false;
        }
        double pjz = 0.0;
        double count = 0.0;
        for (int i = 0; i < ceiquCount; i++) {
            ThsdEntity entity = thsdEntities.get(i);
            double sum = 0.0;
            double count1 = 0.0;
            if (entity.getThs1() != null) {
                sum += entity.getThs1();
                count1++;
            }
            if (entity.getThs2() != null) {
                sum += entity.getThs2();
                count1++;
            }
            if (entity.getThs3() != null) {
                sum += entity.getThs3();
                count1++;
            }
            // Example: entries 1.0/1.5/2.0 and 2.0/2.0/empty give pj 1.5 and 2.0. With 3 planned
            // ceiqu the list is short, so both entries get the overall mean, 1.75 before
            // formatting, and the label reads 平均.
            if (count1 == 0.0) {
                entity.setPj(null);
                hasJsgc = false;
            } else {
                entity.setPj(StorageUtil.formatNumber(DataManager.divide(sum, count1), false));
                entity.setThz(entity.getPj());
                pjz += Double.parseDouble(entity.getPj());
                count++;
            }
        }
        String str = StorageUtil.formatNumber(DataManager.divide(pjz, count), false);
        if (hasJsgc) {
            thsdEditText.setText("实测:" + str);
        } else {
            for (ThsdEntity thsdEntity : thsdEntities) {
                thsdEntity.setThz(str);
            }
            thsdEditText.setText("平均:" + str);
        }

    }

    /**
     * Fills the overlay's three figures from the entries' pj values: the mean rounded for the
     * curve, the maximum, and the range (max minus min) in the third view.
     */
    public final void updateThsdStats(QuxianObject quxian, TextView pjzTextView, TextView maxTextView, TextView minTextView, List<ThsdEntity> thsdEntities) {
        if (thsdEntities == null)
            return;
        ThsdEntity entity;
        double max = Double.MIN_VALUE;
        double min = Double.MAX_VALUE;

        double tmp = 0;
        int count = 0;
        for (int i = 0; i < thsdEntities.size(); i++) {
            entity = thsdEntities.get(i);
            // Entries whose pj is empty or '-' are left out of all three figures.
            if (!DateUtil.isNotEmpty(entity.getPj()) || "-".equals(entity.getPj()))
                continue;
            double pj = Double.parseDouble(entity.getPj());
            max = Math.max(max, pj);
            min = Math.min(min, pj);
            tmp += pj;
            count++;
        }
        // Example: pj 1.5, 2.0 and 1.0 show the rounded mean of 1.5, then 2.0 and 1.0.
        // Locale.CHINA keeps the dot as the decimal separator.
        if (count > 0) {
            double pjz = DataManager.divide(tmp, (double) count);
            pjzTextView.setText(String.format(Locale.CHINA, "%.1f", StrengthCalculator.roundCarbonationDepth(quxian, pjz)));
            maxTextView.setText(String.format(Locale.CHINA, "%.1f", max));
            minTextView.setText(String.format(Locale.CHINA, "%.1f", DataManager.subtract(max, min)));
        } else {
            pjzTextView.setText("0.0");
            maxTextView.setText("0.0");
            minTextView.setText("0.0");
        }
    }

    /**
     * Reports a navigation bar when the usable display height differs from the real screen height.
     */
    public boolean hasNavigationBar() {

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        Point realSize = new Point();
        display.getSize(size);
        display.getRealSize(realSize);
        return realSize.y != size.y;
    }

    @Override
    public void onDrawerStateChanged(int i) {
    }

    /**
     * Setting state back to 1 turns off the back-key confirmation and lets caiyang connect again.
     */
    public final void onDeviceDisconnected() {
        Toast.makeText(HtyCaiyangActivity.this, "回弹仪连接已断开！", Toast.LENGTH_LONG).show();
        this.releaseDevice();
        this.state = 1;
        this.button_caiyang.setEnabled(true);
    }

    /**
     * The measuring thread is cancelled before the connection goes. A four-byte command is then
     * written to the device before it stops. A second call does nothing, since both references are
     * nulled.
     */
    public final void releaseDevice() {
        if (this.measureThread != null) {
            this.measureThread.cancel();
            this.measureThread = null;
        }
        if (connection != null) {
            connection.write(new byte[]{0x22, 0x22, 0x00, 0x00});
            connection.stop();
            connection = null;
        }
    }

    /**
     * Reads the count field and caches it in ceiquCount. A blank field returns the last cached
     * count, so the value survives the user clearing the field.
     */
    public final int getCeiquCount() {
        String ceiquString = this.mCqgs.getText().toString().trim();
        if (DateUtil.isBlank(ceiquString))
            return ceiquCount;
        this.ceiquCount = Integer.parseInt(ceiquString);
        return ceiquCount;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String msg;
        switch (requestCode) {
            // Request 1, the device picker: the chosen address is connected at once.
            // bluetoothAdapter was set by caiyang before the picker could open.
            case 1:
                if (Activity.RESULT_OK == resultCode) {
                    Bundle extras = data.getExtras();
                    String address = extras.getString("device_address");
                    BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
                    this.device = device;
                    connectDevice(device);
                } else {
                    msg = "蓝牙配对未成功，请重试！";
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                }
                break;
            // Request 2, enabling Bluetooth: on success the picker opens, without the last-device
            // extras that caiyang adds.
            case 2:
                if (Activity.RESULT_OK == resultCode) {
                    Intent serverIntent = new Intent(this, DeviceListActivity.class);
                    this.startActivityForResult(serverIntent, 1);
                } else {
                    Log.d(CLASS_NAME, "BT not enabled");
                    msg = "蓝牙设备未打开，请打开后再连接";
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                Log.i("resultInfo", resultCode + "resultCode");

                // -1 is Activity.RESULT_OK. Photos are mapped to the three zenlevia slots, and
                // written at once only if a zenlevia exists; otherwise save() stores them.
                if (-1 == resultCode) {
                    String photoRemark = data.getExtras().getString("remark");
                    this.photoRemarks.add(photoRemark);
                    this.photoPaths.add(data.getExtras().getString("imgname"));
                    if (this.zenlevia != null) {
                        for (int i = 0; i < photoPaths.size(); i++) {
                            if (i == 0) {
                                this.zenlevia.setPhotoRemark1(this.photoRemarks.get(i));
                                this.zenlevia.setPhotoPath1(this.photoPaths.get(i));
                            } else if (i == 1) {
                                this.zenlevia.setPhotoRemark2(this.photoRemarks.get(i));
                                this.zenlevia.setPhotoPath2(this.photoPaths.get(i));
                            } else if (i == 2) {
                                this.zenlevia.setPhotoRemark3(this.photoRemarks.get(i));
                                this.zenlevia.setPhotoPath3(this.photoPaths.get(i));
                            }
                        }
                        ZenleviaDao.getInstance().update(zenlevia);
                    }
                }
                break;
        }
    }

    /**
     * The drawer holds curve and form settings, so closing it hides the soft keyboard and
     * reapplies those settings.
     */
    @Override
    public void onDrawerClosed(View drawerView) {
        View view = getCurrentFocus();
        if (view != null) {
            view.clearFocus();
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null)
                manager.hideSoftInputFromWindow(drawerView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        QuxianObject quxian = navigationFragment.getSelectedQuxian();
        // groupSize is recomputed here, so changing the curve or the method between groups changes
        // how many readings end the next group.
        groupSize = quxian.getCds();
        groupSize = this.navigationFragment.getImpactMethodIndex() == 0 ? groupSize : groupSize / 2;
        // For codes 0851, 028, 0531 and 0532, the pumping field is set from the curve and locked.
        // For other codes it is editable only when the curve is not pumped.
        if (quxian.getCode().equals("0851") || quxian.getCode().equals("028")
                || quxian.getCode().equals("0531") || quxian.getCode().equals("0532")) {
            this.bsfsLayout.setXLValue(quxian.isBensong() ? 1 : 0);
            this.bsfsLayout.setClickable(false);
        } else {
            this.bsfsLayout.setClickable(!quxian.isBensong());
        }
        // Drawer edits are written to the stored zenlevia once one exists. Before the first reading
        // they are only cached.
        if (this.zenlevia != null) {
            this.saveCache();
            this.fillZenleviaFields(this.zenlevia);
            ZenleviaDao.getInstance().update(this.zenlevia);
        }
    }

    @Override
    public void onDrawerOpened(View drawerView) {
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            return;
        }
        String countText = this.mCqgs.getText().toString();
        if (DateUtil.isBlank(countText)) {
            // A blank field gets the last parsed count back.
            this.mCqgs.setText(String.valueOf(ceiquCount));
            return;
        }
        int recordNumber = Integer.parseInt(countText);
        // Above 100 the text becomes 100; ceiquCount itself updates on the next getCeiquCount
        // call.
        if (recordNumber > 100) {
            this.mCqgs.setText("100");
        }
        // The count cannot drop below the ceiqu already reached: at ceiquIndex 4, entering 3 gives
        // 5.
        if (recordNumber < ceiquIndex + 1)
            this.mCqgs.setText(String.valueOf(ceiquIndex + 1));
        // Averages are recomputed because their complete-or-not test depends on the count.
        updateThsdAverage(thsdEntities);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && thsdDialogView != null)
            // Ignore back while the carbonation depth keyboard is shown
            return false;
        // During a live session the back key asks first, and confirming discards through
        // discardAndFinish, which deletes any stored zenlevia. Returning false after the dialog is
        // shown keeps the activity open.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && state != 1) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this, 3);
            builder.setTitle("系统退出").setMessage("当前检测的数据还未保存，如果退出，数据会全部丢失，是否要退出？")
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            HtyCaiyangActivity.discardAndFinish(HtyCaiyangActivity.this);
                        }
                    })
                    .setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The error code is not checked; the last coordinates are written into the zenlevia by the next
     * fillZenleviaFields.
     */
    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        longitude = tencentLocation.getLongitude();
        latitude = tencentLocation.getLatitude();
    }

    @Override
    public synchronized void onPause() {
        // Location updates stop here. In this class they are requested again only when the device
        // answers (message 4).
        super.onPause();
        this.locationManager.removeUpdates(this);
    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }

    /**
     * Switches the keyboard between its two phases. true enables every group except group 0; false
     * enables only group 0. Fixed keys never change.
     */
    public final void setGroupEnabled(RequestQueue thsdGroups, boolean state) {
        for (int i = 0; i < thsdGroups.size(); i++) {
            KeyGroup digitGroup = thsdGroups.get(i);
            if (i == 0)
                this.setItemsChecked(digitGroup, !state);
            else
                this.setItemsChecked(digitGroup, state);
        }
    }

    /**
     * Opens the photo screen with request 3, passing the entrust number followed by gjbh as gjh.
     * onActivityResult adds the returned photo.
     */
    public void paizhao(View v) {
        if (photoPaths.size() >= 3) {
            DialogHelper.showAlertMessage(this, "最多只能拍三张图片");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("gjh", gongcheng.getWtbh() + gjbh.getText().toString());
        intent.setClass(this, PhotoActivity_Landscape.class);
        startActivityForResult(intent, 3);
    }

    public final void setItemsChecked(KeyGroup group, boolean state) {
        for (int j = 0; j < group.size(); j++) {
            KeyItem digit = group.get(j);
            if (!digit.fixed)
                digit.enabled = state;
        }
    }

    /**
     * Unlike the back key, this asks in every state, and confirming discards the zenlevia in the
     * same way.
     */
    public void quit(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, 3);
        builder.setTitle("确定退出？").setMessage("是否要退出？")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HtyCaiyangActivity.discardAndFinish(HtyCaiyangActivity.this);
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    /**
     * Depths come from the entry at index ceiqushu when the list is long enough. Without a depth
     * list, only the first ceiqu (ceiqushu 0) gets the default depth. zenlevia must be non-null.
     */
    public final void fillThsd(CeiquObject ceiquObject) {
        // Example: ceiqushu 2 with three entries takes entry 2. With only two entries nothing is
        // set, and the ceiqu keeps its earlier depths.
        if (this.thsdEntities == null) {
            if (this.zenlevia.getCeiqushu() == 0) {
                ceiquObject.setTanhuashendu1(this.defaultThsd);
            }
        } else if (this.thsdEntities.size() >= this.zenlevia.getCeiqushu() + 1) {
            ceiquObject.setTanhuashendu1(this.thsdEntities.get(this.zenlevia.getCeiqushu()).getThs1());
            ceiquObject.setTanhuashendu2(this.thsdEntities.get(this.zenlevia.getCeiqushu()).getThs2());
            ceiquObject.setTanhuashendu3(this.thsdEntities.get(this.zenlevia.getCeiqushu()).getThs3());
        }
    }

    /**
     * Recomputes the live figures after each reading: the min, max and mean of the non-zero slots
     * of one ceiqu, then an estimated strength through the scratch summaryCeiqu.
     */
    public final void updateSummary(CeiquObject ceiquObject) {
        Integer[] values = (Integer[]) ceiquObject.getValue();
        double average = 0.0D;
        int validValueCount = 0;
        double valueSum = 0.0D;
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;

        // All 16 slots are read whatever the group size, so the array must be at least 16 long.
        // Zero and null both mean an empty slot.
        for (int i = 0; i < 16; ++i) {
            if (values[i] != null && values[i].intValue() != 0) {
                int value = values[i];
                if (max < value) {
                    max = value;
                }
                if (min > value) {
                    min = value;
                }
                valueSum += (double) value;
                ++validValueCount;
            }
        }

        // Example: 30, 32 and 34 give mean 32.0, min 30 and max 34. With no readings, the mean
        // shows 0.0 and min and max show --.
        if (validValueCount > 0) {
            average = StrengthCalculator.round(valueSum / validValueCount, 1);
        }
        this.pjz.setText(String.valueOf(average));
        this.zxz.setText(min == Integer.MAX_VALUE ? "--" : String.valueOf(min));
        this.zdz.setText(max == Integer.MIN_VALUE ? "--" : String.valueOf(max));
        this.summaryCeiqu.setPingjunzhi(average);
        this.fillThsd(this.summaryCeiqu);
        QuxianObject quxian = this.navigationFragment.getSelectedQuxian();
        DataManager.calcCarbonationDepth(this.summaryCeiqu, quxian);
        this.summaryCeiqu.setPingjuntanhuashendu2(this.summaryCeiqu.getPingjuntanhuashendu1());
        // The estimate uses the drawer's curve and the current zenlevia, so it follows the form
        // before anything is saved.
        Double strength = StrengthCalculator.calcStrength(this.zenlevia, this.summaryCeiqu, quxian);
        this.qdz.setText(strength != null ? strength.toString() + "MPa" : "--");
    }
}
