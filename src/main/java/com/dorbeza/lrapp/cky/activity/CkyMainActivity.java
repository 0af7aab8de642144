/*
 * A four-entry grid menu whose positions 0 to 3 open detection, data management, parameter
 * settings and calibration. The detection entry opens only when Wi-Fi is on, a device address is
 * paired, a stored signature verifies against this pairing and handset, and a calibration result
 * is stored. The calibration entry needs Wi-Fi, a paired address and a password, which is asked
 * for once per activity instance. While the screen is resumed, a frame listener copies battery and
 * charge values from status frames into StatusBarView's static fields.
 */
package com.dorbeza.lrapp.cky.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import androidx.appcompat.widget.Toolbar;

import app.base.BaseActivity;
import app.ixdatia.ImageTextAdapter;
import app.cky.detect.FrameListener;
import app.cky.detect.FrameReceiver;
import app.cky.detect.WifiHelper;
import q5.HexUtils;
import app.format.ApiService;
import app.format.CycleHelper;
import app.format.OssRetryHelper;
import app.session.AppApplication;
import app.update.DialogHelper;
import app.update.XUpdateController;
import app.util.DateUtil;

import butterknife.BindView;

import com.langrui.pms.R;
import com.dorbeza.lrapp.base.activity.GongchengActivity;

import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.security.Signature;

public class CkyMainActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	public static final String logTag = CkyMainActivity.class.getName();

	/**
	 * Parallel to titleIds: index i gives the icon and title for grid position i, and
	 * onItemClick's cases 0 to 3 rely on that order, so reordering one array alone sends taps to
	 * the wrong screen.
	 */
	public static final Integer[] iconIds = {R.drawable.cky_main_logo_selector_fkgc, R.drawable.cky_main_logo_selector_sjgl,
			R.drawable.cky_main_logo_selector_cssz, R.drawable.cky_main_logo_selector_yqbd};
	public static final Integer[] titleIds = {R.string.cky_main_detection, R.string.cky_main_data_management, R.string.cky_main_parameter_setting, R.string.cky_main_calibration};

	@BindView(R.id.cky_main_grid_view) public GridView gridView;
	@BindView(R.id.ck_status_view) public StatusBarView statusBarView;

	@BindView(R.id.toolbar) public Toolbar toolbar;

	/**
	 * The same instance is added in onResume and removed in onPause, so the removal matches the
	 * registration.
	 */
	public MainDataListener reportListener;
	/**
	 * Set only after a correct password and never persisted, so a new instance of this activity
	 * asks for the password again.
	 */
	public boolean calibrationUnlocked = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cky_activity_main);

		getDelegate().setSupportActionBar(toolbar);
		androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int w = dm.widthPixels;
		int h = dm.heightPixels;
		// Height is passed before width.
		ImageTextAdapter adapter = new ImageTextAdapter(this, iconIds, titleIds, h, w);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		reportListener = new MainDataListener();
		// The update check runs only when appType is 2.
		if(AppApplication.appType == 2)
			new XUpdateController(getApplication()).checkUpdate();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
		Intent intent;
		switch (position) {
			case 0:  // 构件录入
				if (!this.ensureWifiConnected())
					return;

				// Only the address is checked for blank; the name may be null but still goes into
				// the signed message.
				String bluetoothName = AppApplication.getStringSetting("PM_SAVE_CKY_BLUETOOTH_NAME", null);
				String bluetoothAddr = AppApplication.getStringSetting("PM_SAVE_CKY_BLUETOOTH_ADDR", null);
				if (DateUtil.isBlank(bluetoothAddr)) {
					AppApplication.showToastRes(R.string.cky_main_calibration_must_paire);
				} else {
					// A blank signature leaves registed false, so the device is reported as not
					// registered.
					String sign = AppApplication.getStringSetting("PM_SAVE_CKY_SIGN", "");
					boolean registed=false;
					if(DateUtil.isBlank(sign));
					else
					{
						// 用公钥校验设备签名
						String unsigndemo = CycleHelper.concatFour(bluetoothName,bluetoothAddr,Build.FINGERPRINT,android.os.Build.HARDWARE);
						try {
							// 获取 公钥
							PublicKey pKey = ApiService.getPublicKey("MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAK/iwfJLEQ5zZYmdcj9wK+8cTiC1JFqLUXMKfHaKe99fHE4DVrAerr7Kv/KPl3KzVER1OgNBsGUoYJljYJgC4B0CAwEAAQ==");
							byte[] data = unsigndemo.getBytes(StandardCharsets.UTF_8);
							// The stored signature is a hex string; verify returns false on any
							// mismatch.
							byte[] signData = HexUtils.hexToBytes(sign);
							Signature sig = Signature.getInstance("MD5withRSA");
							sig.initVerify(pKey);
							sig.update(data);
							registed = sig.verify(signData);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if(!registed)
					{
						AppApplication.showToastRes(R.string.cky_common_device_connect_not_regested);
					} else {
						// bluetoothName is reused to hold the stored calibration result; if it is
						// blank, calibration must be done first.
						bluetoothName = AppApplication.getStringSetting("cky_bdjg", "");
						if(DateUtil.isBlank(bluetoothName))
						{
							AppApplication.showToastRes(R.string.cky_main_calibration_must_calibration);
						}
						else {
							// With appType 1 the sampling screen is opened through
							// GongchengActivity.start with extra flags; with any other type it is
							// started directly.
							if (AppApplication.appType == 1)
								GongchengActivity.start(this, CkyCaiyangActivity.class, "cky", true, true);
							else {
								intent = new Intent();
								intent.setClass(this, CkyCaiyangActivity.class);
								startActivity(intent);
							}
						}
					}
				}
				break;

			case 1: // 数据管理
				intent = new Intent(this, CkyZenleviaViewMainActivity.class);
				startActivity(intent);
				break;

			case 2: // 参数设置
				intent = new Intent(this, CkySettingActivity.class);
				startActivity(intent);
				break;

			case 3: // 仪器校准
				if (!ensureWifiConnected())
					return;
				bluetoothAddr = AppApplication.getStringSetting("PM_SAVE_CKY_BLUETOOTH_ADDR", null);
				if (DateUtil.isBlank(bluetoothAddr))
					AppApplication.showToastRes(R.string.cky_main_calibration_must_paire);
				else {
					if(calibrationUnlocked)
					{
						startActivity(new Intent(this, CkyBiaodingActivity.class));
					}
					else {
						// The view is inflated before the builder so the positive-button listener
						// can read its EditText.
						final View dialogView = LayoutInflater.from(this).inflate(R.layout.passwd_dlg, null);
						new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
								.setTitle(R.string.cky_main_calibration_login_inputpassword)
								.setView(dialogView)
							.setPositiveButton(R.string.cky_common_ok, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									final EditText passwordInput = dialogView.findViewById(R.id.editText1);
									// Either of two accepted strings unlocks; anything else shows
									// an error dialog and the screen stays locked.
									if (!"<CALIBRATION_PASSWORD>".equals(passwordInput.getText().toString())&& ! passwordInput.getText().toString().equals("<CALIBRATION_SERVICE_PASSWORD>"))
										DialogHelper.showAlertDialog(CkyMainActivity.this, R.string.cky_main_calibration_login_password_error);
									else {
										// Set before navigating so later taps skip the dialog.
										calibrationUnlocked = true;
										Intent intent1 = new Intent(CkyMainActivity.this, CkyBiaodingActivity.class);
										startActivity(intent1);
									}
								}
							}).setNegativeButton(R.string.cky_common_cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {

							}
						}).show();
					}
				}
				break;
		}
	}

	/**
	 * Returns true at once if Wi-Fi is on. Otherwise it tries enableWifi(); on failure it opens
	 * the internet connectivity panel on Android 10 and later, or shows a toast on older versions,
	 * and returns false. After a successful enable it pauses the calling thread (the UI thread
	 * here, from onItemClick) for one second and then returns true.
	 */
	public final boolean ensureWifiConnected() {
		if (WifiHelper.getInstance(this).isWifiEnabled())
			return true;
		else if (!WifiHelper.getInstance(this).enableWifi()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				Intent panelIntent = new Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY);
				startActivity(panelIntent);
			} else
				AppApplication.showToast("打开WIFI失败，请手动开启WIFI");
			// The panel path also returns false, so the user must tap the entry again after
			// turning Wi-Fi on.
			return false;
		} else {
			// 等待一秒，让wifi生效
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return true;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}


	@Override
	public void onResume() {
		super.onResume();
		// Paired with the unregister and removeListener calls in onPause.
		statusBarView.registerBatteryReceiver();
		FrameReceiver.getInstance().addListener(this.reportListener);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		statusBarView.unregisterBatteryReceiver();
		FrameReceiver.getInstance().removeListener(this.reportListener);
	}
	
	/**
	 * 数据上报的监听器 
	 */
	public class MainDataListener extends FrameListener {
		@Override
		public void onFrame(byte[] buffer) {
			// Only frames with byte 3 equal to 102 are handled; such a frame must hold at least 8
			// bytes. Byte 4 is the charge flag, byte 5 the battery value and bytes 6 and 7 the
			// temperature, high byte first.
			if (buffer[3] == 102) {
				byte battery = buffer[5];
				byte temperatureLow = buffer[7];
				byte temperatureHi = buffer[6];
				// The high byte stays signed and the low byte is masked: 0x01,0xF4 gives
				// 256+244=500, and 0xFF,0x38 gives -256+56=-200.
				int temperature = (temperatureHi << 8) + (temperatureLow & 0xFF);
				Log.e(logTag, OssRetryHelper.newBuilder("数据上报，电量：").append(battery).append("温度：").append(temperature).toString());
				// These are static fields, so every StatusBarView, including the one on the data
				// screen, reads the same values.
				StatusBarView.externalPercent = battery;
				StatusBarView.showExternalCharge = buffer[4] == 2;
			}
		}
	}

}
