/*
 * ButterKnife view binding for CrackMainActivity. The constructor looks up csy_main_grid_view in
 * the source view and stores it in gridView; unbind clears it and throws if called a second time.
 */
package com.dorbeza.lrapp.activity;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.langrui.pms.R;

public class CrackMainActivity_ViewBinding implements Unbinder {
  private CrackMainActivity target;

  public CrackMainActivity_ViewBinding(CrackMainActivity target, View source) {
    this.target = target;

    target.gridView = Utils.findRequiredViewAsType(source, R.id.csy_main_grid_view, "field 'gridView'", GridView.class);
  }

  @Override
  public void unbind() {
    CrackMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
  }
}
