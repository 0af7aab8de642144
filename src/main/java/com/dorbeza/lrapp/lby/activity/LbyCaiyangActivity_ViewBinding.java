/*
 * Fills the sampling activity's chart and six button fields from the inflated view. Each lookup
 * throws if its id is absent or the view has another type, so the layout must hold all seven
 * views. The target fields must be visible from this package. unbind clears none of them.
 */
package com.dorbeza.lrapp.lby.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.langrui.pms.R;

import butterknife.internal.Utils;

public class LbyCaiyangActivity_ViewBinding implements Unbinder {
    @Override
    public void unbind() {
    }

    /**
     * Every lookup must succeed before the constructor returns, so the activity never sees only
     * part of its fields set.
     */
    public LbyCaiyangActivity_ViewBinding(LbyCaiyangActivity target, View source) {
        target.chartView = Utils.findRequiredViewAsType(source,
                R.id.lby_caiyang_chart, "field 'chartView'", LbyChartView.class);
        target.cyButton = Utils.findRequiredViewAsType(source,
                R.id.lby_button_cy, "field 'cyButton'", Button.class);
        target.bcButton = Utils.findRequiredViewAsType(source,
                R.id.lby_button_bc, "field 'bcButton'", Button.class);
        target.tbButton = Utils.findRequiredViewAsType(source,
                R.id.lby_button_tb, "field 'tbButton'", Button.class);
        target.pzButton = Utils.findRequiredViewAsType(source,
                R.id.lby_button_pz, "field 'pzButton'", Button.class);
        target.tcButton = Utils.findRequiredViewAsType(source,
                R.id.lby_button_tc, "field 'tcButton'", Button.class);
        target.clfsButton = Utils.findRequiredViewAsType(source,
                R.id.lby_button_clfs, "field 'clfsButton'", Button.class);
    }
}
