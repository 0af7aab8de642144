/*
 * Holds the image and text views of one grid cell; GridAdapter stores it as the cell view's tag.
 */
package app.privitor.handler;

import android.widget.ImageView;
import android.widget.TextView;

public class GridItemHolder {
    public ImageView image = null;
    public TextView text = null;
}
