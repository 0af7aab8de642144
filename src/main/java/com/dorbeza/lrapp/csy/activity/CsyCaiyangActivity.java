/*
 * Runs a crack-depth sampling screen. It reaches a Bluetooth instrument through a device picker or
 * a saved address, then registers a packet listener with the shared DataReadThread, and each
 * reading fills a slot of the current cedian. A reading at spacing 200 that is not flagged for
 * retest closes the cedian into the current crack. From there the buttons and the instrument key
 * move between a new cedian, a new crack and stopping, all steered by status through
 * updateButtons. Stopping works out max and mean depths, and showSaveDialog writes the zenlevia
 * and its photos to csy_zenlevia. Connection events arrive through ConnectionHandler, and release
 * tears down the read thread and Bluetooth manager once.
 */
package com.dorbeza.lrapp.csy.activity;

import com.dorbeza.lrapp.base.activity.AppExit;
import app.format.ApiService;
import app.format.OssRetryHelper;
import app.format.TextFormatHelper;
import csy.DatabaseHelper;
import app.session.AppApplication;
import app.session.UserSession;
import app.util.DateUtil;
import app.base.BaseActivity;
import app.bluetooth.SerialBluetoothManager;
import app.csy.ActionTask;
import app.csy.DataReadThread;
import app.csy.PacketListener;
import app.csy.SyncTask;
import app.csy.WindSpeedTask;
import app.cky.detect.MultiModeTask;
import app.update.DialogHelper;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;

import com.langrui.pms.R;
import com.dorbeza.lrapp.base.activity.DeviceListActivity;
import com.dorbeza.lrapp.base.activity.PhotoActivity_Landscape;
import com.dorbeza.lrapp.common.object.Gongcheng;
import com.dorbeza.lrapp.common.object.PhotoObject;
import com.dorbeza.lrapp.common.object.Shiyan;
import com.dorbeza.lrapp.csy.object.CSYSTATUS;
import com.dorbeza.lrapp.csy.object.CedianObject;
import com.dorbeza.lrapp.csy.object.Constant;
import com.dorbeza.lrapp.csy.object.CrackObject;
import com.dorbeza.lrapp.csy.object.CsyZenleviaObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Screen that takes crack-depth readings from a Bluetooth instrument. Data forms a tree:
 * csyZenlevia holds cracks, each crack holds cedians, and each cedian holds four readings at
 * spacings 50, 100, 150 and 200. The status field decides what the buttons and the instrument's
 * key do.
 */
public class CsyCaiyangActivity extends BaseActivity implements DrawerLayout.DrawerListener, DialogInterface.OnClickListener {

    /**
     * Log tag used for packet events and the Bluetooth-enable result.
     */
    public static final String TAG = CsyCaiyangActivity.class.getName();

    public BluetoothAdapter bluetoothAdapter = null;
    public BluetoothDevice bluetoothDevice = null;
    public String deviceAddress;
    public String deviceName;
    public DrawerLayout drawerLayout = null;
    public CsyCaiyangNavigationFragment navigationFragment = null;
    public Gongcheng project = null;
    public Shiyan experiment = null;
    public CsyZenleviaObject csyZenlevia = null;
    public CrackObject crack = null;
    public CedianObject  currentCedian;
    /**
     * Only clss sets this in this class, to 1. When a connection completes, 1 sends the screen
     * back into clss instead of starting a WindSpeedTask for the next cedian.
     */
    public int soundSpeedRequested;
    /**
     * Spacing of the last reading that was not an error code. cc passes it to MultiModeTask to
     * remeasure at that spacing.
     */
    public int lastSszDepth;
    /**
     * Set by nextGjbh. It is passed with crackSeq and cedianSeq to every WindSpeedTask this screen
     * starts.
     */
    public int gjSeq;
    /**
     * Set by createNewCedian and by the connection handler, both to the crack's cedian count plus
     * one.
     */
    public int cedianSeq;
    public int crackSeq;
    /**
     * Null until the first photo result arrives. paizhao caps it at three, and both the save and
     * cancel paths of showSaveDialog reset it to null.
     */
    public List<PhotoObject> photos = null;

    /**
     * Written mostly through updateButtons. The handler sets CONNECTING directly, and the packet
     * listener sets RESET directly so that the next key press restarts the measurement.
     */
    public CSYSTATUS status;

    @BindView(R.id.csy_caiyang_button_new_zenlevia)
    public Button newZenleviaButton = null;
    @BindView(R.id.csy_caiyang_button_new_crack)
    public Button newCrack = null;
    @BindView(R.id.csy_caiyang_button_paizhao)
    public Button pzButton = null;
    @BindView(R.id.csy_caiyang_button_cc)
    public Button ccButton = null;
    @BindView(R.id.csy_caiyang_button_ok)
    public Button okButton = null;
    @BindView(R.id.csy_caiyang__button_return)
    public Button returnButton = null;

    @BindView(R.id.cs_caiyang_gjh)
    public TextView gjhText = null;
    @BindView(R.id.cs_caiyang_ss)
    public TextView ssText = null;
    @BindView(R.id.cs_caiyang_lfh)
    public TextView lfhText = null;
    @BindView(R.id.cs_caiyang_cdh)
    public TextView cdhText = null;
    @BindView(R.id.cs_caiyang_gjm)
    public TextView gjm = null;

    @BindView(R.id.ck_caiyang_jc_50)
    public EditText ssz50;
    @BindView(R.id.ck_caiyang_jc_100)
    public EditText ssz100;
    @BindView(R.id.ck_caiyang_jc_150)
    public EditText ssz150;
    @BindView(R.id.ck_caiyang_jc_200)
    public EditText ssz200;
    @BindView(R.id.cs_caiyang_lfsd)
    public TextView lfsdText;
    @BindView(R.id.ck_caiyang_to_right)
    public ImageView toRightImage;

    /**
     * Waiting dialog shown while connecting. It is dismissed when the connection completes or when
     * the unregistered-device message arrives.
     */
    public Dialog progressDialog3 = null;

    /**
     * onActivityResult gives this handler to SerialBluetoothManager before connecting, so
     * connection messages are handled here on the main looper.
     */
    public final ConnectionHandler handler = new ConnectionHandler(this);
    /**
     * Created in onCreate. It is added to DataReadThread when a connection completes and when
     * CsySszActivity returns, and clss removes it before starting that activity.
     */
    public BluetoothDataListener dataListener = null;
    /**
     * Last alert raised by a reading. The instrument key dismisses it before acting.
     */
    public AlertDialog errorDialog = null;
    /**
     * Makes release run its teardown at most once, whether it is reached from a dialog button or
     * from onDestroy.
     */
    public boolean destroyed = false;

    /**
     * Reads the activity through a WeakReference and drops the message if the reference has been
     * cleared.
     */
    public class ConnectionHandler extends Handler {

        public final WeakReference<CsyCaiyangActivity> activityRef;

        public ConnectionHandler(CsyCaiyangActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CsyCaiyangActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Message 10000 carries a connection state in arg1. Messages 10004 and 10009 carry the
            // device name and address in a Bundle.
            switch (msg.what) {
                case 10000: {
                    // State 2 marks the screen CONNECTING and shows the waiting dialog, unless the
                    // activity is already finishing.
                    if (2 == msg.arg1) {
                        activity.status = CSYSTATUS.CONNECTING;
                        if (!activity.isFinishing()) {
                            activity.progressDialog3 = DialogHelper.showWaitingDialogWithFlag(activity, "正在连接测深仪...", false);
                        }
                    } else if (3 == msg.arg1) {
                        // State 3: the address is stored under the key that onActivityResult
                        // request 2 reads, so a later start with Bluetooth switched off reconnects
                        // without the picker.
                        DialogHelper.dismissDialog(activity.progressDialog3);
                        AppApplication.putStringSetting(Constant.PM_SAVE_CSY_BLUETOOTH_NAME, activity.bluetoothDevice.getAddress());
                        activity.updateButtons(CSYSTATUS.CONNECTED);
                        // The read thread is started before the listener is added, so readings
                        // start flowing to this screen from here on.
                        DataReadThread.getInstance().start();
                        DataReadThread.getInstance().addListener(activity.dataListener);
                        // After a reconnect triggered from clss, the sound-speed screen is opened.
                        // Otherwise the next cedian number is recomputed, e.g. a crack holding two
                        // cedians gives 3, and sampling starts.
                        if (1 == activity.soundSpeedRequested) {
                            activity.clss(null);
                        } else {
                            activity.cedianSeq = activity.crack.getCds() + 1;
                            new WindSpeedTask(activity, 2, activity.navigationFragment.getGjmc(), activity.gjSeq, activity.crackSeq, activity.cedianSeq).execute(new Void[0]);
                        }
                    }
                    break;
                }
                // Only records which device answered, for later use in showSaveDialog.
                case 10004: {
                    Bundle data = msg.getData();
                    activity.deviceName = data.getString("device_name");
                    activity.deviceAddress = data.getString("device_address");
                    break;
                }
                // Unregistered device: the waiting dialog closes and an alert shows the
                // setting_dwdm unit code with the device name and address. Status stays
                // CONNECTING.
                case 10009: {
                    Bundle data = msg.getData();
                    activity.deviceName = data.getString("device_name");
                    activity.deviceAddress = data.getString("device_address");
                    String dwdm = PreferenceManager.getDefaultSharedPreferences(AppApplication.getInstance()).getString("setting_dwdm", "");
                    DialogHelper.dismissDialog(activity.progressDialog3);
                    DialogHelper.showAlertMessage(activity, "测深仪(" + dwdm + ", " + activity.deviceName + "," + activity.deviceAddress + ")未注册，请确认使用的是示例仪器厂出品的仪器!");
                    break;
                }
            }
        }
    }

    /**
     * Button handler for the two retest alerts raised by readings, where this activity is passed
     * as listener. Pressing the button restarts the measurement.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        restartMeasure();
    }

    /**
     * filter holds the same two event values that onPacketReceived switches on at packet[3];
     * packet[3] values other than 101 and 98 are only logged.
     */
    public class BluetoothDataListener extends PacketListener {
        public BluetoothDataListener() {
            super();
            this.filter = new byte[]{101, 98};
        }

        /**
         * Both handled branches post their UI work through runOnUiThread, so fields and views are
         * changed on the main thread.
         */
        @Override
        public void onPacketReceived(byte[] packet) {
            Log.e(TAG, "上报事件：" + packet[3]);
            switch (packet[3]) {
                // Instrument key: it closes any reading alert. In RESET it restarts the
                // measurement, otherwise it behaves like the OK button, so the key follows the
                // same status rules as ok().
                case 101: {
                    Log.e(TAG, "数据上报，热键弹起");
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (errorDialog != null) {
                                errorDialog.dismiss();
                                errorDialog = null;
                            }
                            if (status == CSYSTATUS.RESET) {
                                restartMeasure();
                            } else {
                                ok(null);
                            }
                        }
                    });
                    break;
                }
                case 98: {
                    // big-endian 16-bit values
                    final int distance = ((packet[4] & 0xff) << 8) + ((packet[5] & 0xff) << 0);
                    final double soundTime = ((packet[6] & 0xff) << 8) + ((packet[7] & 0xff) << 0);
                    final int measuredDepth = ((packet[8] & 0xff) << 8) + ((packet[9] & 0xff) << 0);
                    final int calculatedDepth = ((packet[10] & 0xff) << 8) + ((packet[11] & 0xff) << 0);
                    Log.e(TAG, "间距：" + distance + " 声时值：" + soundTime + " 裂缝测量深度：" + measuredDepth + " 裂缝计算深度：" + calculatedDepth);
                    runOnUiThread(new Runnable() {
                                      public void run() {
                                          // The raw value is divided by ten, e.g. 1234 becomes
                                          // 123.4, and this is what fills the text field and the
                                          // ssz slot.
                                          Double sound_speed = soundTime / 10.0;
                                          // 0xffff only shows an alert and leaves status
                                          // unchanged. 0xfffe also sets RESET, so the next key
                                          // press or the alert's button calls restartMeasure. Any
                                          // other value is stored.
                                          if (measuredDepth == 0xffff) {
                                              errorDialog = DialogHelper.showAlertMessage(CsyCaiyangActivity.this, "采样错误");
                                          } else if (measuredDepth == 0xfffe){
                                              errorDialog = DialogHelper.showAlertMessageWithListener(CsyCaiyangActivity.this, "无法计算,请重测", CsyCaiyangActivity.this);
                                              status = CSYSTATUS.RESET;
                                          } else {
                                              // The spacing picks the slot: 50 goes to 0, 100 to
                                              // 1, 150 to 2 and 200 to 3. Any other spacing still
                                              // shows the cc button and updates lastSszDepth but
                                              // fills no slot.
                                              ccButton.setVisibility(View.VISIBLE);
                                              lastSszDepth = distance;
                                              if (distance == 50) {
                                                  ssz50.setText(sound_speed.toString());
                                                  currentCedian.getSsz()[0] = sound_speed;
                                                  currentCedian.getJslfsd()[0] = calculatedDepth;
                                              } else if (distance == 100) {
                                                  ssz100.setText(sound_speed.toString());
                                                  currentCedian.getSsz()[1] = sound_speed;
                                                  currentCedian.getJslfsd()[1] = calculatedDepth;
                                              } else if (distance == 150) {
                                                  ssz150.setText(sound_speed.toString());
                                                  currentCedian.getSsz()[2] = sound_speed;
                                                  currentCedian.getJslfsd()[2] = calculatedDepth;
                                              } else if (distance == 200) {
                                                  ssz200.setText(sound_speed.toString());
                                                  currentCedian.getSsz()[3] = sound_speed;
                                                  currentCedian.getJslfsd()[3] = calculatedDepth;
                                                  // At 200 the slot is written before the flag check,
                                                  // so a retest request still leaves these values in
                                                  // the cedian. restartMeasure clears only the text
                                                  // fields, and a new reading overwrites the slot.
                                                  if (measuredDepth == 0xfffd) {
                                                      errorDialog = DialogHelper.showAlertMessageWithListener(CsyCaiyangActivity.this, "偏差较大，请重测", CsyCaiyangActivity.this);
                                                      status = CSYSTATUS.RESET;
                                                  } else if (measuredDepth == 0xfffc) {
                                                      AppApplication.showToast("偏差较大，不重测");
                                                      ccButton.setVisibility(View.GONE);
                                                      lfsdText.setText(String.format(Locale.CHINA,"裂缝深度：%6d(mm)", calculatedDepth));
                                                      currentCedian.setLfsd(calculatedDepth);
                                                      crack.addCedian(currentCedian);
                                                      updateButtons(CSYSTATUS.CSYCAIYANGCDJS);
                                                  } else {
                                                      ccButton.setVisibility(View.GONE);
                                                      lfsdText.setText(String.format(Locale.CHINA,"裂缝深度：%6d(mm)", calculatedDepth));
                                                      currentCedian.setLfsd(calculatedDepth);
                                                      crack.addCedian(currentCedian);
                                                      updateButtons(CSYSTATUS.CSYCAIYANGCDJS);
                                                  }
                                              }
                                          }
                                      }
                                  }
                    );
                    break;
                }
            }
        }
    }

    /**
     * Next zenlevia number for wtbh. Takes the most recently inserted row (highest id; limit "0, 1"
     * means offset 0, one row), parses its gjbh and adds one. Last "007" gives 8 and "008"; no row
     * gives "001"; past 999 it prints four digits. Sets gjSeq as a side effect. A non-numeric gjbh
     * makes parseInt throw NumberFormatException.
     */
    public final String nextGjbh(String wtbh) {
        ApiService apiService = ApiService.getInstance();
        CsyZenleviaObject o = null;
        Cursor c = DatabaseHelper.getInstance().getReadableDatabase().query("csy_zenlevia", null, "WTBH=?", new String[]{wtbh}, null, null, "id desc", "0, 1");
        // The query returns at most one row, so a single moveToNext is enough.
        if (c.moveToNext()) {
            o = apiService.fromCursor(c);
        }
        c.close();
        // gjSeq is reset so that the number comes only from the stored row, never from an earlier
        // call.
        gjSeq = 0;
        if(o != null){
            int i = Integer.parseInt(o.getGjbh());
            if(i > gjSeq){
                gjSeq = i;
            }
        }
        gjSeq++;
        return String.format("%03d", gjSeq);
    }

    /**
     * pz is enabled only in CSYCAIYANG and CSYCAIYANGCDJS, and new crack only in CSYCAIYANGCDJS.
     * Labels change for four statuses; others such as NORMAL or FINISHED keep the previous labels.
     */
    public void updateButtons(CSYSTATUS status) {
        this.status = status;
        this.pzButton.setEnabled(this.status == CSYSTATUS.CSYCAIYANG || this.status == CSYSTATUS.CSYCAIYANGCDJS);
        this.newCrack.setEnabled(this.status == CSYSTATUS.CSYCAIYANGCDJS);
        if (this.status == CSYSTATUS.CSYCAIYANG) {
            okButton.setText("检测");
            returnButton.setText("结束");
        }
        if (this.status == CSYSTATUS.CONNECTED) {
            okButton.setText("检测");
            returnButton.setText("结束");
        }
        if(this.status == CSYSTATUS.CONNECTFAILED) {
            okButton.setText("重连");
        }
        if(this.status == CSYSTATUS.CSYCAIYANGCDJS){
            okButton.setText("新建测点");
        }
    }

    /**
     * Starts a zenlevia with its first crack and first cedian. The number depends only on rows
     * already saved in csy_zenlevia, so an unsaved zenlevia keeps getting the same number.
     */
    public final void createNewZenlevia() {
        String wtbh = navigationFragment.getWtbh();
        // Replaces the whole tree, so cracks and cedians not yet saved are dropped.
        this.csyZenlevia = new CsyZenleviaObject();
        this.csyZenlevia.setGjbh(nextGjbh(wtbh));
        this.csyZenlevia.setGjmc(navigationFragment.getGjmc());
        gjhText.setText(this.csyZenlevia.getGjbh());
        this.createNewCrack();
    }

    public final void createNewCrack(){
        crack = new CrackObject();
        // The crack is not in the zenlevia yet, hence count + 1: with two cracks added, the new one
        // is "003". It joins the zenlevia in newCrack() or stop().
        crackSeq = csyZenlevia.getCrackCount() + 1;
        crack.setBh(String.format(Locale.CHINA,"%03d", crackSeq));
        lfhText.setText(crack.getBh());
        // Ends by starting the crack's first cedian, so the header shows crack and cedian numbers
        // together.
        createNewCedian();
    }

    public final void createNewCedian() {
        // The new cedian is not in the crack yet. It is added only by the packet listener once a
        // reading at spacing 200 is accepted.
        currentCedian = new CedianObject();
        // With three cedians in the crack this gives 4, shown as "004".
        cedianSeq = crack.getCds() + 1;
        currentCedian.setShengsuzhi(navigationFragment.getSoundSpeed());
        currentCedian.setBh(String.format(Locale.CHINA,"%03d", cedianSeq));
        currentCedian.setJcsj(DateUtil.format(new Date()));
        cdhText.setText(currentCedian.getBh());
        // Clears the four reading fields and the depth line so the screen matches the empty
        // cedian.
        ssz50.setText("");
        ssz100.setText("");
        ssz150.setText("");
        ssz200.setText("");
        lfsdText.setText(String.format("裂缝深度：%6s(mm)", ""));
    }

    /**
     * The order matters. The fragment and drawer must be wired before createNewZenlevia, which
     * reads wtbh and gjmc from the fragment. dataListener must exist before a connection
     * completes, because the handler registers it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while the screen waits for instrument readings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.csy_caiyang_activity);
        navigationFragment = (CsyCaiyangNavigationFragment) getSupportFragmentManager().findFragmentById(R.id.csy_caiyang_navigation_drawer);
        drawerLayout = findViewById(R.id.csy_caiyang_drawer);
        drawerLayout.addDrawerListener(this);
        // The fragment gets the drawer view and layout here, which onBackPressed and onKeyDown
        // rely on.
        navigationFragment.drawerView = navigationFragment.getActivity().findViewById(R.id.csy_caiyang_navigation_drawer);
        navigationFragment.drawerLayout = drawerLayout;
        drawerLayout.setDrawerShadow(R.drawable.base_drawer_shadow, Gravity.START);
        Bundle extras = getIntent().getExtras();
        // With extras, the project and experiment fill the form. Without them, the defaults last
        // saved by onDrawerClosed are used.
        if (extras != null) {
            this.project = (Gongcheng) extras.get("gc");
            this.experiment = (Shiyan) extras.get("sy");
            this.navigationFragment.wtbhEdit.setText(this.project.getWtbh());
            this.navigationFragment.gcmcEdit.setText(this.project.getGcmc());
            this.navigationFragment.jcxmEdit.setText(this.experiment.getJcxm());
            this.navigationFragment.sybhEdit.setText(this.experiment.getSybh());
        } else {
            this.navigationFragment.wtbhEdit.setText(AppApplication.getStringSetting(Constant.PM_SAVE_CSY_CY_WTBH, ""));
            this.navigationFragment.gcmcEdit.setText(AppApplication.getStringSetting(Constant.PM_SAVE_CSY_CY_GCMC, ""));
            this.navigationFragment.jcxmEdit.setText(AppApplication.getStringSetting(Constant.PM_SAVE_CSY_CY_JCXM, ""));
            this.navigationFragment.sybhEdit.setText(AppApplication.getStringSetting(Constant.PM_SAVE_CSY_CY_SYBH, ""));
        }
        this.navigationFragment.openDrawer();
        this.createNewZenlevia();
        // In NORMAL, photo and new crack are disabled, and ok() has no branch for this status.
        this.updateButtons(CSYSTATUS.NORMAL);
        this.dataListener = new BluetoothDataListener();
        lfsdText.setText("裂缝深度：" + String.format("%6s", "") + "(mm)");
        // Starts the connection chain, which leads to request 2 if Bluetooth is off or request 1
        // for the device picker.
        connectBluetooth();
    }

    /**
     * Closing the drawer copies the form into csyZenlevia and renumbers it from the database. gcmc,
     * wtbh, jcxm and sybh are kept as defaults for the next start without extras.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onDrawerClosed(View drawerView) {
        // 新名称、新界面
        this.csyZenlevia.setGjbh(this.nextGjbh(navigationFragment.getWtbh()));
        this.csyZenlevia.setGjmc(this.navigationFragment.getGjmc());
        this.csyZenlevia.setJcxm(this.navigationFragment.jcxmEdit.getText().toString());
        this.csyZenlevia.setSybh(this.navigationFragment.sybhEdit.getText().toString());
        if(this.experiment != null){
            this.csyZenlevia.setSyid(this.experiment.getSyid());
        }
        this.csyZenlevia.setWtbh(this.navigationFragment.getWtbh());
        this.csyZenlevia.setGcmc(this.navigationFragment.gcmcEdit.getText().toString());
        this.csyZenlevia.setLh(this.navigationFragment.lhEdit.getText().toString());
        this.csyZenlevia.setDyh(this.navigationFragment.dyhEdit.getText().toString());
        this.csyZenlevia.setLc(this.navigationFragment.lcEdit.getText().toString());
        this.csyZenlevia.setQm(this.navigationFragment.qmEdit.getText().toString());
        this.csyZenlevia.setGjbw(this.navigationFragment.gjbwEdit.getText().toString());
        // 保存默认值
        AppApplication.putStringSetting(Constant.PM_SAVE_CSY_CY_GCMC, this.csyZenlevia.getGcmc());
        AppApplication.putStringSetting(Constant.PM_SAVE_CSY_CY_WTBH, this.csyZenlevia.getWtbh());
        AppApplication.putStringSetting(Constant.PM_SAVE_CSY_CY_JCXM, this.csyZenlevia.getJcxm());
        AppApplication.putStringSetting(Constant.PM_SAVE_CSY_CY_SYBH, this.csyZenlevia.getSybh());
        // 更新标题
        this.gjhText.setText(this.csyZenlevia.getGjbh());
        this.gjm.setText(this.csyZenlevia.getGjmc());
        this.lfhText.setText(this.crack.getBh());
        // Computed the same way as createNewCedian, so the header shows the number the next cedian
        // will get.
        this.cdhText.setText(String.format("%03d", this.crack.getCds() + 1));
        Integer ss = this.navigationFragment.getSoundSpeed();
        // A missing sound speed leaves the header blank rather than showing "nullm/s".
        this.ssText.setText((ss == null ? "" : ss.toString() + "m/s"));
        Integer speed = this.navigationFragment.getSoundSpeed();
        // SyncTask runs only mid-measurement (CSYCAIYANG) and only when a sound speed is set.
        if (speed != null) {
            if (status == CSYSTATUS.CSYCAIYANG) {
                new SyncTask(this, speed, this.csyZenlevia.getGjmc()).execute(new Void[0]);
            }
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout layout = this.navigationFragment.drawerLayout;
        boolean drawerOpen = layout != null && layout.isDrawerOpen(this.navigationFragment.drawerView);
        if (drawerOpen) {
            DrawerLayout openLayout = navigationFragment.drawerLayout;
            if (openLayout != null) {
                openLayout.closeDrawer(navigationFragment.drawerView);
            }
        } else {
            AppExit.exit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With the drawer closed, Back returns false without calling super. With it open, or for
        // any other key, the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DrawerLayout layout = this.navigationFragment.drawerLayout;
            boolean drawerOpen = layout != null && layout.isDrawerOpen(this.navigationFragment.drawerView);
            if (!drawerOpen) {
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        drawerLayout.removeDrawerListener(this);
        release();
    }

    /**
     * A crack with no cedians can't be closed. The current crack is added before createNewCrack
     * because the new number counts the zenlevia's cracks.
     */
    public void newCrack(View v){
        if (this.crack.getCedianList() != null && this.crack.getCedianList().size() != 0) {
            this.csyZenlevia.addCrack(this.crack);
            createNewCrack();
            // crackSeq and cedianSeq were just renewed by createNewCrack, so sampling starts at
            // the new crack's first cedian.
            new WindSpeedTask(this, 2, navigationFragment.getGjmc(), gjSeq, crackSeq, cedianSeq).execute(new Void[0]);
        } else {
            DialogHelper.showAlertMessage(this, "当前裂缝没有测点，请检测后再新建裂缝");
        }
    }

    public void stop(View v) {
        // Mid-measurement, stopping asks whether to abandon. Abandoning releases the connection
        // and closes without saving.
        if(this.status == CSYSTATUS.CSYCAIYANG){
            AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
            builder.setTitle("确定结束？");
            builder.setMessage("测量未完成，是否要放弃本次检测？");
            builder.setPositiveButton("放弃", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    release();
                    CsyCaiyangActivity.this.finish();
                }
            });
            builder.setNegativeButton("继续", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.show();
        } else if (this.status == CSYSTATUS.CSYCAIYANGCDJS) {
            // With an empty current crack nothing happens in this status.
            if ( this.crack.getCedianList() != null && this.crack.getCedianList().size() > 0) {
                // The count is shown plus one because the current crack joins the zenlevia only
                // when "是" is pressed.
                String message = OssRetryHelper.newBuilder("已检测").append(this.csyZenlevia.getCrackCount() + 1).append("条裂缝，是否要结束本次采样？").toString();
                AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
                builder.setTitle("确定结束？");
                builder.setMessage(message);
                builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        csyZenlevia.addCrack(crack);
                        // lfs is set after the current crack is added, so it counts that crack.
                        csyZenlevia.setLfs(csyZenlevia.getCrackCount());
                        if (csyZenlevia.getCracks() == null || csyZenlevia.getCracks().size() == 0) {
                            csyZenlevia.setZdsd(null);
                            csyZenlevia.setPjsd(null);
                        } else {
                            // Max and mean run over every cedian of every crack. The zenlevia mean
                            // is over all cedians, not the mean of the crack means. Example: crack
                            // A has 120 and 80, crack B has 100. A gets max 120, mean 100; B gets
                            // 100 and 100; the zenlevia gets max 120, mean 300/3 = 100. calCount is
                            // above 0 here because the current crack has cedians. Math.round turns
                            // 100.5 into 101.
                            int max = 0;
                            int calCount = 0;
                            double total = 0;
                            for (CrackObject crack : csyZenlevia.getCracks()) {
                                if (crack.getCedianList() == null || crack.getCedianList().size() == 0) {
                                    crack.setZdsd(null);
                                    crack.setPjsd(null);
                                }
                                int crackLf = 0;
                                double crackTotal = 0;
                                for (CedianObject cedian : crack.getCedianList()) {
                                    calCount++;
                                    crackTotal += cedian.getLfsd();
                                    total += cedian.getLfsd();
                                    if (cedian.getLfsd() > crackLf) {
                                        crackLf = cedian.getLfsd();
                                    }
                                    if (cedian.getLfsd() > max) {
                                        max = cedian.getLfsd();
                                    }
                                }
                                // A crack's max starts at 0, so the result is the largest lfsd
                                // among its cedians, or 0 if none is positive.
                                crack.setZdsd(crackLf);
                                crack.setPjsd((int) Math.round(crackTotal / crack.getCedianList().size()));
                            }
                            csyZenlevia.setZdsd(max);
                            csyZenlevia.setPjsd((int) Math.round(total / calCount));
                        }
                        showSaveDialog();
                        // FINISHED makes a photo result reopen the save dialog through
                        // onActivityResult request 3.
                        updateButtons(CSYSTATUS.FINISHED);
                    }
                });
                builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
            }
        } else {
            CsyCaiyangActivity.this.finish();
        }
    }

    public void gjinfo(View v) {
        // Reopens the form drawer; closing it again renumbers the zenlevia.
        navigationFragment.openDrawer();
    }

    public void clss(View v) {
        // Set before the status check so that, after a reconnect, the handler routes back into
        // clss.
        soundSpeedRequested = 1;
        if (status == CSYSTATUS.CONNECTFAILED) {
            connectBluetooth();
        } else {
            // Sound speed can be measured only before any reading: no cracks added, no cedians in
            // this crack, and slot 0 of the current cedian empty.
            if (csyZenlevia.getCrackCount() > 0 || crack.getCedianCount() > 0 || currentCedian.getSsz()[0] != null){
                DialogHelper.showAlertMessage(this, "检测过程中，不能测量声速");
            } else {
                Intent intent = new Intent(this, CsySszActivity.class);
                // The listener is removed so readings don't reach this screen while CsySszActivity
                // runs. Request 5 adds it back.
                DataReadThread.getInstance().removeListener(dataListener);
                startActivityForResult(intent, 5);
            }
        }
    }

    public void cc(View v) {
        // Remeasures at the spacing of the last stored reading.
        new MultiModeTask(this).execute(lastSszDepth);
    }

    public final void connectBluetooth() {
        // The adapter is looked up once and cached. A device without one shows a toast and closes
        // the screen.
        if(bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter == null) {
                // Device does not support Bluetooth
                Toast.makeText(this, "蓝牙不可用", Toast.LENGTH_LONG).show();
                finish();
                return;
            }
        }
        // If Bluetooth is on, the picker opens even when an address is saved. The saved address is
        // used only after enabling, in request 2.
        if (!bluetoothAdapter.isEnabled()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, 2);
        } else {
            Intent bluetoothSettingsIntent = new Intent(this,  DeviceListActivity.class);
            startActivityForResult(bluetoothSettingsIntent, 1);
        }
    }

    public void paizhao(View v) {
        // At most three photos. The result is handled in request 3.
        if (this.photos != null && this.photos.size() >= 3) {
            DialogHelper.showAlertMessage(this, "最多只能拍三张图片！");
        } else {
            Intent intent = new Intent();
            intent.setClass(this, PhotoActivity_Landscape.class);
            startActivityForResult(intent, 3);
        }
    }

    public final void showSaveDialog() {
        // Counts cracks and photos; a null photo list counts as 0.
        String message = TextFormatHelper.appendIntAndString(OssRetryHelper.newBuilder("检测结束，共检测了").append(this.csyZenlevia.getCrackCount()).append("条裂缝，拍摄了"), this.photos == null ? 0 : this.photos.size(), "张照片").toString();
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("检测结论");
        builder.setMessage(message);
        // Not cancelable, so the user must choose save, photo (if shown) or cancel.
        builder.setCancelable(false);
        builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // When the config requires a photo and none exists, the dialog is shown again
                // instead of saving.
                if (AppApplication.getAppConfig().isAppMustPhoto() == true && (photos == null || photos.size() == 0)) {
                    AppApplication.showToast("请拍摄照片再保存");
                    showSaveDialog();
                } else {
                    csyZenlevia.setCjsj(DateUtil.format(new Date()));
                    csyZenlevia.setCustomId(UserSession.getUser().getCustomId());
                    csyZenlevia.setUserId(UserSession.getUser().getUserId());
                    // Position fields are written as 0.0.
                    csyZenlevia.setJd(0.0);
                    csyZenlevia.setWd(0.0);
                    csyZenlevia.setCustomId(UserSession.getUser().getCustomId());
                    csyZenlevia.setCjsj(DateUtil.format(new Date()));
                    csyZenlevia.setYqbh(deviceName);
                    csyZenlevia.setYqmac(deviceAddress);
                    csyZenlevia.setSs(navigationFragment.getSoundSpeed());
                    // With a project, the experiment's jcxm, sybh and syid replace the values
                    // copied from the form in onDrawerClosed.
                    if (CsyCaiyangActivity.this.project != null) {
                        csyZenlevia.setGcid(project.getId());
                        csyZenlevia.setJcxm(experiment.getJcxm());
                        csyZenlevia.setSybh(experiment.getSybh());
                        csyZenlevia.setSyid(experiment.getSyid());
                    }
                    csyZenlevia.setGjmc(navigationFragment.getGjmc());
                    csyZenlevia.setWtbh(navigationFragment.getWtbh());
                    csyZenlevia.setGcmc(navigationFragment.gcmcEdit.getText().toString());
                    csyZenlevia.setLh(navigationFragment.lhEdit.getText().toString());
                    csyZenlevia.setDyh(navigationFragment.dyhEdit.getText().toString());
                    csyZenlevia.setLc(navigationFragment.lcEdit.getText().toString());
                    csyZenlevia.setQm(navigationFragment.qmEdit.getText().toString());
                    csyZenlevia.setGjbw(navigationFragment.gjbwEdit.getText().toString());
                    csyZenlevia.setPhotoList(photos);
                    ApiService apiService = ApiService.getInstance();
                    // A zenlevia without an id is inserted and keeps the row id, so saving it again
                    // updates the same row.
                    if (csyZenlevia.getId() == null) {
                        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
                        db.beginTransaction();
                        long id = db.insert("csy_zenlevia", null, apiService.toContentValues(csyZenlevia));
                        csyZenlevia.setId(id);
                        db.setTransactionSuccessful();
                        db.endTransaction();
                    } else {
                        DatabaseHelper.getInstance().getWritableDatabase().update("csy_zenlevia", apiService.toContentValues(csyZenlevia), "id=?", new String[]{Long.toString(csyZenlevia.getId())});
                    }
                    // The photos belong to the saved zenlevia; clearing them lets the next one
                    // start empty.
                    photos = null;
                    AlertDialog.Builder builder = new AlertDialog.Builder(CsyCaiyangActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                    builder.setTitle("保存成功");
                    builder.setMessage("保存成功");
                    builder.setCancelable(false);
                    builder.setPositiveButton("继续检测", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The next zenlevia is numbered from the row just saved, e.g. after
                            // "003" under the same wtbh it gets "004". Sampling then restarts for
                            // its first crack and cedian.
                            createNewZenlevia();
                            new WindSpeedTask(CsyCaiyangActivity.this, 2, navigationFragment.getGjmc(), gjSeq, crackSeq, cedianSeq).execute(new Void[0]);
                        }
                    });
                    builder.setNegativeButton("结束检测", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Release before finish, so onDestroy's call finds destroyed set and
                            // does nothing.
                            release();
                            CsyCaiyangActivity.this.finish();
                        }
                    });
                    builder.show();
                }
            }
        });
        // The photo button is offered only while fewer than three photos exist, the same cap
        // paizhao enforces.
        if (photos == null || this.photos.size() < 3) {
            builder.setNeutralButton("拍照", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    CsyCaiyangActivity.this.paizhao(null);
                }
            });
        }
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel discards the zenlevia and its photos and closes the screen.
                csyZenlevia = null;
                photos = null;
                updateButtons(CSYSTATUS.NORMAL);
                finish();
            }
        });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request codes: 1 device picker, 2 Bluetooth enable, 3 photo, 4 project and experiment, 5
        // sound-speed screen.
        switch (requestCode) {
            case 1: {
                if (resultCode == RESULT_OK) {
                    // The picked address becomes the device. The shared manager is created if
                    // missing and given this handler before connect, so its messages reach
                    // ConnectionHandler.
                    String address = intent.getExtras().getString("device_address");
                    bluetoothDevice = bluetoothAdapter.getRemoteDevice(address);
                    if (SerialBluetoothManager.instance == null) {
                        SerialBluetoothManager.create2(true);
                    }
                    SerialBluetoothManager.instance.handler = handler;
                    SerialBluetoothManager.instance.connect(bluetoothDevice);
                } else {
                    Toast.makeText(this, "蓝牙配对未成功，请重试！", Toast.LENGTH_SHORT).show();
                    // CONNECTFAILED turns the OK button into reconnect, and ok() and clss() then
                    // call connectBluetooth.
                    updateButtons(CSYSTATUS.CONNECTFAILED);
                }
                break;
            }
            case 2:{
                if (resultCode == RESULT_OK) {
                    // If the result is OK but Bluetooth is still off, there is only a toast and
                    // the screen stays. A refusal closes the screen.
                    if (!bluetoothAdapter.isEnabled()) {
                        Toast.makeText(this, R.string.bt_not_enabled_leaving, Toast.LENGTH_SHORT).show();
                    } else {
                        // Reuses the address stored on the last completed connection. Without one,
                        // the picker opens.
                        String deviceAddress = AppApplication.getStringSetting(Constant.PM_SAVE_CSY_BLUETOOTH_NAME, null);
                        if (deviceAddress != null) {
                            bluetoothDevice = bluetoothAdapter.getRemoteDevice(deviceAddress);
                            if (SerialBluetoothManager.instance == null) {
                                SerialBluetoothManager.create2(true);
                            }
                            SerialBluetoothManager.instance.handler = handler;
                            SerialBluetoothManager.instance.connect(bluetoothDevice);
                        } else {
                            Intent bluetoothSettingsIntent = new Intent(this,  DeviceListActivity.class);
                            startActivityForResult(bluetoothSettingsIntent, 1);
                        }
                    }
                } else {
                    Log.d(TAG, "BT not enabled");
                    Toast.makeText(this, R.string.bt_not_enabled_leaving, Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            }
            case 3: {
                // -1 is RESULT_OK. A cancelled photo adds nothing but can still reopen the save
                // dialog.
                if (-1 == resultCode) {
                    if (photos == null) {
                        photos = new ArrayList<>();
                    }
                    photos.add(new PhotoObject(intent.getExtras().getString("imgname"), intent.getExtras().getString("remark")));
                }
                if (status == CSYSTATUS.FINISHED) {
                    showSaveDialog();
                }
                break;
            }
            case 5: {
                // Runs whatever the result, so sampling resumes and the listener is re-added even
                // if the sound-speed screen was cancelled.
                new WindSpeedTask(this, 2, navigationFragment.getGjmc(), gjSeq, crackSeq, cedianSeq).execute(new Void[0]);
                DataReadThread.getInstance().addListener(dataListener);
                if (-1 == resultCode) {
                    // A returned ssz is written to the form, the header and the current cedian;
                    // cedians created later read it from the form.
                    int winSpeed = intent.getExtras().getInt("ssz");
                    navigationFragment.sfEdit.setText(String.valueOf(winSpeed));
                    ssText.setText(String.valueOf(winSpeed));
                    currentCedian.setShengsuzhi(winSpeed);
                }
                break;
            }
            case 4: {
                if(resultCode == RESULT_OK){
                    // Replaces the project and experiment and refills the four form fields they
                    // provide.
                    this.project = (Gongcheng) intent.getExtras().get("gc");
                    this.experiment = (Shiyan) intent.getExtras().get("sy");
                    this.navigationFragment.wtbhEdit.setText(this.project.getWtbh());
                    this.navigationFragment.gcmcEdit.setText(this.project.getGcmc());
                    this.navigationFragment.jcxmEdit.setText(this.experiment.getJcxm());
                    this.navigationFragment.sybhEdit.setText(this.experiment.getSybh());
                }
                break;
            }
        }
    }

    public final void restartMeasure(){
        // Restarts the current cedian with the same numbers: cc hidden, sampling restarted,
        // CSYCAIYANG set, fields cleared. The cedian's arrays keep their old values until new
        // readings overwrite them.
        ccButton.setVisibility(View.GONE);
        new WindSpeedTask(CsyCaiyangActivity.this, 2, navigationFragment.getGjmc(), gjSeq, crackSeq, cedianSeq).execute(new Void[0]);
        updateButtons(CSYSTATUS.CSYCAIYANG);
        ssz50.setText("");
        ssz100.setText("");
        ssz150.setText("");
        ssz200.setText("");
        lfsdText.setText("裂缝深度：" + String.format("%6s", "") + "(mm)");
    }

    public void ok(View v) {
        // Also reached from the instrument key. CONNECTFAILED reconnects, CSYCAIYANG measures and
        // CSYCAIYANGCDJS starts the next cedian; other statuses do nothing.
        if (status == CSYSTATUS.CONNECTFAILED) {
            connectBluetooth();
        } else if (status == CSYSTATUS.CSYCAIYANG) {
            // A blank wtbh blocks measuring and opens the drawer so it can be entered.
            if (DateUtil.isBlank(navigationFragment.getWtbh()))
            {
                AppApplication.showToast("请输入委托编号");
                navigationFragment.openDrawer();
            } else {
                new ActionTask(this).execute(new Void[0]);
            }
        } else if (status == CSYSTATUS.CSYCAIYANGCDJS) {
            // The new cedian is created first so that cedianSeq is current when the WindSpeedTask
            // receives it.
            createNewCedian();
            new WindSpeedTask(this, 2, navigationFragment.getGjmc(), gjSeq, crackSeq, cedianSeq).execute(new Void[0]);
            updateButtons(CSYSTATUS.CSYCAIYANG);
        }
    }

    public void release(){
        // The flag is set at the end, so a second call after a full run returns at once.
        if(destroyed == true) return;
        DataReadThread readThread = DataReadThread.getInstance();
        // The shared read thread is marked stopped, its listeners are cleared under their list
        // lock, and it is interrupted. The static instance is then dropped.
        if (!readThread.stopped) {
            readThread.stopped = true;
            synchronized (readThread.listeners) {
                readThread.listeners.clear();
            }
            Thread workerThread = DataReadThread.sharedInstance;
            if (workerThread != null) {
                workerThread.interrupt();
            }
            DataReadThread.sharedInstance = null;
        }
        // The Bluetooth manager is stopped and the static instance cleared under the class lock,
        // so request 1 or 2 creates a fresh one.
        synchronized (SerialBluetoothManager.class) {
            SerialBluetoothManager manager = SerialBluetoothManager.instance;
            if (manager != null) {
                manager.stop();
                SerialBluetoothManager.instance = null;
            }
        }
        destroyed = true;
    }
}
