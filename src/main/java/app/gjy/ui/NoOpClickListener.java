/*
 * Dialog button listener whose click has no effect, shared through one static instance so no new
 * object is needed per dialog.
 */
package app.gjy.ui;

import android.content.DialogInterface;

import com.dorbeza.lrapp.gjy.activity.GjyMainActivity;

/**
 * 空操作的按钮监听器
 */
public final class NoOpClickListener implements DialogInterface.OnClickListener
{
    public static final NoOpClickListener instance = new NoOpClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int what = GjyMainActivity.MainHandler.DEFAULT_WHAT;
    }
}
