/*
 * Binds LbyMainActivity's grid field from a given root view: the constructor finds the required
 * view by id and casts it to GridView, and unbind releases nothing.
 */
package com.dorbeza.lrapp.lby.activity;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;

import com.langrui.pms.R;

import butterknife.internal.Utils;

public class LbyMainActivity_ViewBinding implements Unbinder {
  @Override
  public void unbind() {
  }

  public LbyMainActivity_ViewBinding(LbyMainActivity target, View source) {
    // findRequiredViewAsType throws if the id is missing or is not a GridView, and the field name
    // is used in the error message.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.lby_main_grid_view, "field 'gridView'", GridView.class);
  }
}
