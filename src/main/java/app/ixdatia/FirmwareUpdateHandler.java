/*
 * Drives the firmware update dialogs from messages handled on this handler's thread. A
 * connect-state message opens the flow, and when it reports a successful connection the handler
 * starts the frame receiver, shows a non-cancelable dialog with a progress bar and starts an
 * UpdateThread that is given this handler. The step codes then retitle the dialog or move its
 * progress bar. End codes close the dialog and show an alert, and the finished code also destroys
 * the BluetoothService instance and stops frame reception. pbarDialog holds the connecting dialog
 * first and the progress dialog after, so the handler closes whichever of the two was shown last.
 */
package app.ixdatia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.langrui.pms.R;

import app.cky.detect.BluetoothService;
import app.cky.detect.FrameReceiver;
import app.update.DialogHelper;

public class FirmwareUpdateHandler extends Handler {
    /**
     * Set in showUpdateDialog, and code 105 writes into it, so the dialog must be shown before
     * that code arrives.
     */
    public ProgressBar mProgress;
    /**
     * Holds the waiting dialog while connecting and the progress dialog after that; codes 101,
     * 102, 104 and 105 call setTitle on it, so it must be non-null when they arrive.
     */
    public Dialog pbarDialog;
    public Context context;

    public FirmwareUpdateHandler(Context context) {
        this.context = context;
    }

    public void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle(R.string.cky_firmware_update_title);
        builder.setCancelable(false);
        final LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.softupdate_progress, null);
        mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
        builder.setView(v);
        pbarDialog = builder.create();
        pbarDialog.show();
        // UpdateThread gets this handler and starts only after mProgress and pbarDialog are set,
        // the two fields the step codes use.
        UpdateThread update = new UpdateThread(FirmwareUpdateHandler.this);
        update.start();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10000: // connect state
                int connectState = msg.arg1;
                // arg1 3 leads to the connect-success path, 2 to a connecting dialog and 5 (failed
                // or disconnected) to a failure alert. Other values are ignored.
                if (connectState == 3) {
                    // The connecting dialog is dismissed first because showUpdateDialog overwrites
                    // pbarDialog with the progress dialog.
                    DialogHelper.dismissDialog(pbarDialog);
                    Toast.makeText(context, R.string.cky_firmware_update_connect_success, Toast.LENGTH_LONG).show();
                    FrameReceiver.getInstance().start();
                    showUpdateDialog();
                } else if (connectState == 2) {
                    // The non-cancelable waiting dialog replaces pbarDialog, so a later state of 3
                    // or 5 closes it.
                    pbarDialog = DialogHelper.showWaitingDialogWithFlag(context, context.getResources().getString(R.string.cky_firmware_update_connecting_device), false);
                } else if (connectState == 5) {
                    DialogHelper.dismissDialog(pbarDialog);
                    DialogHelper.showAlertDialog(context, R.string.cky_firmware_update_connect_failed);
                }
                break;
            case 101: // distinguishing device
                pbarDialog.setTitle(R.string.cky_firmware_update_distinguish_device);
                break;

            case 102: // checking server firmware version
                pbarDialog.setTitle(R.string.cky_firmware_update_check_server_version);
                break;

            case 103: // local version is newer
                DialogHelper.dismissDialog(pbarDialog);
                DialogHelper.showAlertDialog(context, R.string.cky_firmware_update_local_version_is_newer);
                break;

            case 104: // downloading firmware
                pbarDialog.setTitle(R.string.cky_firmware_update_downloading_firmware);
                break;

            case 105: // updating firmware
                pbarDialog.setTitle(R.string.cky_firmware_update_ing);
                // Read from the bundle key progress; Bundle.getInt gives 0 when the key is
                // missing, which resets the bar.
                int progress = msg.getData().getInt("progress");
                mProgress.setProgress(progress);
                break;

            case 109: // update error
                DialogHelper.dismissDialog(pbarDialog);
                DialogHelper.showAlertDialog(context, R.string.cky_firmware_update_failed);
                break;

            case 110: // update failed without internet
                DialogHelper.dismissDialog(pbarDialog);
                DialogHelper.showAlertDialog(context, R.string.cky_firmware_update_failed_no_internet);
                break;

            case 10010: // no internet
                DialogHelper.dismissDialog(pbarDialog);
                DialogHelper.showAlertDialog(context, R.string.cky_firmware_update_no_internet);
                break;

            case 108: // update finished
                DialogHelper.dismissDialog(pbarDialog);
                DialogHelper.showAlertDialog(context, R.string.cky_firmware_update_success);
                BluetoothService.destroyInstance();
                FrameReceiver.getInstance().stopReceiving();
                break;

            case 10009: // device not registered
                String scank_name = msg.getData().getString("device_name");
                String scan_mac = msg.getData().getString("device_address");
                DialogHelper.dismissDialog(pbarDialog);
                // The device name and address from the bundle fill the two placeholders of the
                // not-registered message.
                DialogHelper.showAlertMessage(context, context.getResources().getString(R.string.cky_common_device_not_register, scank_name, scan_mac));
                break;

            case 10004: // device received
                String scan_name = msg.getData().getString("device_name");
                String scan_address = msg.getData().getString("device_address");
                break;

            default:
                break;

        }
    }
}
