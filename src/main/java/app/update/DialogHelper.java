/*
 * Static helpers that build and immediately show dialogs: full-width waiting dialogs with a
 * message, and non-cancelable alerts with a fixed title and one OK button. Every waiting variant
 * funnels into createWaitingDialog and differs only in message source, back-key cancelation and
 * cancel listener. The returned dialog is already showing and is closed through dismissDialog.
 */
package app.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.langrui.pms.R;

public class DialogHelper {

  /**
   * Accepts null and dialogs that are already hidden, so callers may pass a dialog that was never
   * created.
   */
  public static void dismissDialog(final Dialog dialog) {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }

  /**
   * Uses the common loading string and, unlike showWaitingDialog, lets the back key cancel.
   */
  public static Dialog showLoadingDialog(final Context context) {
    return showWaitingDialogWithFlag(context, context.getResources().getString(R.string.base_common_loading), true);
  }

  public static Dialog showWaitingDialog(final Context context, final String msg) {
    return showWaitingDialogWithFlag(context, msg, false);
  }

  public static Dialog showCancelableWaitingDialog(final Context context, final String msg,
                                                   DialogInterface.OnCancelListener cancelListener) {
    return createWaitingDialog(context, msg, cancelListener, true);
  }

  /**
   * param decides back-key cancelation; outside touches never cancel, and a null cancelListener
   * leaves the default cancel handling in place.
   */
  public static Dialog createWaitingDialog(final Context context, final String msg,
                                           DialogInterface.OnCancelListener cancelListener, boolean param) {
    View view = LayoutInflater.from(context).inflate(R.layout.waitingdialog_loading, null);

    LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_loading_view);
    TextView tipTextView = (TextView) view.findViewById(R.id.tipTextView);

    // 设置文字内容
    tipTextView.setText(msg);
    // 创建自定义样式的Dialog
    Dialog waitingDialog = new Dialog(context, R.style.WaitingDialog_Style);
    // 设置返回键是否有效
    waitingDialog.setCancelable(param);
    // 设置触摸屏幕时，对话框不会消失
    waitingDialog.setCanceledOnTouchOutside(false);
    // -1 for both sizes is MATCH_PARENT, so the loading view fills the dialog.
    waitingDialog.setContentView(layout, new LinearLayout.LayoutParams(-1, -1));

    if (cancelListener != null) {
      waitingDialog.setOnCancelListener(cancelListener);
    }

    Window waitingDialogWindow = waitingDialog.getWindow();

    WindowManager.LayoutParams windowParams = waitingDialogWindow.getAttributes();

    // MATCH_PARENT width and WRAP_CONTENT height make the window span the available width and hug
    // its content, centered by the gravity below.
    windowParams.width = -1;
    windowParams.height = -2;

    waitingDialogWindow.setGravity(Gravity.CENTER);
    waitingDialogWindow.setAttributes(windowParams);
    waitingDialogWindow.setWindowAnimations(R.style.WaitingDialog_PopWindowAnimStyle);

    // The dialog is shown before returning, so callers never need to call show themselves.
    waitingDialog.show();
    return waitingDialog;
  }

  public static Dialog showWaitingDialogWithFlag(final Context context, final String msg,
                                                 final boolean flag) {
    return createWaitingDialog(context, msg, null, flag);
  }

  /**
   * Not cancelable, so only the OK button closes it; the empty listener adds no action beyond the
   * button's own dismissal.
   */
  public static AlertDialog showAlertDialog(final Context context, int msgId) {
    return new AlertDialog.Builder(context, 3)
      .setTitle(R.string.base_common_company)
      .setMessage(msgId)
      .setCancelable(false)
      .setPositiveButton(R.string.base_common_ok, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
      }).show();
  }

  /**
   * Same alert as showAlertDialog, but the caller's listener runs on OK.
   */
  public static AlertDialog showAlertDialogWithListener(final Context context, int msgId, DialogInterface.OnClickListener listener) {
    return new AlertDialog.Builder(context, 3)
      .setTitle(R.string.base_common_company)
      .setMessage(msgId)
      .setCancelable(false)
      .setPositiveButton(R.string.base_common_ok, listener)
      .show();
  }

  /**
   * Same as showAlertDialog, but with a literal message instead of a resource id.
   */
  public static AlertDialog showAlertMessage(final Context context, String msg) {
    return new AlertDialog.Builder(context, 3)
      .setTitle(R.string.base_common_company)
      .setMessage(msg)
      .setCancelable(false)
      .setPositiveButton(R.string.base_common_ok, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
      }).show();
  }

  public static AlertDialog showAlertMessageWithListener(final Context context, String msg, DialogInterface.OnClickListener listener) {
    return new AlertDialog.Builder(context, 3)
      .setTitle(R.string.base_common_company)
      .setMessage(msg)
      .setCancelable(false)
      .setPositiveButton(R.string.base_common_ok, listener)
      .show();
  }
}
