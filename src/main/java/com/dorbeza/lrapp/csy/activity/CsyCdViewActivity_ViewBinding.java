/*
 * Binds the five views of CsyCdViewActivity by id into its public fields in the constructor;
 * findRequiredViewAsType throws IllegalStateException when an id is missing or the view has
 * another type. The ids must match the @BindView annotations on the activity, and unbind clears
 * nothing.
 */
package com.dorbeza.lrapp.csy.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.langrui.pms.R;

public class CsyCdViewActivity_ViewBinding implements Unbinder {
  public CsyCdViewActivity_ViewBinding(CsyCdViewActivity target, View source) {
    target.listView = Utils.findRequiredViewAsType(source, R.id.csy_detail_list, "field 'listView'", ListView.class);
    target.lfTitle = Utils.findRequiredViewAsType(source, R.id.csy_detail_lf_title, "field 'lfTitle'", TextView.class);
    target.cdTitle = Utils.findRequiredViewAsType(source, R.id.csy_detail_cd_title, "field 'cdTitle'", TextView.class);
    target.pjfs = Utils.findRequiredViewAsType(source, R.id.csy_detail_cd_pjfs, "field 'pjfs'", TextView.class);
    target.zdfs = Utils.findRequiredViewAsType(source, R.id.csy_detail_cd_zdfs, "field 'zdfs'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
