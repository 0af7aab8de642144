/*
 * Dialog click listener that does nothing; one shared stateless instance is kept in INSTANCE.
 */
package app.privitor.handler;

import android.content.DialogInterface;

public final class CeWeiListNoOpClick implements DialogInterface.OnClickListener {

    public static final CeWeiListNoOpClick INSTANCE = new CeWeiListNoOpClick();

    @Override
    public final void onClick(DialogInterface i1, int i2) {}

}
