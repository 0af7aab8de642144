/*
 * Drives a screen that steps through the entries of InterpolationUtil.xTable and records one
 * measured crack width for each entry. Startup runs as a chain: connectBluetooth reaches a
 * Bluetooth device, ActivityHandler waits for a temperature report parsed by DeviceDataReceiver,
 * connectWifi joins the saved Wi-Fi network, checkOpenCv loads OpenCV, the loader callback
 * searches for the camera, and receiveSessionState starts the live view and an ImageProcessTask.
 * The detection callbacks keep the latest images, width and crack endpoints in fields that ok,
 * next, back and the result-view touch handler read. The int field state decides which actions run
 * and which buttons are enabled. Once the last entry is passed, the tables and temperature are
 * written to app settings and UploadTask2 runs.
 */
package com.dorbeza.lrapp.cky.activity;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.NetworkInfo;
import android.os.AsyncTask;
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
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.velrevia.base.LogUtils;
import com.velrevia.callback.ICameraIOSessionCallback;
import com.velrevia.callback.ICameraYUVCallback;
import com.velrevia.control.HiCamera;
import com.velrevia.control.HiGLMonitor;
import com.velrevia.tools.HiSearchSDK;
import com.langrui.pms.R;
import com.dorbeza.lrapp.base.activity.BleDeviceListActivity;
import com.dorbeza.lrapp.cky.object.CkyZenleviaObject;
import com.dorbeza.lrapp.cky.object.MyCamera;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import app.session.AppApplication;
import app.base.BaseFragment;
import app.ixdatia.BitmapMerger;
import app.ixdatia.CameraSearchListener;
import app.ixdatia.ConnectFailedRunnable;
import app.ixdatia.CrackDrawer;
import app.ixdatia.InterpolationUtil;
import app.ixdatia.NetworkListener;
import app.ixdatia.SearchTimeoutTimer;
import app.ixdatia.UploadTask2;
import app.ixdatia.WifiConnector;
import app.cky.detect.BluetoothService;
import app.cky.detect.DetectCallback;
import app.cky.detect.FrameListener;
import app.cky.detect.FrameReceiver;
import app.cky.detect.ImageProcessTask;
import app.cky.detect.WifiHelper;
import app.update.DialogHelper;
import org.opencv.android.BaseLoaderCallback;

import org.opencv.android.OpenCVLoader;

/**
 * The activity is itself the listener handed to WifiConnector, ImageProcessTask and the camera's
 * YUV stream, so all their callbacks land on the fields below.
 */
public class CkyBiaodingActivity extends BaseFragment implements NetworkListener, DetectCallback, ICameraIOSessionCallback, ICameraYUVCallback {
    private static final String TAG = CkyBiaodingActivity.class.getName();
    @BindView(R.id.cky_biaoding__button_back)
    public Button backButton = null;
    @BindView(R.id.ck_biaoding_gapinfo)
    public ImageView gapInfoImage = null;
    @BindView(R.id.ck_biaoding_hebaitu)
    public ImageView hebaituImageView = null;

    @BindView(R.id.ck_biaoding_tips)
    public TextView mTips = null;
    @BindView(R.id.cky_biaoding__button_ignore)
    public Button nextButton = null;
    @BindView(R.id.ck_biaoding_result)
    public ImageView resultImageView = null;
    @BindView(R.id.ck_biaoding_status_view)
    public StatusBarView statusBarView = null;
    @BindView(R.id.ck_biaoding_video_surface_view)
    public VideoSurfaceView surfaceView = null;

    /*Wifi*/
    public double measuredValue;
    /**
     * Detection result as read here: index 0 must be 1 before a measurement is accepted, and
     * indexes 1 to 4 hold leftX, leftY, rightX and rightY of the crack endpoints.
     */
    public int[] points;
    public ImageProcessTask loadTask;
    /**
     * Values set in this class: 1 on create, 2 while Bluetooth connects, 3 while Wi-Fi connects, 4
     * after a Bluetooth failure, 5 after a Wi-Fi failure, 6 once a temperature arrives, 7 while
     * the live view runs, and 8 while a merged result is shown for review.
     */
    public int state;
    public WifiConnector wifiConnector;
    public String savedWifiName;
    /**
     * Holds either the 10 s Wi-Fi timeout or the 30 s camera search timeout. Each new one cancels
     * the previous one, so at most one is pending.
     */
    public CountDownTimer connectTimer;

    /*蓝牙*/
    public BluetoothAdapter bluetoothAdapter = null;

    @BindView(R.id.cky_biaoding_button_ok)
    public Button okButton = null;
    @BindView(R.id.cky_biaoding__button_return)
    public Button returnButton = null;
    @BindView(R.id.cky_biaoding_button_hbt)
    public Button hbtButton = null;

    public Dialog progressDialog = null;
    public Resources resources;
    /**
     * Index into xTable, yTable and buffer. It starts at 1 because index 0 of yTable is forced to
     * 0 when saving, and back never lowers it below 1.
     */
    public int levelIndex = 1;
    public DeviceDataReceiver dataListener = null;
    public HiSearchSDK searchSdk;
    public MyCamera camera;
    public ScaleGestureDetector scaleDetector = null;

    public String deviceName;
    public String deviceAddress;
    /**
     * Null until a temperature frame arrives, and reset to null on each new Bluetooth connection.
     * Both accepting a measurement and saving the tables refuse while it is null.
     */
    public Integer temperature = null;
    public Bitmap sourceBitmap;
    public Bitmap hebaituBitmap;
    //裂缝信息
    public Bitmap gapInfoBitmap;

    /**
     * Created during construction on the main thread, so Bluetooth service messages and the
     * polling thread's messages are handled on the main thread.
     */
    public final ActivityHandler handler = new ActivityHandler(this);

    /**
     * Connects to the given bluetooth device
     *
     * @param device the device
     */
    public final void connectDevice(BluetoothDevice device) {
        // The service is a shared singleton created on first use. Its connection progress comes
        // back as messages to handler.
        if (BluetoothService.instance == null) {
            BluetoothService.createInstance(true);
        }
        BluetoothService.instance.connect(device, handler);
    }

    /**
     * 打开WIFI
     */
    public void connectWifi() {
        // If the phone is already on the saved camera network, Wi-Fi setup is skipped and the
        // chain continues at OpenCV loading.
        String connectedSsid = WifiHelper.getInstance(this).getConnectedSsid();
        savedWifiName = AppApplication.getStringSetting("PM_SAVE_CKY_WIFI_NAME", null);
        if (InterpolationUtil.isIpCamera(connectedSsid) && savedWifiName.equals(connectedSsid)) {
            checkOpenCv();
            return;
        }

        // Wi-Fi must be on before connectToWifi. If enabling fails, state 5 turns the OK button
        // into reconnect, which calls connectWifi again.
        if (!WifiHelper.getInstance(this).isWifiEnabled()) {
            if (!WifiHelper.getInstance(this).enableWifi()) {
                // From API 29 on, the settings panel intent is opened so the user can switch Wi-Fi
                // on.
                if (android.os.Build.VERSION.SDK_INT >= 29) {
                    // Android 10及以上如果打开失败，调起API直接打开
                    setState(5);
                    Intent panelIntent = new Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY);
                    startActivity(panelIntent);
                } else {
                    AppApplication.showToast("打开WIFI失败，请手动开启WIFI");
                }
                return;
            }
        }
        // State 3 marks the attempt as pending. The timeout below acts only while the state is
        // still 3.
        setState(3);
        progressDialog = DialogHelper.showWaitingDialogWithFlag(this, resources.getString(R.string.cky_wf_connecting), true);
        if (wifiConnector == null) {
            wifiConnector = new WifiConnector(this, WifiHelper.getInstance(this));
            wifiConnector.stateListener = this;
        }
        LogUtils.d(TAG, "开始连接WIFI" + savedWifiName);
        wifiConnector.connectToWifi(savedWifiName);

        // 连接失败的超时处理
        if (connectTimer != null) {
            connectTimer.cancel();
            connectTimer = null;
        }
        // Gives the connection 10 s. On success this timer is cancelled in openCvLoaderCallback
        // before it fires, so onFinish only tears down an attempt that never completed.
        connectTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {// 每隔countDownInterval毫秒会回调一次onTick()方法

            }

            @Override
            public void onFinish() {
                if (state == 3) {
                    wifiConnector.unregisterReceiver();
                    wifiConnector = null;
                    DialogHelper.dismissDialog(progressDialog);
                    progressDialog = null;
                    DialogHelper.showAlertDialog(CkyBiaodingActivity.this, R.string.cky_wf_connect_failed);
                    setState(5);
                }
            }
        }.start();
    }

    /**
     * Called from onDestroy. Camera listeners are removed before disconnect so no frames are
     * queued after teardown. The task is flagged stopped as well as cancelled, and both pending
     * timers and the Wi-Fi receiver are released.
     */
    public void releaseResources() {
        if (camera != null) {
            camera.unregisterYUVDataListener();
            camera.unregisterIOSessionListener();
            camera.disconnect(1);
            camera = null;
        }

        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.stopped = true;
            loadTask.cancel(true);
            loadTask = null;
        }
        if (wifiConnector != null) {
            wifiConnector.unregisterReceiver();
            wifiConnector = null;
        }
        if (connectTimer != null) {
            connectTimer.cancel();
            connectTimer = null;
        }
        surfaceView.stopRendering();
    }

    /**
     * YuvDataListener
     */
    @Override
    public void callbackYUVData(HiCamera hiCamera, byte[] data, int length) {
        // Each raw frame is queued for surfaceView to render. Rendering is started in
        // receiveSessionState.
        surfaceView.frameQueue.offer(data);
    }

    //蓝牙连接
    public final void connectBluetooth() {
        // Three cases. With the adapter off, the enable request returns under request code 2. With
        // no connection in service state 3, the saved device is used. When already connected, the
        // frame listener is re-added and the chain resumes at Wi-Fi.
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // Get BT Adapter
            if (bluetoothAdapter == null) {
                Toast.makeText(this, R.string.cky_bl_unusable, Toast.LENGTH_LONG).show();
                finish();
                return;
            }
        }
        // If BT is not on, request that it be enabled
        if (!bluetoothAdapter.isEnabled()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, 2);
        } else if (BluetoothService.instance == null || BluetoothService.instance.getConnectionState() != 3) {
            // Bluetooth is on but not in connection state 3, so it reconnects to the saved
            // address, or shows the device list when none is saved.
            connectSavedDevice();
        } else {
            FrameReceiver.getInstance().addListener(dataListener);
            connectWifi();
        }
    }

    /**
     * Button rules: hbt, next and back are enabled only in state 7, and OK is enabled in states 4
     * to 8. The labels switch to OK/return in 7, to reconnect/return in 4 and 5, and to
     * save/cancel in 8.
     */
    public void setState(int state) {
        this.state = state;
        hbtButton.setEnabled(state == 7);
        okButton.setEnabled(this.state == 7 || this.state == 6 || this.state == 8 || this.state == 5 || this.state == 4);
        // The second condition adds nothing, so this is enabled exactly when state is 7.
        nextButton.setEnabled(this.state == 7 && this.state != 8);
        backButton.setEnabled(this.state == 7 && this.state != 8);
        if (this.state == 7) {
            okButton.setText(R.string.cky_common_ok);
            returnButton.setText(R.string.cky_common_return);
        }
        if (this.state == 5 || this.state == 4) {
            returnButton.setText(R.string.cky_common_return);
            okButton.setText(R.string.cky_common_reconnect);
        }
        if (this.state == 8) {
            okButton.setText(R.string.cky_common_save);
            returnButton.setText(R.string.cky_common_cancel);
        }
    }

    @Override
    public void showMaskImage(Bitmap bitmap) {
        // In state 8 the user is reviewing a frozen result. New images are ignored so the merged
        // bitmap and the draggable endpoints stay consistent.
        if (state == 8) {
            return;
        }
        hebaituBitmap = bitmap;
        hebaituImageView.setImageBitmap(bitmap);
    }


    @Override
    public void showOutputImage(Bitmap bitmap) {
        if (state == 8) {
            return;
        }
        // The overlay kept here is merged over the source or mask image by ok and by the endpoint
        // drag handler.
        gapInfoBitmap = bitmap;
        gapInfoImage.setImageBitmap(bitmap);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from connectSavedDevice's device list, and 2 from
        // connectBluetooth's enable request.
        switch (requestCode) {
            case 1:
                // When BleDeviceListActivity returns with a device to connect
                if (resultCode == Activity.RESULT_OK) {
                    // With RESULT_OK but no extras, nothing happens and the state stays where it
                    // was.
                    if (data.getExtras() != null) {
                        String address = data.getExtras().getString("device_address");
                        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
                        connectDevice(device);
                    }
                } else {
                    Toast.makeText(this, R.string.cky_bl_paire_error, Toast.LENGTH_SHORT).show();
                    // State 4 lets the OK button retry the whole Bluetooth step.
                    setState(4);
                }
                break;
            case 2:
                // When the request to enable Bluetooth returns
                if (resultCode == Activity.RESULT_OK) {
                    // Bluetooth is now enabled
                    if (!bluetoothAdapter.isEnabled()) {
                        Toast.makeText(this, R.string.bt_not_enabled_leaving, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Bluetooth is now on, so connection goes straight to the saved address or to
                    // the device list.
                    connectSavedDevice();
                } else {
                    // User did not enable Bluetooth or an error occurred
                    Log.d(TAG, "BT not enabled");
                    Toast.makeText(this, R.string.bt_not_enabled_leaving, Toast.LENGTH_SHORT).show();
                    finish();
                }
        }
    }

    /**
     * 网络连接回调，ConnectFailedRunnable调用
     */
    @Override
    public void onConnectivityChanged(boolean wifiEnabled) {
        Log.e(TAG, "---------------" + wifiEnabled);
        // Only a loss of Wi-Fi is acted on. The failure handling runs on the UI thread.
        if (!wifiEnabled) {
            runOnUiThread(new ConnectFailedRunnable(this));
        }
    }

    /**
     * 网络连接回调函数 {@link NetworkListener }
     */
    @Override
    public void onConnectionFailed(NetworkInfo.DetailedState state, int netWorkType, String SSID) {
        LogUtils.d(TAG, "WIFI状态：onNetWorkState : " + state + ", " + netWorkType + ", " + SSID);
        // Despite its name, this handles the success case. contains rather than equals lets an
        // SSID with extra surrounding characters still match. The 10 s timer stays pending until
        // the OpenCV callback cancels it.
        if (state == NetworkInfo.DetailedState.CONNECTED && SSID.contains(savedWifiName)) {
            LogUtils.d(TAG, "WIFI连接成功");
            if (progressDialog != null) {
                DialogHelper.dismissDialog(progressDialog);
                progressDialog = null;
            }
            AppApplication.showToastRes(R.string.cky_wf_connect_success);
            wifiConnector.unregisterReceiver();
            wifiConnector = null;
            checkOpenCv();
        }
    }

    /**
     * 网络连接回调函数 {@link NetworkListener }
     */
    @Override
    public void onConnectionChanged(NetworkInfo.DetailedState netWorkState, int netWorkType, String SSID) {

    }

    @Override
    public void showSourceImage(Bitmap bitmap) {
        if (state == 8) {
            return;
        }
        // Kept as the background merged under the overlay when the mask view is hidden.
        this.sourceBitmap = bitmap;
    }

    /**
     * 保存裂缝宽度及端点
     */
    @Override
    public void showMeasurement(int[] detectionResult, double val) {
        if (state == 8) {
            return;
        }
        // These feed ok: a width of 0 counts as no measurement.
        measuredValue = val;
        points = detectionResult;
    }

    @Override
    public Bitmap getCurrentFrame() {
        // Returns a bitmap of what the surface view is showing at the moment of the call.
        return surfaceView.getSurfaceBitmap();
    }

    @Override
    public int getCameraState() {
        // Exposes the same state values that setState assigns.
        return this.state;
    }

    @Override
    public int getStatusBarColor() {
        return R.color.black;
    }

    public void back(View v) {
        // Going back is refused when the current entry's yTable value is 0, and at level 1, so
        // levelIndex never drops below 1.
        if (InterpolationUtil.yTable[levelIndex] == 0) {
            AppApplication.showToastRes(R.string.cky_biaoding_at_start);
            return;
        }
        if (levelIndex == 1) {
            AppApplication.showToastRes(R.string.cky_biaoding_at_first);
            return;
        }
        // For example, levelIndex 3 becomes 2 and the tip shows xTable[2]. The stored value for
        // level 3 is left as it was.
        levelIndex--;
        mTips.setText(resources.getString(R.string.cky_biaoding_level_tips, InterpolationUtil.xTable[levelIndex]));
    }

    public void cancel(View v) {
        // In review, cancel drops the shown result without recording it and returns to the live
        // view.
        if (state == 8) {
            resultImageView.setVisibility(View.GONE);
            setState(7);
        } else if (state == 7 || state == 1 || state == 5 || state == 4) {
            // States 1, 4, 5 and 7 run the upload task with argument 0. States 2, 3 and 6, while a
            // connection is in progress, do nothing.
            new UploadTask2(this, 0).execute();
        }
    }

    public final void checkOpenCv() {
        // initDebug succeeds when OpenCV is packaged with the app. Otherwise the loader is asked
        // for it asynchronously, and either way the chain continues in openCvLoaderCallback.
        if (!OpenCVLoader.initDebug()) {
            Log.d(TAG, "Internal OpenCV library not found. Using OpenCV Manager for initialization");
            OpenCVLoader.initAsync("3.0.0", this, openCvLoaderCallback);
        } else {
            Log.d(TAG, "OpenCV library found inside package. Using it!");
            // 已经初始化完成了
            openCvLoaderCallback.onManagerConnected(0);
        }
    }

    public void hebaitu(View v) {
        // Toggles between the mask image and the plain preview. The button label names the view a
        // press would switch to, and a view in INVISIBLE state matches neither branch.
        if (hebaituImageView.getVisibility() == View.VISIBLE) {
            hebaituImageView.setVisibility(View.GONE);
            hbtButton.setText(R.string.cky_common_hbt);
        } else if (hebaituImageView.getVisibility() == View.GONE) {
            hbtButton.setText(R.string.cky_common_yst);
            hebaituImageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public CkyZenleviaObject getZenleviaObject() {
        return null;
    }

    /**
     * Connects the saved device. No saved address means the device was never paired, so the
     * device list is shown under request code 1.
     */
    public void connectSavedDevice() {
        String savedAddr = AppApplication.getStringSetting("PM_SAVE_CKY_BLUETOOTH_ADDR", null);
        if (savedAddr == null) {
            // 表明首次连接蓝牙，需要配对
            Intent serverIntent = new Intent(this, BleDeviceListActivity.class);
            startActivityForResult(serverIntent, 1);
        } else {
            // 已配对设备
            BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(savedAddr);
            connectDevice(bluetoothDevice);
        }
    }

    public void next(View v) {
        // Skipping is refused past the end and when the current entry's yTable value is 0.
        if (levelIndex >= InterpolationUtil.xTable.length) {
            AppApplication.showToastRes(R.string.cky_biaoding_finished);
            return;
        }
        if (InterpolationUtil.yTable[levelIndex] == 0) {
            AppApplication.showToastRes(R.string.cky_biaoding_at_start_not_ignore);
            return;
        }
        levelIndex++;
        // For example, with five xTable entries, moving from index 4 to 5 reaches the end and
        // shows the finished dialog instead of a new tip.
        if (levelIndex == InterpolationUtil.xTable.length) {
            DialogHelper.showAlertDialogWithListener(this, R.string.cky_biaoding_finished, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (temperature == null) {
                        DialogHelper.showAlertDialog(CkyBiaodingActivity.this, R.string.cky_biaoding_error);
                    } else {
                        // Entry 0 is written as 0 before saving. Arrays.toString gives "[0.0,
                        // 1.5]" and removing the brackets stores "0.0, 1.5", a list separated by
                        // comma and space.
                        InterpolationUtil.yTable[0] = 0;
                        AppApplication.putStringSetting("cky_bdjg", Arrays.toString(InterpolationUtil.yTable).replace("[", "").replace("]", ""));
                        AppApplication.putStringSetting("cky_bdyb", Arrays.toString(InterpolationUtil.xTable).replace("[", "").replace("]", ""));
                        // The saved temperature is the one reported while these values were
                        // measured, and it is required, so a null temperature shows an error
                        // instead.
                        AppApplication.putIntSetting("cky_bdwd", temperature);
                        AppApplication.putStringSetting("cky_bdjg_yuanshi", Arrays.toString(InterpolationUtil.buffer).replace("[", "").replace("]", ""));
                        new UploadTask2(CkyBiaodingActivity.this, 0).execute();
                    }
                }
            });
        } else {
            mTips.setText(resources.getString(R.string.cky_biaoding_level_tips, InterpolationUtil.xTable[levelIndex]));
        }
    }

    public void ok(View v) {
        // OK is overloaded by state: reconnect Bluetooth in 4, reconnect Wi-Fi in 5, take a
        // measurement in 7, and save it in 8.
        if (state == 4) {
            connectBluetooth();
        } else if (state == 5) {
            connectWifi();
        } else if (state == 7) {
            // A measurement is taken only when detection flagged a crack and returned a nonzero
            // width.
            if (points != null && points[0] == 1 && measuredValue != 0) {
                if (temperature == null) {
                    DialogHelper.showAlertDialog(CkyBiaodingActivity.this, R.string.cky_biaoding_error);
                    return;
                }
                resultImageView.setVisibility(View.VISIBLE);
                Bitmap that;
                // The result uses whichever background is currently visible, with the crack
                // overlay drawn on top.
                if (hebaituImageView.getVisibility() == View.VISIBLE) {
                    that = hebaituBitmap;
                } else {
                    that = sourceBitmap;
                }
                Bitmap bitmap = BitmapMerger.merge(that, gapInfoBitmap);
                resultImageView.setImageBitmap(bitmap);
                setState(8);
            } else {
                AppApplication.showToastRes(R.string.cky_biaoding_no_cracks_in_area);
            }
        } else if (state == 8) {
            // Saving first returns to the live view. At the end of the table it stops there
            // without recording anything.
            resultImageView.setVisibility(View.GONE);
            setState(7);
            if (levelIndex >= InterpolationUtil.xTable.length) {
                AppApplication.showToastRes(R.string.cky_biaoding_finished);
                return;
            }
            // yTable keeps the measured width for this level, and buffer keeps the straight-line
            // length between the two endpoints.
            InterpolationUtil.yTable[levelIndex] = measuredValue;
            double offsetX = Math.abs(points[3] - points[1]);
            double offsetY = Math.abs(points[4] - points[2]);
            // For example, endpoints (100,50) and (130,90) give dx 30 and dy 40, so buffer holds
            // sqrt(900+1600) = 50.
            InterpolationUtil.buffer[levelIndex] = Math.sqrt(Math.pow(offsetX, 2) + Math.pow(offsetY, 2));
            // After recording, it moves to the next level. The end-of-table handling below repeats
            // next's save-and-upload flow.
            levelIndex++;
            if (levelIndex == InterpolationUtil.xTable.length) {
                DialogHelper.showAlertDialogWithListener(this, R.string.cky_biaoding_finished, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (temperature == null) {
                            DialogHelper.showAlertDialog(CkyBiaodingActivity.this, R.string.cky_biaoding_error);
                        } else {
                            InterpolationUtil.yTable[0] = 0;
                            AppApplication.putStringSetting("cky_bdjg", Arrays.toString(InterpolationUtil.yTable).replace("[", "").replace("]", ""));
                            AppApplication.putStringSetting("cky_bdyb", Arrays.toString(InterpolationUtil.xTable).replace("[", "").replace("]", ""));
                            AppApplication.putIntSetting("cky_bdwd", temperature);
                            AppApplication.putStringSetting("cky_bdjg_yuanshi", Arrays.toString(InterpolationUtil.buffer).replace("[", "").replace("]", ""));
                            new UploadTask2(CkyBiaodingActivity.this, 0).execute();
                        }
                    }
                });
            } else {
                mTips.setText(resources.getString(R.string.cky_biaoding_level_tips, InterpolationUtil.xTable[levelIndex]));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen with the display kept awake while the live view runs.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.setContentView(R.layout.cky_biaoding_activity);
        setState(1);
        this.resources = getResources();

        final DisplayMetrics dm = getResources().getDisplayMetrics();
        // The display width and height are handed to InterpolationUtil's static fields for use
        // elsewhere.
        InterpolationUtil.curveIndex = dm.widthPixels;
        InterpolationUtil.curveSize = dm.heightPixels;

        mTips.setText(resources.getString(R.string.cky_biaoding_level_tips, InterpolationUtil.xTable[levelIndex]));
        dataListener = new DeviceDataReceiver();
        // Pinch gestures scale the video. Each onScale passes the factor since the previous event
        // straight to surfaceView.
        scaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                surfaceView.setScale(detector.getScaleFactor());
                return true;
            }
        });

        gapInfoImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches on the overlay image feed only the scale detector and are always
                // consumed.
                scaleDetector.onTouchEvent(event);
                return true;
            }
        });

        // 拖动裂缝端点后重新计算宽度
        resultImageView.setOnTouchListener(new View.OnTouchListener() {
            public int leftX = 0;
            public int leftY = 0;
            public int rightX = 0;
            public int rightY = 0;
            // True only when the press started within 200 px of an endpoint on both axes.
            // Otherwise moves are ignored.
            public boolean checkDistance = false;
            public float moveX = 0;
            public float moveY = 0;
            public float downX = 0;
            public float downY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.e(TAG, "event.action:" + event.getAction());
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        // Endpoints are copied at press time so every move is applied as an offset
                        // from these starting positions, not accumulated.
                        leftX = points[1];
                        leftY = points[2];
                        rightX = points[3];
                        rightY = points[4];
                        if (Math.abs(leftX - downX) < 200 && Math.abs(leftY - downY) < 200) {
                            checkDistance = true;
                        } else if (Math.abs(rightX - downX) < 200 && Math.abs(rightY - downY) < 200) {
                            checkDistance = true;
                        } else {
                            checkDistance = false;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (!checkDistance) {
                            break;
                        }
                        // Offset of the finger from where the press began.
                        moveX = event.getX() - downX;
                        moveY = event.getY() - downY;
                        // The left endpoint moves only when the press began left of it, and it may
                        // not pass the current right endpoint. For example, leftX 300, downX 280
                        // and a move of +50 give points[1] = 350, provided points[3] is at least
                        // 350.
                        if (downX < leftX) {
                            if ((int) moveX + leftX > points[3]) break;
                            points[1] = leftX + (int) moveX;
                            points[2] = leftY + (int) moveY;
                            Log.e(TAG, "left moveX:" + moveX + " moveY:" + moveY);
                        }
                        Log.e(TAG, "points[3] : downX" + points[3] + " " + downX);
                        // The right endpoint moves only when the press began right of it, and it
                        // may not move left of the current left endpoint.
                        if (rightX < downX) {
                            if ((int) moveX + rightX < points[1]) {
                                Log.e(TAG, "右边 break");
                                break;
                            }
                            points[3] = rightX + (int) moveX;
                            points[4] = rightY + (int) moveY;
                            Log.e(TAG, "right moveX:" + moveX + " moveY:" + moveY);

                        }

                        // The width is recomputed from the edited endpoints. The overlay is
                        // rebuilt on a fresh transparent bitmap of the same size so the old crack
                        // lines do not remain.
                        measuredValue = CrackDrawer.computeLength(points, temperature, temperature);
                        gapInfoBitmap = Bitmap.createBitmap(gapInfoBitmap.getWidth(), gapInfoBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        CrackDrawer.drawCrackOverlay(points, gapInfoBitmap);

                        Bitmap that;
                        if (hebaituImageView.getVisibility() == View.VISIBLE) {
                            that = hebaituBitmap;
                        } else {
                            that = sourceBitmap;
                        }
                        Bitmap bitmap = BitmapMerger.merge(that, gapInfoBitmap);
                        resultImageView.setImageBitmap(bitmap);
                        break;
                }
                return true;
            }
        });
        // 不管上次是什么状态，都重新进行连接
        connectBluetooth();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the camera, task, receiver and timers once the activity is gone.
        releaseResources();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume: battery updates and device frames are received only while the
        // activity is in the foreground.
        statusBarView.unregisterBatteryReceiver();
        FrameReceiver.getInstance().removeListener(dataListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        statusBarView.registerBatteryReceiver();
        FrameReceiver.getInstance().addListener(dataListener);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void receiveIOCtrlData(HiCamera arg0, int arg1, byte[] arg2, int arg3) {
    }

    @Override
    public void receiveSessionState(HiCamera camera, int nErrNo) {
        // The nErrNo parameter is the session state. The camera parameter shadows the field, so
        // this.camera names the activity's MyCamera.
        Log.e(TAG, "receiveSessionState" + nErrNo);
        Log.e(TAG, "camera.getConnectState()=" + this.camera.getConnectState());
        // Only session state 4 starts the live view. Other values are just logged.
        if (nErrNo == 4) {
            Log.e(TAG, "registerYUVDataListener");
            this.camera.registerYUVDataListener(this);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // UI work is posted to the main thread: rendering, state 7 (which enables
                    // measuring), and the processing task on the shared thread pool so it does not
                    // queue behind other AsyncTasks.
                    surfaceView.startRendering();
                    setState(7);
                    mTips.setVisibility(View.VISIBLE);
                    loadTask = new ImageProcessTask(CkyBiaodingActivity.this);
                    loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    if (progressDialog != null) {
                        DialogHelper.dismissDialog(progressDialog);
                        progressDialog = null;
                    }
                }
            });
            new Thread() {
                @Override
                public void run() {
                    // Prepares a Looper on the new thread so code run on it that needs one, such
                    // as creating a Handler, can work there.
                    Looper.prepare();
                    MyCamera myCamera = CkyBiaodingActivity.this.camera;
                    myCamera.startLiveShow(myCamera.getVideoQuality(), new HiGLMonitor(CkyBiaodingActivity.this));
                }
            }.start();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling the superclass, so this override does no key handling of
        // its own.
        return false;
    }

    public void stop(View v) {
        finish();
    }

    // 创建OpenCV加载器回调
    public BaseLoaderCallback openCvLoaderCallback = new BaseLoaderCallback(this) {
        @Override
        public void onManagerConnected(int status) {
            switch (status) {
                // 加载成功
                case 0: {
                    Log.i(TAG, "OpenCV loaded successfully");
                    // Reaching this point means Wi-Fi is connected, so the pending Wi-Fi timeout
                    // is cancelled and the 30 s search timeout takes its place.
                    if (connectTimer != null) {
                        connectTimer.cancel();
                        connectTimer = null;
                    }
                    progressDialog = DialogHelper.showWaitingDialogWithFlag(CkyBiaodingActivity.this, resources.getString(R.string.cky_wf_searching), true);
                    searchSdk = new HiSearchSDK(new CameraSearchListener(CkyBiaodingActivity.this));
                    Log.e(TAG, "开始搜索");
                    searchSdk.search2();
                    connectTimer = new SearchTimeoutTimer(CkyBiaodingActivity.this, 30000, 1000).start();
                }
                break;
                default: {
                    // Non-success statuses are left to the OpenCV base callback.
                    super.onManagerConnected(status);
                }
                break;
            }
        }
    };

    /**
     * Parses frames from FrameReceiver by the command byte at index 3. A temperature frame needs
     * at least 8 bytes.
     */
    public class DeviceDataReceiver extends FrameListener {

        @Override
        public void onFrame(byte[] frame) {
            if (frame[3] == 0x66) {
                // Builds the big-endian temperature from bytes 6 and 7. For 0x01 and 0x2C it gives
                // 256 + 44 = 300; the high byte keeps its sign.
                int temp = ((frame[6] << 8) + (frame[7] & 0xFF));
                Log.e(TAG, "数据上报，电量：" + frame[5] + "温度：" + temp);
                // Byte 5 goes to the battery percentage shown in the status bar, and byte 4 equal
                // to 2 switches on its external charge display.
                StatusBarView.externalPercent = frame[5];
                StatusBarView.showExternalCharge = frame[4] == 2;
                // A non-null temperature ends the polling loop in ActivityHandler, which then
                // starts the Wi-Fi step.
                temperature = temp;

            }
            if (frame[3] == 0x65) {
                Log.e(TAG, "数据上报，热键弹起");
                // This frame acts like pressing OK and is posted to the UI thread because ok
                // touches views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ok(null);
                    }
                });
            }

        }
    }

    /**
     * 通过弱引用持有Activity，处理蓝牙服务的消息。
     */
    public static class ActivityHandler extends Handler {
        /**
         * Weak, so a message arriving after the activity is gone is dropped instead of keeping it
         * alive.
         */
        public final WeakReference<CkyBiaodingActivity> activityRef;

        public ActivityHandler(CkyBiaodingActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final CkyBiaodingActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // Message 6 comes from the polling thread below. The state is assigned directly,
                // without setState's button updates, because connectWifi sets the next state
                // itself.
                case 6:
                    // 已收到设备温度，开始连接WIFI
                    DialogHelper.dismissDialog(activity.progressDialog);
                    activity.state = 6;
                    activity.connectWifi();
                    break;
                case 7:
                    // 超时未收到设备温度
                    FrameReceiver.getInstance().stopReceiving();
                    BluetoothService.destroyInstance();
                    activity.setState(4);
                    DialogHelper.dismissDialog(activity.progressDialog);
                    DialogHelper.showAlertDialog(activity, R.string.cky_upload_connect_failed);
                    break;
                case 10000:
                    // arg1 carries the service's connection state: 2 connecting, 3 connected, 5
                    // disconnected.
                    switch (msg.arg1) {
                        case 2:
                            // 正在连接设备
                            activity.state = 2;
                            if (!activity.isFinishing()) {
                                activity.progressDialog = DialogHelper.showWaitingDialogWithFlag(activity, activity.resources.getString(R.string.cky_bl_connecting), false);
                            }
                            break;
                        case 3:
                            //初始化设备温度
                            activity.temperature = null;
                            FrameReceiver.getInstance().start();
                            FrameReceiver.getInstance().addListener(activity.dataListener);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    long current = System.currentTimeMillis();
                                    // Polls every 200 ms, resending the command each round until a
                                    // temperature arrives (message 6) or 5 s pass (message 7).
                                    // That is roughly 25 sends before timing out.
                                    while (true) {
                                        if (activity.temperature != null) {
                                            ActivityHandler.this.sendEmptyMessage(6);
                                            break;
                                        } else {
                                            if (System.currentTimeMillis() - current > 5000) {
                                                ActivityHandler.this.sendEmptyMessage(7);
                                                break;
                                            } else {
                                                BluetoothService.instance.sendCommand("TTM:CONNECTED\r\n".getBytes());
                                                try {
                                                    Thread.sleep(200);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                }
                            }).start();
                            break;
                        case 5:
                            // If the connection drops after being made, only a toast is shown. If
                            // it drops while still connecting (state 2), the attempt counts as
                            // failed and state 4 allows a retry.
                            if (activity.state != 2) {
                                AppApplication.showToastRes(R.string.cky_upload_bl_status_disconnected);
                                if (activity.progressDialog != null) {
                                    DialogHelper.dismissDialog(activity.progressDialog);
                                    activity.progressDialog = null;
                                }
                            } else {
                                activity.setState(4);
                                DialogHelper.dismissDialog(activity.progressDialog);
                                DialogHelper.showAlertDialog(activity, R.string.cky_upload_connect_failed);
                            }
                            break;
                    }
                    break;
                case 10004:
                    // save the connected device's name
                    Bundle data = msg.getData();
                    activity.deviceName = data.getString("device_name");
                    activity.deviceAddress = data.getString("device_address");
                    break;
                case 10007:
                    DialogHelper.dismissDialog(activity.progressDialog);
                    DialogHelper.showAlertDialog(activity, R.string.cky_upload_bl_status_disconnected);
                    break;
                case 10008:
                    DialogHelper.dismissDialog(activity.progressDialog);
                    DialogHelper.showAlertDialog(activity, R.string.cky_upload_data_error);
                    break;
                case 10009:
                    activity.deviceName = msg.getData().getString("device_name");
                    activity.deviceAddress = msg.getData().getString("device_address");
                    PreferenceManager.getDefaultSharedPreferences(AppApplication.getInstance()).getString("setting_dwdm", "");
                    DialogHelper.dismissDialog(activity.progressDialog);
                    // Shows the device name and address from this message in the not-registered
                    // alert.
                    DialogHelper.showAlertMessage(activity, activity.resources.getString(R.string.cky_common_device_not_register, activity.deviceName, activity.deviceAddress));
                    break;
            }
        }
    }
}
