/*
 * A ListView whose height is capped at maxHeight, which can be set in the constructor or changed
 * later with setMaxHeight.
 */
package ui.widget;

import android.content.Context;
import android.widget.ListView;

public class MaxHeightListView extends ListView{

    /**
     * MeasureSpec keeps the size in its low 30 bits, so MAX_VALUE / 4 (536870911) fits there and
     * works as "no real limit".
     */
    public int maxHeight = Integer.MAX_VALUE / 4;

    public MaxHeightListView(Context context, int maxHeight) {
        super(context);
        this.maxHeight = maxHeight;
    }

    public MaxHeightListView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced, so the list grows with its rows until it reaches
        // maxHeight.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMaxHeight(int maxHeight) {
        if (this.maxHeight != maxHeight) {
            this.maxHeight = maxHeight;
            // A new measure pass is requested only when the value changes, so the new cap takes
            // effect.
            this.requestLayout();
        }
    }
}
