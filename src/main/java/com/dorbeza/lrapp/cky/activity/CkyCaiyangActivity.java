/*
 * Runs a crack-width sampling screen in a fixed connection chain: connectBluetooth reaches the
 * acquisition device, a handshake thread waits for its first temperature frame, connectWifi joins
 * the saved Wi-Fi network, initOpenCv loads OpenCV, and the loader callback connects to or
 * searches for the camera until receiveSessionState starts a DetectTask. The int field state is
 * shared by every step: setState maps it to button enablement and labels, and ok, cancel and the
 * detect callbacks branch on it. DetectTask results (frame, overlay, mask, crop bounds, width)
 * land in fields that ok merges into one image and saves as a measurement point of the current
 * crack. The structure, its cracks and their points are written to the cky_zenlevia table only
 * when ok runs in state 8.
 */
package com.dorbeza.lrapp.cky.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;

import com.velrevia.base.LogUtils;
import com.velrevia.callback.ICameraIOSessionCallback;
import com.velrevia.callback.ICameraYUVCallback;
import com.velrevia.control.HiCamera;
import com.velrevia.control.HiGLMonitor;
import com.velrevia.system.HiSystemValue;
import com.velrevia.tools.HiSearchSDK;
import com.langrui.pms.R;
import com.dorbeza.lrapp.base.activity.GongchengActivity;
import com.dorbeza.lrapp.base.activity.PhotoActivity_Landscape;
import com.dorbeza.lrapp.cky.object.CedianObject;
import com.dorbeza.lrapp.cky.object.CkyZenleviaObject;
import com.dorbeza.lrapp.cky.object.CrackObject;
import com.dorbeza.lrapp.cky.object.MyCamera;
import com.dorbeza.lrapp.common.object.Gongcheng;
import com.dorbeza.lrapp.common.object.PhotoObject;
import com.dorbeza.lrapp.common.object.Shiyan;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.opencv.android.OpenCVLoader;

import app.base.BaseFragment;
import app.format.DataManager;
import app.session.AppApplication;
import app.session.UserSession;
import app.ixdatia.BitmapMerger;
import app.ixdatia.CaiyangSearchListener;
import app.ixdatia.CaiyangSearchTimer;
import app.ixdatia.CaiyangTask;
import app.ixdatia.CrackDrawer;
import app.cky.detect.DetectCallback;
import app.ixdatia.InterpolationUtil;
import app.ixdatia.WifiConnector;
import dao.BusinessFactory;
import cky.DatabaseHelper;
import app.cky.detect.BluetoothService;
import app.cky.detect.DetectTask;
import app.cky.detect.FrameListener;
import app.cky.detect.FrameReceiver;
import app.ixdatia.NetworkListener;
import app.cky.detect.WifiHelper;
import app.update.DialogHelper;
import org.opencv.android.BaseLoaderCallback;
import task.ScanTimeoutTask;
import com.dorbeza.lrapp.base.activity.AppExit;
import app.util.DateUtil;

/**
 * Implements the DetectCallback methods that DetectTask calls back into, the camera session and
 * YUV callbacks, and the Wi-Fi NetworkListener. It listens to its own drawer so it can reload the
 * structure when the entrust number changes.
 */
public class CkyCaiyangActivity extends BaseFragment implements
        DrawerLayout.DrawerListener, DetectCallback, ICameraIOSessionCallback, ICameraYUVCallback, NetworkListener {

    /**
     * Formats the measurement time stored on each CedianObject when it is saved in ok.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final String TAG = "com.dorbeza.lrapp.cky.activity.CkyCaiyangActivity";
    public String wifiName;
    public String deviceName;
    public String deviceAddress;
    public String openedWtbh;
    public Dialog progressDialog = null;
    public DrawerLayout drawerLayout = null;
    public CountDownTimer connectTimer;
    public CkyCaiyangNavigationFragment navigationFragment = null;
    public Gongcheng project = null;
    public Shiyan experiment = null;
    public CkyZenleviaObject currentStructure = null;
    public CrackObject currentCrack = null;
    public List<PhotoObject> photos = null;
    public Bitmap pictureBitmap;
    public Bitmap hebaituBitmap;
    public Bitmap gapBitmap;
    public Bitmap resultBitmap;
    public double scale;// 比例尺
    public int[] cropBounds;// 裂缝截取范围
    public BluetoothDataReceiver dataReceiver = null;

    @BindView(R.id.cky_caiyang_button_new_zenlevia)
    public Button newZenleviaButton = null;
    @BindView(R.id.cky_caiyang_button_new_crack)
    public Button newCrack = null;
    @BindView(R.id.ck_caiyang_hebaitu)
    public ImageView hebaituImageView;
    @BindView(R.id.ck_caiyang_video_surface_view)
    public VideoSurfaceView videoSurface;
    @BindView(R.id.ck_caiyang_gapinfo)
    public ImageView gapInfoImageView;
    @BindView(R.id.cky_caiyang_button_ok)
    public Button okButton = null;
    @BindView(R.id.cky_caiyang__button_return)
    public Button returnButton = null;
    @BindView(R.id.cky_caiyang_button_hbt)
    public Button hbtButton = null;
    @BindView(R.id.ck_caiyang_status_view)
    public StatusBarView statusBarView;
    @BindView(R.id.ck_caiyang_result)
    public ImageView resultImageView;
    /**
     * Current step of the flow. setState changes it and updates the buttons; the Bluetooth handler
     * sometimes writes it directly, which leaves the buttons as they were. States 3 and 8 block
     * parts of the code: the Wi-Fi timeout only fires in 3, and the detect callbacks ignore
     * updates in 8.
     */
    public int state;
    public HiSearchSDK searchSdk;
    public WifiConnector wifiConnector;
    public boolean searching;
    public DetectTask liveShowTask;
    public MyCamera camera;
    /**
     * Device temperature from the latest battery and temperature frame. It stays null until the
     * first such frame arrives, and it is reset to null on each new Bluetooth connection, so the
     * handshake thread can wait for a fresh value. ok refuses to measure while it is null.
     */
    public Integer temperature;
    /**
     * Calibration value read once in onCreate from setting cky_bdwd, with 0 when the setting is
     * unset; it is passed to CrackDrawer.computeLength when an endpoint is dragged.
     */
    public Integer referenceValue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.cky_caiyang_activity);

        HiSystemValue.DEBUG_MODE = true;//打开了系统debug开关

        // The drawer fragment must exist in the layout before loadStructure runs, because
        // loadStructure writes into its edit fields.
        navigationFragment = (CkyCaiyangNavigationFragment) getSupportFragmentManager().findFragmentById(R.id.cky_caiyang_navigation_drawer);
        drawerLayout = findViewById(R.id.cky_caiyang_drawer);
        drawerLayout.addDrawerListener(this);
        // Hands the drawer view and layout to the fragment; onKeyDown and onBackPressed read these
        // two fields to check whether the drawer is open.
        navigationFragment.drawerView = navigationFragment.getActivity().findViewById(R.id.cky_caiyang_navigation_drawer);
        navigationFragment.drawerLayout = drawerLayout;
        drawerLayout.setDrawerShadow(R.drawable.base_drawer_shadow, 8388611);

        // Loads the last structure for the cached entrust number, or the newest one in the table
        // when that setting is blank. The code below runs afterwards, so intent extras or cached
        // values then overwrite the entrust, project, check item and SIM number fields.
        loadStructure(AppApplication.getStringSetting("PM_SAVE_CKY_CY_WTBH", ""));

        // Extras are present when the screen is opened with a chosen project ("gc") and optional
        // experiment ("sy"). In that case only the project fields are required; the experiment
        // fields are filled only when one was passed.
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            project = (Gongcheng) extras.get("gc");
            experiment = (Shiyan) extras.get("sy");

            navigationFragment.entrustNumberEdit.setText(project.getWtbh());
            navigationFragment.projectNameEdit.setText(project.getGcmc());
            if (null != experiment) {
                navigationFragment.checkItemEdit.setText(experiment.getJcxm());
                navigationFragment.simNumberEdit.setText(experiment.getSybh());
            }
        } else {
            navigationFragment.entrustNumberEdit.setText(AppApplication.getStringSetting("PM_SAVE_CKY_CY_WTBH", ""));
            navigationFragment.projectNameEdit.setText(AppApplication.getStringSetting("PM_SAVE_CKY_CY_GCMC", ""));
            navigationFragment.checkItemEdit.setText(AppApplication.getStringSetting("PM_SAVE_CKY_CY_JCXM", ""));
            navigationFragment.simNumberEdit.setText(AppApplication.getStringSetting("PM_SAVE_CKY_CY_SYBH", ""));
        }
        // Starts in state 1, in which hbt, the new-structure and new-crack buttons and ok are all
        // disabled.
        setState(1);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Stores the screen width and height in these two static fields of InterpolationUtil.
        InterpolationUtil.curveIndex = dm.widthPixels;
        InterpolationUtil.curveSize = dm.heightPixels;

        // One listener moves the detection point on the live overlay; the other pans, zooms or
        // edits the merged result image.
        gapInfoImageView.setOnTouchListener(new GapTouchListener());
        resultImageView.setOnTouchListener(new ResultTouchListener());
        // Everything from here on is asynchronous: the Bluetooth handler continues the chain into
        // connectWifi once the device answers.
        referenceValue = AppApplication.getIntSetting("cky_bdwd", 0);

        // 接收来自蓝牙的数据
        dataReceiver = new BluetoothDataReceiver();
        // 连接蓝牙设备
        connectBluetooth();
    }

    // 初始化OpenCV库
    public final void initOpenCv() {
        // initDebug looks for OpenCV packaged with the app. If found, the callback is invoked
        // directly with status 0 so the camera step starts at once. Otherwise the library is bound
        // asynchronously, and the same callback runs when that finishes.
        if (!OpenCVLoader.initDebug()) {
            Log.d(TAG, "Internal OpenCV library not found. Using OpenCV Manager for initialization");
            OpenCVLoader.initAsync("3.0.0", this, openCvCallback);
        } else {
            Log.d(TAG, "OpenCV library found inside package. Using it!");
            openCvCallback.onManagerConnected(0);
        }
    }

    /***
     * 切换状态
     *
     * @param id
     */
    public void setState(int id) {

        // Button rules by state: hbt, new structure and new crack are enabled only in 7; ok is
        // enabled in 4, 5, 6, 7 and 8. Labels change only for 4, 5, 7 and 8; other states keep the
        // previous labels.
        state = id;
        // 设置按钮的状态
        hbtButton.setEnabled(id == 7);
        // For example, in state 6 ok is enabled but still shows the label set by the last labelled
        // state.
        okButton.setEnabled(state == 6 || state == 7 || state == 8 || state == 5 || state == 4);
        newZenleviaButton.setEnabled(state == 7);
        newCrack.setEnabled(state == 7);

        if (state == 7) {
            okButton.setText(R.string.cky_common_ok);
            returnButton.setText(R.string.cky_common_return);
        }

        if (state == 5 || state == 4) {
            returnButton.setText(R.string.cky_common_return);
            okButton.setText(R.string.cky_common_reconnect);
        }

        if (state == 8) {
            okButton.setText(R.string.cky_common_save);
            returnButton.setText(R.string.cky_common_cancel);
        }
    }

    /***
     * 通过委托编号加载最后一条构件，没有则新建构件
     *
     * @param wtbh
     */
    public final void loadStructure(String wtbh) {
        // Both branches read at most one row, ordered by id descending, so the result is the most
        // recently inserted structure, filtered by WTBH when a number is given.
        boolean blank = DateUtil.isBlank(wtbh);
        CkyZenleviaObject structure = null;
        if (blank) {
            BusinessFactory factory = BusinessFactory.getInstance();
            Cursor cursor = DatabaseHelper.getInstance().getReadableDatabase()
                    .query("cky_zenlevia", null, null, null, null, null, "id desc", "0, 1");
            if (cursor.moveToNext()) {
                structure = factory.fromCursor(cursor);
            }
            cursor.close();
        } else {
            BusinessFactory factory = BusinessFactory.getInstance();
            Cursor cursor = DatabaseHelper.getInstance().getReadableDatabase()
                    .query("cky_zenlevia", null, "WTBH=?", new String[]{wtbh}, null, null, "id desc", "0, 1");
            if (cursor.moveToNext()) {
                structure = factory.fromCursor(cursor);
            }
            cursor.close();
        }
        // The loaded structure replaces the current one, and its fields overwrite everything in
        // the drawer. The last crack in its list becomes currentCrack, so a structure must be
        // stored with at least one crack for get(size - 1) to have an element.
        currentStructure = structure;
        if (currentStructure != null) {
            navigationFragment.entrustNumberEdit.setText(currentStructure.getWtbh());
            navigationFragment.projectNameEdit.setText(currentStructure.getGcmc());
            navigationFragment.bridgeNameEdit.setText(currentStructure.getGjmc());
            navigationFragment.simNumberEdit.setText(currentStructure.getSybh());
            navigationFragment.checkItemEdit.setText(currentStructure.getJcxm());
            navigationFragment.spanPositionEdit.setText(currentStructure.getGjbw());
            navigationFragment.signatureEdit.setText(currentStructure.getQm());
            navigationFragment.pierNumberEdit.setText(currentStructure.getLh());
            navigationFragment.drawingNumberEdit.setText(currentStructure.getDyh());
            navigationFragment.mileageEdit.setText(currentStructure.getLc());
            // 显示最新的裂缝
            currentCrack = currentStructure.getCracks().get(currentStructure.getCracks().size() - 1);
        } else {
            // With no stored structure, a new one starts as number "001" with crack "1" already
            // added, so newCrack and ok always have a crack to work on. Nothing is written to the
            // database until a measurement is saved.
            currentStructure = new CkyZenleviaObject();
            currentStructure.setGjbh("001");
            // 默认新建结构的时候就生成裂缝
            currentCrack = new CrackObject();
            currentCrack.setBh("1");
            currentStructure.addCrack(currentCrack);
        }
    }

    /***
     * 连接WIFI
     */
    public void connectWifi() {
        // Reads the SSID the phone is on now. The network to join is the saved
        // PM_SAVE_CKY_WIFI_NAME setting.
        String ssid = WifiHelper.getInstance(this).getConnectedSsid();
        // If the phone is already on the saved network and InterpolationUtil accepts it as a
        // camera SSID, the Wi-Fi step is skipped and OpenCV loading starts at once.
        wifiName = AppApplication.getStringSetting("PM_SAVE_CKY_WIFI_NAME", null);
        //前面已经连接好了WIFI，直接加载OpenCV
        if (InterpolationUtil.isIpCamera(ssid) && wifiName.equals(ssid)) {
            // 加载OpenCV库
            initOpenCv();
            return;
        }
        //没有打开WIFI，打开WIFI
        if (!WifiHelper.getInstance(this).isWifiEnabled() // Wifi没有打开
                && !WifiHelper.getInstance(this).enableWifi()) {// 打开Wifi失败
            // 针对10及以后
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Android 10 and later the app opens the system connectivity panel instead, and
                // state 5 turns ok into a reconnect button so the user can retry after enabling
                // Wi-Fi.
                setState(5);// 手动打开
                startActivity(new Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY));
            } else {
                AppApplication.showToast("打开WIFI失败，请手动开启WIFI");
            }
            return;
        }
        // State 3 marks a Wi-Fi attempt in progress; the timeout below acts only while the state
        // is still 3.
        setState(3);
        progressDialog = DialogHelper.showWaitingDialogWithFlag(this,
                getResources().getString(R.string.cky_common_device_connecting_wf), true);
        // A single connector is reused across retries. This activity is its listener, so a
        // successful join arrives in onConnectionFailed.
        if (wifiConnector == null) {
            wifiConnector = new WifiConnector(this, WifiHelper.getInstance(this));
            wifiConnector.stateListener = this;
        }
        LogUtils.d(TAG, "开始连接WIFI" + wifiName);
        wifiConnector.connectToWifi(wifiName);

        // 连接超时检测
        if (connectTimer != null) {
            // Cancels any earlier timer, so only one timeout is pending at a time.
            connectTimer.cancel();
            connectTimer = null;
        }
        // Gives the Wi-Fi join 10 seconds. If the state is still 3 when the timer finishes, the
        // connector is torn down, an alert is shown and the state moves to 5 so ok offers a
        // reconnect. A successful OpenCV load cancels this timer first.
        connectTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (state == 3) {// WIFI连接超时
                    if (wifiConnector != null) {
                        wifiConnector.unregisterReceiver();
                        wifiConnector = null;
                    }
                    DialogHelper.dismissDialog(progressDialog);
                    progressDialog = null;
                    DialogHelper.showAlertDialog(CkyCaiyangActivity.this, R.string.cky_common_device_wifi_connect_failed);
                    setState(5);
                }
            }
        }.start();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /***
     * 连接蓝牙
     */
    public final void connectBluetooth() {
        // A device without a Bluetooth adapter cannot use this screen, so it closes.
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        if (btAdapter == null) {
            Toast.makeText(this, R.string.cky_common_device_bt_unusable, Toast.LENGTH_LONG).show();
            // Finish if the device does not support Bluetooth
            finish();
            return;
        }
        // When Bluetooth is off, the user is asked to enable it. onActivityResult with
        // REQUEST_ENABLE_BT calls this method again, or finishes when the user declines.
        if (!btAdapter.isEnabled()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
            return;
        }

        // Connection state 3 on the shared service lets an existing link be reused: a fresh
        // handler is attached, the frame listener is added, and the flow moves straight on to
        // Wi-Fi.
        if (null != BluetoothService.instance
                && BluetoothService.instance.getConnectionState() == 3) {
            BluetoothHandler handler = new BluetoothHandler(this);
            BluetoothService.instance.uiHandler = handler;
            FrameReceiver.getInstance().addListener(dataReceiver);
            connectWifi();
        } else {
            // 连接指定的蓝牙
            String addressString = AppApplication.getStringSetting("PM_SAVE_CKY_BLUETOOTH_ADDR", null);
            // Connects to the address saved in settings. The service instance is created on
            // demand, and the outcome comes back as messages to BluetoothHandler.
            BluetoothDevice device = btAdapter.getRemoteDevice(addressString);
            if (BluetoothService.instance == null) {
                BluetoothService.createInstance(false);
            }
            BluetoothHandler handler = new BluetoothHandler(this);
            BluetoothService.instance.connect(device, handler);

        }
    }

    // 点击确定按钮：重连、测量或保存
    public void ok(View view) {
        // State 5 follows a failed Wi-Fi step, state 4 a failed Bluetooth step; in both, ok
        // retries that step only.
        if (this.state == 5) {
            // 重新连接WIFI
            this.connectWifi();
            return;
        }
        if (this.state == 4) {
            this.connectBluetooth();
            return;
        }
        // In state 7 ok freezes the current measurement. It requires an entrust number (the drawer
        // is opened for it) and a temperature from the device, then shows the merged image and
        // moves to state 8.
        if (state == 7) {
            if (DateUtil.isBlank(navigationFragment.getEntrustNumber())) {
                navigationFragment.openDrawer();
                DialogHelper.showAlertDialog(this, R.string.cky_caiyang_must_input_wtbh);
            } else if (this.temperature == null) {
                DialogHelper.showAlertDialog(this, R.string.cky_caiyang_param_missed);
            } else {
                resultImageView.setVisibility(View.VISIBLE);

                // The merge base follows what the user sees: the mask image when the hebaitu view
                // is visible, otherwise the last source frame. The gap overlay goes on top of it.
                Bitmap bitmap = this.hebaituImageView.getVisibility() == View.VISIBLE ? hebaituBitmap : pictureBitmap;
                resultBitmap = BitmapMerger.merge(bitmap, gapBitmap);
                resultImageView.setImageBitmap(resultBitmap);
                setState(8);
            }
        } else if (state == 8) {
            // State 8 saves the measurement: photos taken so far are attached, the merged image is
            // written as a JPEG, a measurement point is appended to the current crack, and the
            // structure is inserted or updated.
            if (photos != null) {
                currentStructure.setPhotoList(photos);
            }
            // 保存合并后的图片，包括已经画完记录的
            File fileDir = new File(getFilesDir().getPath() + "/pic/");
            // mkdir creates only the last directory level, which is enough here because
            // getFilesDir already exists.
            if (!fileDir.exists()) {
                fileDir.mkdir();
            }
            // The file name is the current time in milliseconds, so each save writes a new file.
            File file = new File(fileDir, System.currentTimeMillis() + ".jpg");
            Bitmap resultBitmap = this.resultBitmap;
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                // JPEG at quality 90. On a write error the method returns after a toast, the state
                // stays 8, and nothing is added to the crack or the database.
                resultBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.flush();
            } catch (FileNotFoundException e) {
                Log.e("k5.c", "保存图片出错", e);
                AppApplication.showToast("保存图片出错");
                return;
            } catch (IOException e) {
                Log.e("k5.c", "保存图片出错", e);
                AppApplication.showToast("保存图片出错");
                return;
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // 加入裂缝集合
            CedianObject cd = new CedianObject();
            // Points are numbered from the crack's current count: a crack with 2 points gets point
            // "3". The width saved is the scale last set by showMeasurement or by dragging an
            // endpoint.
            cd.setBh(String.valueOf(currentCrack.getCds() + 1));
            cd.setLfkd(scale);
            cd.setPicturePath(file.getAbsolutePath());
            cd.setJcsj(DATE_FORMAT.format(new Date()));
            currentCrack.addCedian(cd);
            // 保存对象
            currentStructure.setCjsj(DateUtil.format(new Date()));
            currentStructure.setCustomId(UserSession.getUser().getCustomId());
            currentStructure.setUserId(UserSession.getUser().getUserId());
            currentStructure.setJd(0.0);
            currentStructure.setWd(0.0);
            currentStructure.setCustomId(UserSession.getUser().getCustomId());
            currentStructure.setCjsj(DateUtil.format(new Date()));
            currentStructure.setYqbh(deviceName);// 仪器编号为蓝牙设备的名称
            currentStructure.setYqmac(deviceAddress);// 设置蓝牙地址
            // 设置工程、实验信息
            if (null != project) {
                // Project and experiment ids are linked only when the screen received them,
                // through extras or the entrust-number picker.
                currentStructure.setGcid(project.getId());
                if (null != experiment) {
                    currentStructure.setJcxm(experiment.getJcxm());
                    currentStructure.setSybh(experiment.getSybh());
                    currentStructure.setSyid(experiment.getSyid());
                }
            }
            // 基础信息设置
            currentStructure.setGjmc(navigationFragment.getBridgeName());
            currentStructure.setWtbh(navigationFragment.getEntrustNumber());
            currentStructure.setGcmc(navigationFragment.projectNameEdit.getText().toString());
            currentStructure.setLh(navigationFragment.pierNumberEdit.getText().toString());
            currentStructure.setDyh(navigationFragment.drawingNumberEdit.getText().toString());
            currentStructure.setLc(navigationFragment.mileageEdit.getText().toString());
            currentStructure.setQm(navigationFragment.signatureEdit.getText().toString());
            currentStructure.setGjbw(navigationFragment.spanPositionEdit.getText().toString());
            currentStructure.setFsbz(0);

            // 计算每条裂缝和整个构件的最大宽度、平均宽度
            CkyZenleviaObject structure = currentStructure;
            // Each crack with points gets its maximum point width and its average rounded to 2
            // places. The structure's zdkd is the largest crack average, and its pjkd divides the
            // sum of averages by the count of all cracks, including cracks without points.
            // Example: points 0.10 and 0.14 give crack averages 0.12 (max 0.14); a second crack
            // averaging 0.20 makes the structure 0.20 and 0.16.
            if (structure.getCracks() != null && structure.getCracks().size() != 0) {
                double maxAverage = 0.0;
                double sumAverage = 0.0;
                for (CrackObject crack : structure.getCracks()) {
                    if (crack.getCedianList() != null && crack.getCedianList().size() != 0) {
                        double maxWidth = 0.0;
                        double sumWidth = 0.0;
                        for (CedianObject cedian : crack.getCedianList()) {
                            sumWidth = cedian.getLfkd() + sumWidth;
                            if (maxWidth < cedian.getLfkd()) {
                                maxWidth = cedian.getLfkd();
                            }
                        }
                        crack.setZdkd(maxWidth);
                        crack.setPjkd(DataManager.round(sumWidth / crack.getCedianList().size(), 2));
                        sumAverage += crack.getPjkd();
                        if (maxAverage < crack.getPjkd()) {
                            maxAverage = crack.getPjkd();
                        }
                    }
                }
                structure.setZdkd(DataManager.round(maxAverage, 2));
                structure.setPjkd(DataManager.round(sumAverage / structure.getCracks().size(), 2));
            }

            // 保存到数据库
            BusinessFactory factory = BusinessFactory.getInstance();
            // A structure without an id has never been stored.
            CkyZenleviaObject zenlevia = currentStructure;
            if (zenlevia.getId() == null) {
                SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
                db.beginTransaction();
                // The row id returned by insert becomes the structure id, so later saves take the
                // update branch. SQLiteDatabase.insert returns -1 when the insert fails.
                zenlevia.setId(db.insert("cky_zenlevia", null, factory.toContentValues(zenlevia)));
                db.setTransactionSuccessful();
                db.endTransaction();
            } else {
                DatabaseHelper.getInstance().getWritableDatabase()
                        .update("cky_zenlevia", factory.toContentValues(zenlevia), "id=?",
                                new String[]{Long.toString(zenlevia.getId().longValue())});
            }

            AppApplication.showToastRes(R.string.cky_caiyang_save_success);

            // 返回继续测量
            resultImageView.setVisibility(View.GONE);// 隐藏合成的图片
            // After saving, the merged view is hidden and state 7 resumes live measuring on the
            // same crack.
            setState(7);

        }
    }

    /**
     * 显示小结的对话框及拍照
     */
    public final void showConclusionDialog() {
        // Shows how many photos have been attached and offers save, take photo and cancel. The
        // dialog cannot be dismissed by touching outside.
        String msg = getResources().getString(R.string.cky_caiyang_conclusion_result,
                photos == null ? 0 : photos.size());
        AlertDialog.Builder builder = new AlertDialog.Builder(this, 3);
        builder.setTitle(R.string.cky_caiyang_conclusion_title).setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.cky_common_save, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // When the app config requires a photo and none is attached, save shows a toast
                // and reopens this dialog instead of closing the flow.
                if (AppApplication.getAppConfig().isAppMustPhoto()) {
                    if (photos == null || photos.size() == 0) {
                        AppApplication.showToastRes(R.string.cky_caiyang_must_photo);
                        showConclusionDialog();
                    }
                }
            }
        });

        // The photo button is offered only while fewer than 3 photos exist, matching the limit
        // paizhao enforces.
        if (null == photos || photos.size() < 3) {
            builder.setNeutralButton(R.string.cky_caiyang_photo, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    paizhao(null);
                }
            });
        }
        builder.setNegativeButton(R.string.cky_common_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel drops the structure and photos in memory and closes the screen.
                currentStructure = null;
                photos = null;
                setState(1);
                finish();
            }
        });
        builder.show();
    }

    // 点击新建按钮，新建构件
    public void newZenlevia(View view) {
        // A new structure needs an entrust number because its number is derived from the
        // structures already stored under it.
        String wtbh = navigationFragment.getEntrustNumber();
        if (DateUtil.isBlank(wtbh)) {
            navigationFragment.openDrawer();
            DialogHelper.showAlertDialog(this, R.string.cky_caiyang_must_input_wtbh);
        } else {
            currentStructure = new CkyZenleviaObject();
            // Every gjbh under this entrust number must parse as an integer, or parseInt throws
            // NumberFormatException. The new number is the highest plus one, zero-padded to 3
            // digits: stored "001" and "004" give "005"; none gives "001".
            ArrayList<CkyZenleviaObject> gjs = BusinessFactory.getInstance().getCkyZenlevia(wtbh);
            int max = 0;
            for (CkyZenleviaObject gj : gjs) {
                String gjbh = gj.getGjbh();
                int bh = Integer.parseInt(gjbh);
                if (bh > max) {
                    max = bh;
                }
            }
            currentStructure.setGjbh(String.format("%03d", max + 1));
            currentStructure.setGjmc(navigationFragment.getBridgeName());
            // 默认新建结构的时候就生成裂缝
            currentCrack = new CrackObject();
            currentCrack.setBh("1");
            currentStructure.addCrack(currentCrack);
        }
    }

    // 新建一条裂缝
    public void newCrack(View view) {
        // A new crack is refused while the current one has no measurement points, so at most one
        // empty crack exists at a time.
        if (currentCrack.getCedianList() == null || currentCrack.getCedianList().size() == 0) {
            DialogHelper.showAlertDialog(this, R.string.cky_caiyang_no_cd);
        } else {
            currentCrack = new CrackObject();
            // Crack numbers follow the list size: with 2 cracks, the new one is "3".
            currentCrack.setBh(String.valueOf(currentStructure.getCracks().size() + 1));
            currentStructure.addCrack(currentCrack);
        }
    }

    // 点击结构信息按钮
    public void gjinfo(View view) {
        navigationFragment.openDrawer();
    }

    // 点击结束按钮
    public void stop(View view) {
        finish();
    }

    // 点击返回/取消按钮
    public void cancel(View view) {
        // In state 8, return or cancel discards the merged preview without saving and goes back to
        // live mode 7. In states 1, 4, 5, 6 and 7 it starts CaiyangTask on the thread pool. States
        // 2 and 3 do nothing.
        if (state == 8) {
            // 关闭合并后的图
            resultImageView.setVisibility(View.GONE);
            setState(7);
        } else if (state == 4 || state == 6 || state == 5 || state == 7 || state == 1) {

            new CaiyangTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    // 显示或隐藏合并图
    public void hebaitu(View view) {
        // Toggles only between VISIBLE and GONE. The visibility chosen here also decides which
        // base image ok and ResultTouchListener merge with the overlay.
        if (hebaituImageView.getVisibility() == View.VISIBLE) {
            hebaituImageView.setVisibility(View.GONE);
            hbtButton.setText(R.string.cky_common_hbt);
        } else if (hebaituImageView.getVisibility() == View.GONE) {
            hbtButton.setText(R.string.cky_common_yst);
            hebaituImageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // Records the entrust number at opening, so the close handler can tell whether it was
        // edited.
        this.openedWtbh = navigationFragment.getEntrustNumber();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        String wtbh = navigationFragment.getEntrustNumber();
        // A changed entrust number loads that number's last structure before the drawer fields are
        // copied back. When nothing is stored for the number, a new structure numbered "001" is
        // created.
        if (!wtbh.equals(openedWtbh)) {
            loadStructure(wtbh);
        }
        // The drawer edits are copied into the current structure on every close. The four values
        // saved below are what onCreate and loadStructure read on the next launch.
        currentStructure.setWtbh(wtbh);
        currentStructure.setGjmc(navigationFragment.getBridgeName());
        currentStructure.setJcxm(navigationFragment.checkItemEdit.getText().toString());
        currentStructure.setSybh(navigationFragment.simNumberEdit.getText().toString());
        if (null != experiment) {
            currentStructure.setSyid(experiment.getSyid());
        }
        currentStructure.setGcmc(navigationFragment.projectNameEdit.getText().toString());
        currentStructure.setLh(navigationFragment.pierNumberEdit.getText().toString());
        currentStructure.setDyh(navigationFragment.drawingNumberEdit.getText().toString());
        currentStructure.setLc(navigationFragment.mileageEdit.getText().toString());
        currentStructure.setQm(navigationFragment.signatureEdit.getText().toString());
        currentStructure.setGjbw(navigationFragment.spanPositionEdit.getText().toString());

        // 保存到缓存
        AppApplication.putStringSetting("PM_SAVE_CKY_CY_GCMC", currentStructure.getGcmc());
        AppApplication.putStringSetting("PM_SAVE_CKY_CY_WTBH", currentStructure.getWtbh());
        AppApplication.putStringSetting("PM_SAVE_CKY_CY_JCXM", currentStructure.getJcxm());
        AppApplication.putStringSetting("PM_SAVE_CKY_CY_SYBH", currentStructure.getSybh());
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The frame listener is attached only while the activity is resumed, so device frames
        // received while paused do not update temperature or trigger ok.
        statusBarView.registerBatteryReceiver();
        FrameReceiver.getInstance().addListener(dataReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        statusBarView.unregisterBatteryReceiver();
        FrameReceiver.getInstance().removeListener(dataReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 解除绑定
        drawerLayout.removeDrawerListener(this);
        // 回收资源
        releaseResources();
    }

    /**
     * Releases the camera, the detect task, the Wi-Fi connector and the timer. The camera's
     * listeners are removed before disconnect(1). The Bluetooth service is only detached from this
     * handler, so an open link survives, and connectBluetooth can reuse it when it reports state
     * 3.
     */
    public void releaseResources() {
        if (camera != null) {
            camera.unregisterYUVDataListener();
            camera.unregisterIOSessionListener();
            camera.disconnect(1);
            camera = null;
        }
        // The task's stopped flag is set as well as cancel(true), because cancel on an AsyncTask
        // only interrupts and marks the task cancelled.
        if (liveShowTask != null && liveShowTask.getStatus() != AsyncTask.Status.FINISHED) {
            liveShowTask.stopped = true;
            liveShowTask.cancel(true);
            liveShowTask = null;
        }
        if (wifiConnector != null) {
            wifiConnector.unregisterReceiver();
            wifiConnector = null;
        }
        if (connectTimer != null) {
            connectTimer.cancel();
            connectTimer = null;
        }
        videoSurface.stopRendering();
        if (BluetoothService.instance != null) {
            BluetoothService.instance.uiHandler = null;
        }
    }

    /**
     * Runs on the camera's callback thread. The raw frame is only queued here, and the video
     * surface decodes and draws it from its own queue.
     */
    @Override
    public void callbackYUVData(HiCamera camera, byte[] data, int length) {
        videoSurface.frameQueue.offer(data);
    }

    /**
     * Returning false for the back key without calling super stops Activity from tracking it. So
     * back acts only while the drawer is open, where super's handling reaches onBackPressed and
     * closes the drawer.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 抽屉没有打开时不处理返回键
        if (keyCode == KeyEvent.KEYCODE_BACK
                && !(navigationFragment.drawerLayout != null
                && navigationFragment.drawerLayout.isDrawerOpen(navigationFragment.drawerView))) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * With the drawer open, back closes it; otherwise AppExit.exit is called.
     */
    @Override
    public void onBackPressed() {
        // 在返回的时候，如果打开了抽屉，则关闭抽屉
        if (navigationFragment.drawerLayout != null
                && navigationFragment.drawerLayout.isDrawerOpen(navigationFragment.drawerView)) {
            if (navigationFragment.drawerLayout != null) {
                navigationFragment.drawerLayout.closeDrawer(navigationFragment.drawerView);
            }
        } else {
            AppExit.exit();
        }
    }

    @Override
    public void onConnectionChanged(NetworkInfo.DetailedState state, int networkId, String ipAddress) {
        Log.e(TAG, "---------------" + ipAddress + ":" + state);
    }

    /**
     * Despite its name, this callback carries every state change the connector reports. The chain
     * goes on only when the state is CONNECTED and the SSID contains the saved Wi-Fi name; the
     * connector is then released and OpenCV loading starts.
     */
    @Override
    public void onConnectionFailed(NetworkInfo.DetailedState state, int networkId, String ssid) {
        LogUtils.d(TAG, "WIFI状态：onNetWorkState : " + state + ", " + networkId + ", " + ssid);
        if (state == NetworkInfo.DetailedState.CONNECTED && ssid.contains(wifiName)) {
            if (progressDialog != null) {
                DialogHelper.dismissDialog(progressDialog);
                progressDialog = null;
            }
            AppApplication.showToastRes(R.string.cky_common_device_wifi_connect_success);
            wifiConnector.unregisterReceiver();
            wifiConnector = null;
            // 加载OpenCV库
            initOpenCv();
        }
    }

    @Override
    public void onConnectivityChanged(boolean wifiMode) {
        Log.e(TAG, "---------------" + wifiMode);
        // Losing Wi-Fi mode posts a ScanTimeoutTask with argument 1 to the UI thread.
        if (!wifiMode) {
            this.runOnUiThread(new ScanTimeoutTask(this, 1));
        }
    }


    /***
     * 摄像头返回连接状态，4为连接成功
     *
     * @param camera
     * @param sessionState
     */
    @Override
    public void receiveSessionState(HiCamera camera, int sessionState) {
        // Session state 4 means the camera is connected. YUV frames are routed to this activity
        // before live view starts, so the first frames are not missed.
        if (sessionState == 4) {
            Log.e(TAG, "Camera连接成功");
            this.camera.registerYUVDataListener(this);

            // 设置摄像头播放
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // UI work runs on the main thread: rendering starts, state 7 enables
                    // measuring, and a DetectTask starts using this activity as both context and
                    // callback.
                    videoSurface.startRendering();
                    setState(7);
                    liveShowTask = new DetectTask(CkyCaiyangActivity.this, CkyCaiyangActivity.this);
                    liveShowTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    if (progressDialog != null) {
                        DialogHelper.dismissDialog(progressDialog);
                        progressDialog = null;
                    }
                }
            });

            // startLiveShow runs on its own thread, which is given a Looper through Looper.prepare
            // before the call.
            new Thread() {
                @Override
                public void run() {
                    Looper.prepare();
                    MyCamera myCamera = CkyCaiyangActivity.this.camera;
                    myCamera.startLiveShow(myCamera.getVideoQuality(), new HiGLMonitor(CkyCaiyangActivity.this));
                }
            }.start();
        }

    }

    // 连接
    public final void connectCamera(String uid) {
        // 密码写死
        Log.e(TAG, "开始连接Camera");
        // The camera is opened with fixed "admin" credentials. receiveSessionState reports the
        // result because this activity is registered as the session listener before connect.
        camera = new MyCamera(getApplicationContext(),
                getResources().getString(R.string.cky_common_device_camera), uid, "admin",
                "admin");

        camera.registerIOSessionListener(this);
        camera.connect();
    }

    // 加载OpenCV库
    public BaseLoaderCallback openCvCallback = new BaseLoaderCallback(this) {
        @Override
        public void onManagerConnected(int status) {
            // A non-zero status goes to the base loader callback. Status 0 means OpenCV is ready,
            // so the camera step begins.
            if (status != 0) {
                super.onManagerConnected(status);
            } else {
                Log.i(TAG, "OpenCV loaded successfully");

                // 开始连接CAMERA
                if (connectTimer != null) {
                    // The Wi-Fi timeout is cancelled here, and the field may be reused below for
                    // the search timer.
                    connectTimer.cancel();
                    connectTimer = null;
                }
                searching = false;

                progressDialog = DialogHelper.showWaitingDialogWithFlag(CkyCaiyangActivity.this,
                        CkyCaiyangActivity.this.getResources().getString(R.string.cky_common_device_connect_search), true);
                // A saved camera UID is connected directly. Otherwise HiSearchSDK searches, with
                // CaiyangSearchListener handling results and a 30-second CaiyangSearchTimer stored
                // in connectTimer, so releaseResources or a retry can cancel it.
                String uid = AppApplication.getStringSetting("PM_SAVE_CKY_CAM_UID", "");
                if (DateUtil.isNotEmpty(uid)) {
                    connectCamera(uid);
                } else {
                    searchSdk = new HiSearchSDK(new CaiyangSearchListener(CkyCaiyangActivity.this));
                    Log.e(TAG, "开始搜索");
                    searchSdk.search2();
                    connectTimer = new CaiyangSearchTimer(CkyCaiyangActivity.this, 30000, 1000L).start();
                }

            }
        }
    };

    // 点击测量图片，移动裂缝截取位置
    public class GapTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Acts only on a single-finger release.
            if (event.getPointerCount() == 1 && event.getAction() == MotionEvent.ACTION_UP) {
                if (liveShowTask != null) {
                    // Writes the tap position into the task: x goes to stableFrames and y to
                    // searchWidth, and lastDetectTime is reset to now. Taps before the task exists
                    // are ignored.
                    liveShowTask.stableFrames = (int) event.getX();
                    liveShowTask.searchWidth = (int) event.getY();
                    liveShowTask.lastDetectTime = System.currentTimeMillis();
                }
            }
            return true;
        }

    }

    // 触屏变换结果图片
    public class ResultTouchListener implements View.OnTouchListener {
        /**
         * Finger distance when the second pointer went down; the divisor for pinch scaling.
         */
        public float startSpread;
        public PointF pinchCenter;// 中心点
        /**
         * 0 idle, 1 pan, 2 pinch zoom, 3 drag a crop endpoint.
         */
        public int touchMode = 0;
        /**
         * Press position; every move delta is measured from it, not from the previous move.
         */
        public final PointF downPoint = new PointF();
        public final PointF leftPoint = new PointF();
        public final PointF rightPoint = new PointF();
        public Matrix currentMatrix = new Matrix();// 当前图片缩放平移变换矩阵
        /**
         * Image matrix captured at the last down or pointer-down. Moves rebuild currentMatrix from
         * it plus the total delta, so transforms do not add up across move events.
         */
        public Matrix savedMatrix = new Matrix();
        public final String logTag = ResultTouchListener.class.getName();

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            LogUtils.e(logTag, "action:" + (event.getAction() & MotionEvent.ACTION_MASK));
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // 按下点距离刻度两边的点在200以内时，进入移动刻度点模式
                    leftPoint.set(cropBounds[1], cropBounds[2]);
                    // cropBounds holds the left endpoint at indices 1 and 2 and the right endpoint
                    // at 3 and 4; the array must already be set by showMeasurement before the
                    // first touch.
                    rightPoint.set(cropBounds[3], cropBounds[4]);
                    downPoint.set(event.getX(), event.getY());
                    // A press within 200 pixels on both axes of either endpoint starts endpoint
                    // dragging. Example: left point (300,400) and press (420,500) give 120 and
                    // 100, both under 200, so mode 3; any other press pans.
                    if ((Math.abs(leftPoint.x - downPoint.x) < 200 && Math.abs(leftPoint.y - downPoint.y) < 200)
                            || (Math.abs(rightPoint.x - downPoint.x) < 200 && Math.abs(rightPoint.y - downPoint.y) < 200)) {
                        this.touchMode = 3;
                    } else {
                        this.touchMode = 1;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    this.touchMode = 0;
                    return true;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // 计算两点的距离
                    startSpread = this.spacing(event);
                    // A second finger closer than 10 pixels to the first is ignored, so
                    // startSpread is never tiny when used as a divisor.
                    if (!(startSpread > 10)) {
                        return true;
                    }
                    // 两点的中心点
                    float x = (event.getX(0) + event.getX(1)) / 2;
                    float y = (event.getY(0) + event.getY(1)) / 2;
                    this.pinchCenter = new PointF(x, y);
                    // The pinch center is fixed at pointer-down, and scaling stays anchored there
                    // for the whole gesture.
                    this.touchMode = 2;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    this.touchMode = 0;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    LogUtils.e(logTag, "mode:" + this.touchMode + event.getX() + "," + event.getY());
                    // Element 0 of cropBounds is set to 1 on every move, before any mode check.
                    cropBounds[0] = 1;

                    // Total displacement since the press, added to the saved point or matrix each
                    // time.
                    float moveX = event.getX() - downPoint.x;
                    float moveY = event.getY() - downPoint.y;
                    if (this.touchMode == 3) {// 移动刻度线上的点
                        // The left endpoint moves only when the press landed to its left, and the
                        // right endpoint only when the press landed to its right. A move that
                        // would carry the left point past the right one's x, or the reverse, is
                        // dropped.
                        if (downPoint.x < leftPoint.x) {
                            if ((int) moveX + leftPoint.x > cropBounds[3]) {// 越过右边的点，中断操作
                                return true;
                            }
                            cropBounds[1] = (int) (moveX + leftPoint.x);
                            cropBounds[2] = (int) (moveY + leftPoint.y);

                            LogUtils.e(logTag, "left moveX:" + moveX + " moveY:" + moveY);
                        }
                        if (rightPoint.x < downPoint.x) {
                            if ((int) moveX + rightPoint.x < cropBounds[1]) {
                                return true;
                            }
                            cropBounds[3] = (int) (moveX + rightPoint.x);
                            cropBounds[4] = (int) (moveY + rightPoint.y);
                            LogUtils.e(logTag, "right moveX:" + moveX + " moveY:" + moveY);
                        }
                        // 重新计算宽度
                        scale = CrackDrawer.computeLength(cropBounds, referenceValue, temperature);
                        // The width is recomputed from the edited bounds, calibration value and
                        // temperature, then corrected by InterpolationUtil.interpolate; ok stores
                        // this value when the measurement is saved.
                        scale = InterpolationUtil.interpolate(scale);
                        // 重新画图，因为线没有叠加
                        gapBitmap = Bitmap.createBitmap(gapBitmap.getWidth(), gapBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        // 温度和标定值不能为空
                        temperature.intValue();
                        referenceValue.intValue();
                        // The overlay is redrawn on a blank bitmap of the same size, because
                        // drawing onto the old one would leave the previous measuring line under
                        // the new one.
                        CrackDrawer.drawMeasureInfo(getResources(), cropBounds, gapBitmap, currentStructure,
                                scale);

                        // 更新图片
                        resultBitmap = BitmapMerger.merge(hebaituImageView.getVisibility() == View.VISIBLE ? hebaituBitmap : pictureBitmap, gapBitmap);
                        // The merged image is rebuilt with the same base rule as ok, so what is
                        // saved matches what is shown.
                        resultImageView.setImageBitmap(resultBitmap);
                        // Returning here skips setImageMatrix, so endpoint dragging leaves pan and
                        // zoom unchanged.
                        return true;// 防止继续往下执行
                    } else if (touchMode == 1) {// 平移图片
                        currentMatrix.set(savedMatrix);
                        currentMatrix.postTranslate(moveX, moveY);// 当前移动中，平移后的矩阵
                    } else if (touchMode == 2) {// 缩放图片
                        float newDist = this.spacing(event);// 移动后两点距离
                        if (newDist > 10) {
                            // Scale is relative to the starting spread: 100 pixels growing to 150
                            // gives 1.5 around the pinch center.
                            float scale = newDist / startSpread;// 缩放比例
                            LogUtils.e(logTag, "scale" + scale);
                            currentMatrix.set(savedMatrix);// 重读原矩阵，防止矩阵混乱
                            currentMatrix.postScale(scale, scale, this.pinchCenter.x, this.pinchCenter.y);
                        }
                    } else {
                        return true;
                    }
                    resultImageView.setImageMatrix(currentMatrix);
                    return true;
                default:
                    return true;
            }
            // Reached only after ACTION_DOWN and ACTION_POINTER_DOWN, so each gesture starts from
            // the matrix currently on screen.
            savedMatrix.set(resultImageView.getImageMatrix());// 记录当前显示的图片
            return true;
        }

        /**
         * 计算两点距离
         *
         * @param event
         * @return
         */
        public final float spacing(MotionEvent event) {
            // Uses pointers 0 and 1 only; further fingers are ignored.
            float x = event.getX(1) - event.getX(0);
            float y = event.getY(1) - event.getY(0);
            return (float) Math.sqrt(y * y + x * x);
        }

    }

    /**
     * Exposes the state to DetectTask through DetectCallback.
     */
    @Override
    public int getCameraState() {
        return state;
    }

    @Override
    public Bitmap getCurrentFrame() {
        // Returns null when the view is not bound, otherwise the surface's current bitmap.
        if (this.videoSurface == null) {
            return null;
        }
        return videoSurface.getSurfaceBitmap();
    }

    // 采集仪蓝牙数据接收监听器
    public class BluetoothDataReceiver extends FrameListener {

        /**
         * Byte 3 of a frame selects the report type. 0x66 carries battery (bytes 4 and 5) and
         * temperature (bytes 6 and 7); 0x65 is the hotkey release.
         */
        @Override
        public void onFrame(byte[] frame) {
            // 电量和温度数据上报
            if (frame[3] == 0x66) {
                // Big-endian 16-bit value. Byte 6 is a signed Java byte, so a high byte with its
                // top bit set gives a negative result: 0x01,0x2C gives 256 + 44 = 300, and
                // 0xFF,0x38 gives -256 + 56 = -200.
                int temp = (frame[6] << 8) + (frame[7] & 0xFF);
                Log.e(TAG, "数据上报，电量：" + frame[4] + " " + frame[5] + " 温度：" + temp);
                // Byte 5 becomes the external battery percentage, and byte 4 equal to 2 turns on
                // the external charge indicator.
                StatusBarView.externalPercent = frame[5];
                StatusBarView.showExternalCharge = frame[4] == 2;
                if (liveShowTask != null) {
                    liveShowTask.baseline = temp;
                }
                // Setting this field also ends the handshake thread's wait in BluetoothHandler and
                // lets ok proceed.
                temperature = temp;
            }
            // 热键弹起上报
            if (frame[3] == 0x65) {
                LogUtils.e(TAG, "数据上报，热键弹起");
                // Frames arrive off the main thread, so the hotkey runs ok on the UI thread, which
                // makes the device button act like the ok button in the current state.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CkyCaiyangActivity.this.ok(null);
                    }
                });
            }
        }
    }

    /**
     * In state 8 the merged preview is frozen, so new overlays are ignored. Otherwise the previous
     * overlay is recycled before being replaced, and code must not keep old gapBitmap references.
     */
    @Override
    public void showOutputImage(Bitmap operateBitmap) {
        // 如果显示的合并的图片了，不进行修改
        if (state == 8) {
            return;
        }
        // 释放之前的图像
        if (gapBitmap != null) {
            gapBitmap.recycle();
        }
        gapBitmap = operateBitmap;
        gapInfoImageView.setImageBitmap(operateBitmap);
    }

    @Override
    public void showSourceImage(Bitmap sourceBitmap) {
        // 如果显示的合并的图片了，不进行修改
        if (state == 8) {
            return;
        }
        // Kept as the merge base for when the mask view is hidden; ignored in state 8.
        pictureBitmap = sourceBitmap;
    }

    @Override
    public void showMaskImage(Bitmap hotpic) {
        // The mask is always stored, so showing the hebaitu view later has a current image. It is
        // put on the view only when the view is not GONE and the state is not 8.
        this.hebaituBitmap = hotpic;
        // 如果隐藏或者合并图片显示了，不显示
        if (hebaituImageView.getVisibility() != View.GONE && state != 8) {
            hebaituImageView.setImageBitmap(hotpic);
        }
    }

    @Override
    public void showMeasurement(int[] cropBounds, double scale) {
        // 如果显示的合并的图片了，不进行修改
        if (state == 8) {
            return;
        }
        // The array reference itself is stored, so the endpoint edits in ResultTouchListener
        // change that same array.
        this.scale = scale;
        this.cropBounds = cropBounds;
    }

    /**
     * Gives DetectTask the structure being measured; CrackDrawer also receives it when redrawing.
     */
    @Override
    public CkyZenleviaObject getZenleviaObject() {
        return currentStructure;
    }

    // 蓝牙消息处理器
    public class BluetoothHandler extends Handler {
        // 避免内存泄露
        public final WeakReference<CkyCaiyangActivity> activityRef;

        /**
         * Holds the activity weakly so queued messages do not keep a destroyed activity alive;
         * messages after collection are dropped.
         */
        public BluetoothHandler(CkyCaiyangActivity activity) {
            activityRef = new WeakReference<CkyCaiyangActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final CkyCaiyangActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // The device answered the handshake. The state is set to 6 without setState, and
                // the flow continues into the Wi-Fi step.
                case THREAD_MSG_INACTIVE:
                    DialogHelper.dismissDialog(activity.progressDialog);
                    activity.state = 6;
                    connectWifi();
                    break;
                // No temperature within 5 seconds: receiving stops, the service is destroyed and
                // state 4 lets ok retry Bluetooth.
                case THREAD_MSG_INACTIVE_FINISHED:
                    FrameReceiver.getInstance().stopReceiving();
                    BluetoothService.destroyInstance();
                    setState(4);
                    DialogHelper.dismissDialog(activity.progressDialog);
                    DialogHelper.showAlertDialog(activity, R.string.cky_common_device_connect_failed);
                    break;
                // Message 10000 carries a sub-state in arg1; cases 2, 3 and 5 are handled and
                // other values are ignored.
                case 10000:
                    switch (msg.arg1) {
                        // State 2 marks a Bluetooth connect in progress, which case 5 checks to
                        // tell a failed connect from a later drop. The waiting dialog is skipped
                        // when the activity is finishing.
                        case 2:
                            activity.state = 2;
                            if (!activity.isFinishing()) {
                                activity.progressDialog = DialogHelper.showWaitingDialogWithFlag(activity,
                                        getResources().getString(R.string.cky_common_device_connecting_bt), false);
                            }
                            break;
                        case 3:
                            // The temperature is cleared so only a frame from this connection can
                            // complete the handshake.
                            activity.temperature = null;
                            // 需要通过传递CONNECTED指令保持蓝牙数据的传输
                            FrameReceiver.getInstance().start();
                            FrameReceiver.getInstance().addListener(dataReceiver);
                            // Sends the CONNECTED command every 200 ms until a temperature arrives
                            // (message 6) or 5000 ms have passed (message 7), which is about 25
                            // attempts. The result is posted back to this handler, so the UI work
                            // runs on the main thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    long time = System.currentTimeMillis();
                                    while (true) {
                                        // 收到温度数据表示采集仪连接成功
                                        if (null != activity.temperature) {
                                            BluetoothHandler.this.sendEmptyMessage(THREAD_MSG_INACTIVE);
                                            break;
                                        } else {
                                            if (System.currentTimeMillis() - time > 5000) {
                                                BluetoothHandler.this.sendEmptyMessage(THREAD_MSG_INACTIVE_FINISHED);
                                                break;
                                            }
                                            String command = "TTM:CONNECTED\r\n";
                                            BluetoothService.instance.sendCommand(command.getBytes());
                                            try {
                                                Thread.sleep(200);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }).start();
                            break;
                        case 5:
                            // A sub-state of 5 outside state 2 is a drop after connecting: the
                            // user is told to reconnect, the service and receiver are shut down,
                            // CaiyangTask runs with false, and state 4 lets ok reconnect. During a
                            // connect attempt it is reported as a plain connection failure.
                            if (activity.state != 2) {
                                // 连接断开，需要重连
                                DialogHelper.showAlertDialog(activity, R.string.cky_common_device_must_reconnect);
                                if (activity.progressDialog != null) {
                                    DialogHelper.dismissDialog(activity.progressDialog);
                                    activity.progressDialog = null;
                                }
                                BluetoothService.destroyInstance();
                                FrameReceiver.getInstance().stopReceiving();
                                new CaiyangTask(CkyCaiyangActivity.this, false)
                                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                setState(4);
                                return;
                            }

                            setState(4);
                            DialogHelper.dismissDialog(activity.progressDialog);
                            DialogHelper.showAlertDialog(activity, R.string.cky_common_device_connect_failed);
                            break;
                    }
                    break;
                // Device name and address are kept for ok, which stores them as the instrument
                // number and MAC.
                case 10004:
                    Bundle data = msg.getData();
                    activity.deviceName = data.getString("device_name");
                    activity.deviceAddress = data.getString("device_address");
                    break;
                // 提示设备未登记
                case 10009:
                    // 得到设备名字和地址
                    activity.deviceName = msg.getData().getString("device_name");
                    activity.deviceAddress = msg.getData().getString("device_address");
                    PreferenceManager.getDefaultSharedPreferences(AppApplication.getInstance())
                            .getString("setting_dwdm", "");
                    DialogHelper.dismissDialog(activity.progressDialog);
                    DialogHelper.showAlertMessage(activity, getResources().getString(R.string.cky_common_device_not_register,
                            activity.deviceName, activity.deviceAddress));
                    // 关闭蓝牙连接
                    BluetoothService.destroyInstance();
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // After the enable-Bluetooth prompt, the chain restarts only if the user agreed;
            // otherwise the screen closes.
            case REQUEST_ENABLE_BT:
                if (Activity.RESULT_OK == resultCode) {
                    connectBluetooth();
                } else {
                    Log.d(TAG, "BT not enabled");
                    Toast.makeText(this, R.string.bt_not_enabled_leaving, Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            // A photo result adds the returned image name and remark to photos, and ok attaches
            // the list to the structure on the next save. In state 9 the conclusion dialog is
            // reopened whatever the result.
            case 3:// 添加完照片之后回调
                if (Activity.RESULT_OK == resultCode) {
                    if (photos == null) {
                        photos = new ArrayList<PhotoObject>();
                    }
                    photos.add(
                            new PhotoObject(data.getExtras().getString("imgname"), data.getExtras().getString("remark")));
                }
                if (state == 9) {
                    showConclusionDialog();
                }
                break;
            // Result from the entrust-number picker. The project and experiment replace the
            // current ones, and their numbers and names are written into the drawer.
            case 4: // 委托编号选择结果
                if (Activity.RESULT_OK == resultCode) {
                    project = (Gongcheng) data.getExtras().get("gc");
                    experiment = (Shiyan) data.getExtras().get("sy");

                    navigationFragment.entrustNumberEdit.setText(project.getWtbh());
                    navigationFragment.projectNameEdit.setText(project.getGcmc());
                    navigationFragment.checkItemEdit.setText(experiment.getJcxm());
                    navigationFragment.simNumberEdit.setText(experiment.getSybh());
                }
                break;
            default:
                break;
        }
    }

    /**
     * msg.what codes posted by the handshake thread in BluetoothHandler.
     */
    final int THREAD_MSG_INACTIVE = 6;// 采集仪连接成功
    final int THREAD_MSG_INACTIVE_FINISHED = 7;// 采集仪连接超时

    /**
     * Request code for the enable-Bluetooth prompt; 3 is used for photos and 4 for the
     * entrust-number picker.
     */
    final int REQUEST_ENABLE_BT = 2;

    public void paizhao(View v) {
        // At most 3 photos per structure; further requests show an alert instead of opening the
        // camera screen.
        if (photos != null && photos.size() >= 3) {
            DialogHelper.showAlertDialog(this, R.string.cky_caiyang_must_photo_more);
            return;
        }
        Intent i = new Intent();
        i.setClass(this, PhotoActivity_Landscape.class);
        this.startActivityForResult(i, 3);
    }

    public void wtbh(View v) {
        // Opens the project picker with request code 4; the result is handled in onActivityResult.
        GongchengActivity.startForResult(this, 4, "cky", true);
    }

    /**
     * No IO control data is used here; only the session state and YUV callbacks matter.
     */
    @Override
    public void receiveIOCtrlData(HiCamera camera, int avChannel, byte[] data, int type) {

    }

}
