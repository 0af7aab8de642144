package app.gauge.ui;

import android.view.View;

/**
 * 精细 scan (smlx 2): the displacement ruler with the signal trace and each bar at its signal, as
 * GridRulerDrawer draws it, without switching to the grid at a row's end.
 */
public class ChartMode2 extends GridRulerDrawer {

    public ChartMode2(View view) {
        super(view);
        showGrid = false;
    }

    @Override
    public void setSelectedIndex(int i) {
        this.selectedIndex = i;
    }
}
