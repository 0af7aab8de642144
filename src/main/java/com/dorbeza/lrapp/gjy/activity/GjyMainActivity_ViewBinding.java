/*
 * Fills GjyMainActivity.gridView from the given view tree at construction. It uses the library's
 * required-view lookup, which fails if the grid id is absent, and unbind leaves the field set.
 */
package com.dorbeza.lrapp.gjy.activity;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.langrui.pms.R;

public class GjyMainActivity_ViewBinding implements Unbinder {
  public GjyMainActivity_ViewBinding(GjyMainActivity target, View source) {

    target.gridView = Utils.findRequiredViewAsType(source, R.id.gjy_main_grid_view, "field 'gridView'", GridView.class);
  }

  @Override
  public void unbind() {
  }

}
