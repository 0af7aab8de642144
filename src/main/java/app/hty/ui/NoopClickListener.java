/*
 * Dialog listener whose click does nothing, used for the OK button of the delete success alert;
 * the adapter argument is unused.
 */
package app.hty.ui;

import android.content.DialogInterface;

public class NoopClickListener implements DialogInterface.OnClickListener {
    public NoopClickListener(QuxianAdapter adapter) {
    }
    @Override
    public void onClick(DialogInterface dialog, int which){}
}
