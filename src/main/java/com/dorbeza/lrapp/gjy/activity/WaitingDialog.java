/*
 * Waiting dialog that sizes itself to its content (-2 is WRAP_CONTENT), centres itself (17 is
 * Gravity.CENTER) and shows as soon as it is built. A back press tears down the Bluetooth session
 * through GjyMainActivity.disconnect and then closes it.
 */
package com.dorbeza.lrapp.gjy.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.langrui.pms.R;

public class WaitingDialog extends Dialog {

    public CancelListener cancelListener;

    public WaitingDialog(Context context, CancelListener cancelListener) {
        super(context, R.style.WaitingDialog_Style);
        this.cancelListener = cancelListener;
        setContentView(R.layout.gjy_caiyang_waitingdialog);
        setCancelable(true);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = -2;
        layoutParams.height = -2;
        window.setGravity(17);
        window.setAttributes(layoutParams);
        window.setWindowAnimations(R.style.WaitingDialog_PopWindowAnimStyle);
        show();
    }

    @Override
    public void onBackPressed() {
        // cancelListener must be a GjyMainActivity, or the cast throws. With a null listener, back
        // only closes the dialog.
        if (cancelListener != null)
            GjyMainActivity.disconnect((GjyMainActivity) cancelListener);
        super.onBackPressed();
    }

    public interface CancelListener {
    }

}
