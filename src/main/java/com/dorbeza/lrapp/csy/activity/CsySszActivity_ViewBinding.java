/*
 * Binds the seven views of CsySszActivity by looking up each id in source and storing it, cast to
 * its view type, in the matching activity field; unbind leaves all fields set.
 */
package com.dorbeza.lrapp.csy.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.langrui.pms.R;

import butterknife.internal.Utils;

public class CsySszActivity_ViewBinding implements Unbinder {
  /**
   * Each string argument names its field for the error findRequiredViewAsType raises when that
   * view is absent or has another type.
   */
  public CsySszActivity_ViewBinding(CsySszActivity target, View source) {
    target.ssz50 = Utils.findRequiredViewAsType(source, R.id.csy_ssz_jc_50, "field 'ssz50'", EditText.class);
    target.ssz100 = Utils.findRequiredViewAsType(source, R.id.csy_ssz_jc_100, "field 'ssz100'", EditText.class);
    target.ssz150 = Utils.findRequiredViewAsType(source, R.id.csy_ssz_jc_150, "field 'ssz150'", EditText.class);
    target.ssz200 = Utils.findRequiredViewAsType(source, R.id.csy_ssz_jc_200, "field 'ssz200'", EditText.class);
    target.lfsdText = Utils.findRequiredViewAsType(source, R.id.csy_ssz_lfsd, "field 'lfsdText'", TextView.class);
    target.jcButton = Utils.findRequiredViewAsType(source, R.id.csy_ssz_button_jc, "field 'jcButton'", Button.class);
    target.ccButton = Utils.findRequiredViewAsType(source, R.id.csy_ssz_button_cc, "field 'ccButton'", Button.class);
  }

  @Override
  public void unbind() {
  }
}
