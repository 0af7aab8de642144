/*
 * Holds the icon and label views of one menu or settings cell.
 */
package app.hty.ui;

import android.widget.ImageView;
import android.widget.TextView;

public class IconTextHolder {

    public ImageView icon;

    public TextView label;
}
