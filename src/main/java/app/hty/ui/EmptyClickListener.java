/*
 * Do-nothing dialog listener for the cancel button of the delete dialog; the adapter argument is
 * not kept.
 */
package app.hty.ui;

import android.content.DialogInterface;

public class EmptyClickListener implements DialogInterface.OnClickListener {
    public EmptyClickListener(QuxianAdapter adapter) {
    }
    @Override
    public void onClick(DialogInterface dialog, int which){}

}
