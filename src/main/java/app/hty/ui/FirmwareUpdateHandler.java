/*
 * Turns the messages it receives into the dialogs and toasts of a firmware update. A what of 10000
 * carries the connection state in arg1. On connect it dismisses the waiting dialog, shows a
 * progress dialog that cannot be cancelled, and starts a DeviceUpdateThread that is handed this
 * handler. The codes 101 to 109 then retitle, fill or dismiss whichever dialog the single dialog
 * field holds at that moment. Success and error also stop the transport.
 */
package app.hty.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.bluetooth.BluetoothTransport;
import app.session.AppApplication;
import app.update.DialogHelper;

import com.langrui.pms.R;

public class FirmwareUpdateHandler extends Handler {

	/**
	 * Holds the current dialog: first the waiting dialog while connecting, then the progress
	 * dialog. The stage codes act on it, so they must arrive after a connect.
	 */
	public Dialog dialog = null;

	public final Context context;

	public final BluetoothTransport updater;

	/**
	 * Set only in the connected case. Code 105 writes into it, so 105 has to come after state 3.
	 */
	public ProgressBar progressBar;

	public FirmwareUpdateHandler(Context context, BluetoothTransport updater) {
		this.context = context;
		this.updater = updater;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10000:
			switch (msg.arg1) {
			case 2: // connecting
				dialog = DialogHelper.showWaitingDialogWithFlag(context,
						"正在连接回弹仪...", false);
				break;
			case 3: // connected
				DialogHelper.dismissDialog(dialog);
				Toast.makeText(context, "回弹仪连接成功。", Toast.LENGTH_LONG).show();
				// Cancelling is switched off, so the dialog stays until a later code dismisses it.
				AlertDialog.Builder updateBuilder = new AlertDialog.Builder(context,
						AlertDialog.THEME_HOLO_LIGHT);
				updateBuilder.setTitle("正在升级固件");
				updateBuilder.setCancelable(false);
				LayoutInflater inflater = LayoutInflater.from(context);
				View view = inflater
						.inflate(R.layout.softupdate_progress, null);
				progressBar = view
						.findViewById(R.id.update_progress);
				updateBuilder.setView(view);
				dialog = updateBuilder.create();
				dialog.show();
				DeviceUpdateThread task = new DeviceUpdateThread(updater, this);
				task.start();
				break;
			case 4: // connection failed
				DialogHelper.dismissDialog(dialog);
				DialogHelper.showAlertMessage(context, "回弹仪连接失败！");
				break;
			}
			break;
		case 101:
			dialog.setTitle("正在识别回弹仪");
			break;
		case 102:
			dialog.setTitle("正在检测服务器版本");
			break;
		case 103:
			DialogHelper.dismissDialog(dialog);
			DialogHelper.showAlertMessage(context, "回弹仪固件已经是最版");
			break;
		case 104:
			dialog.setTitle("正在下载服务器固件");
			break;
		case 105:
			dialog.setTitle("正在升级固件");
			// The int stored under "progress" goes to setProgress unscaled.
			int size = msg.getData().getInt("progress");
			progressBar.setProgress(size);
			break;
		case 108:
			DialogHelper.dismissDialog(dialog);
			DialogHelper.showAlertMessage(context, "回弹仪固件升级成功");
			// Success (108) and error (109) both stop the transport once the message is shown. The
			// other stage codes leave it running.
			updater.stop();
			break;
		case 109:
			String errorText = msg.getData().getString("message_error_info");
			DialogHelper.dismissDialog(dialog);
			DialogHelper.showAlertMessage(context, errorText);
			updater.stop();
			break;
		case 10009:
			String deviceName = msg.getData().getString(
					"device_name");
			String deviceAddress = msg.getData().getString(
					"device_address");
			DialogHelper.dismissDialog(dialog);
			SharedPreferences setting = PreferenceManager
					.getDefaultSharedPreferences(AppApplication.getInstance());
			// The setting is read with an empty default, so the message still builds when it was
			// never saved.
			String dwdm = setting.getString("setting_dwdm", "");
			DialogHelper
					.showAlertMessage(
							context,
							"回弹仪("
									+ dwdm
									+ ","
									+ deviceName
									+ ","
									+ deviceAddress
									+ ")未注册，请确认使用的是示例厂商出品的仪器!");
			break;
		case 10004:
			String deviceName2 = msg.getData().getString(
					"device_name");
			String deviceAddress2 = msg.getData().getString(
					"device_address");
			break;
		case 10010:
			DialogHelper.dismissDialog(dialog);
			DialogHelper.showAlertMessage(context,
					"请检查并打开无线网络，请确认使用的为示例厂商出品的回弹仪。");
			break;
		default:
			break;
		}
	}
}
