/*
 * Plain holder for a row's content layout, icon and title views, filled by SimpleItemAdapter.
 */
package app.list.item;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextItemViewHolder {
    public LinearLayout contentLayout;
    public ImageView iconView;
    public TextView titleView;
}
