/*
 * Connects the activity's view fields to views in the given root by resource id, casting each to
 * its declared type.
 */
package com.dorbeza.lrapp.lby.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.langrui.pms.R;

import butterknife.internal.Utils;

public class LbyUserXiuZhengActivity_ViewBinding implements Unbinder {
  /**
   * Each lookup must find a view of the given class; the quoted field name appears in the error
   * raised when it does not.
   */
  public LbyUserXiuZhengActivity_ViewBinding(LbyUserXiuZhengActivity target, View source) {
    target.view = Utils.findRequiredViewAsType(source, R.id.lbyChartView, "field 'view'", LbyChartView.class);
    target.bcButton = Utils.findRequiredViewAsType(source, R.id.lby_button_bc, "field 'bcButton'", Button.class);
    target.cyButton = Utils.findRequiredViewAsType(source, R.id.lby_button_cy, "field 'cyButton'", Button.class);
    target.textView7 = Utils.findRequiredViewAsType(source, R.id.textView7, "field 'textView7'", TextView.class);
    target.textView8 = Utils.findRequiredViewAsType(source, R.id.textView8, "field 'textView8'", TextView.class);
    target.textView9 = Utils.findRequiredViewAsType(source, R.id.textView9, "field 'textView9'", TextView.class);
    target.editText1 = Utils.findRequiredViewAsType(source, R.id.editText1, "field 'editText1'", EditText.class);
    target.editText2 = Utils.findRequiredViewAsType(source, R.id.editText2, "field 'editText2'", EditText.class);
    target.editText3 = Utils.findRequiredViewAsType(source, R.id.editText3, "field 'editText3'", EditText.class);
  }

  /**
   * Does nothing, so the activity keeps its view references after unbinding.
   */
  @Override
  public void unbind() {
  }
}
