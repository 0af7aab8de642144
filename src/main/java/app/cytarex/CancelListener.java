/*
 * Dialog button handler that takes a fragment, does not keep it, and does nothing when clicked.
 */
package app.cytarex;

import android.content.DialogInterface;

import com.dorbeza.lrapp.csy.activity.CsyMainDetailFragment;

public class CancelListener implements DialogInterface.OnClickListener{
    public CancelListener(CsyMainDetailFragment fragment) {}
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
