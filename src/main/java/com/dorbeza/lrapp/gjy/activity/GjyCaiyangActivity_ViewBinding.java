/*
 * Butter Knife binding for GjyCaiyangActivity: the constructor finds the required GjyChartView by
 * id and stores it in the activity's chartView field, and unbind releases nothing.
 */
package com.dorbeza.lrapp.gjy.activity;

import android.view.View;

import butterknife.Unbinder;

import com.langrui.pms.R;

import butterknife.internal.Utils;

public class GjyCaiyangActivity_ViewBinding implements Unbinder {
   public GjyCaiyangActivity_ViewBinding(GjyCaiyangActivity activity, View view) {
      activity.chartView = Utils.findRequiredViewAsType(view, R.id.gjyChartView, "field 'chartView'", GjyChartView.class);
   }

   @Override
   public void unbind() {
   }
}
