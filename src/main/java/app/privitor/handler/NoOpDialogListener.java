/*
 * Dialog button listener that does nothing, shared through one INSTANCE; as a cancel button it
 * just lets the dialog close.
 */
package app.privitor.handler;

import android.content.DialogInterface;

/**
 * 取消全部预警都已处理
 */
public final class NoOpDialogListener implements DialogInterface.OnClickListener {

    public static final NoOpDialogListener INSTANCE = new NoOpDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }

}
