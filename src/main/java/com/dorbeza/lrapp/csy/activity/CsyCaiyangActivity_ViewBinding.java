/*
 * View binding for CsyCaiyangActivity: the constructor looks up each view by id inside the source
 * view and assigns it to the matching field of the target. Utils.findRequiredViewAsType throws
 * IllegalStateException when an id is missing or the view has a different type, so the layout ids
 * and the field types must stay in step. unbind clears nothing, so the fields keep their views
 * afterwards.
 */
package com.dorbeza.lrapp.csy.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.langrui.pms.R;

public class CsyCaiyangActivity_ViewBinding implements Unbinder {
  public CsyCaiyangActivity_ViewBinding(CsyCaiyangActivity target, View source) {
    // The quoted description only feeds the error message, so it should name the field being
    // assigned.
    target.toRightImage = Utils.findRequiredViewAsType(source, R.id.ck_caiyang_to_right, "field 'toRightImage'", ImageView.class);
    target.newZenleviaButton = Utils.findRequiredViewAsType(source, R.id.csy_caiyang_button_new_zenlevia, "field 'newZenleviaButton'", Button.class);
    target.newCrack = Utils.findRequiredViewAsType(source, R.id.csy_caiyang_button_new_crack, "field 'newCrack'", Button.class);
    target.pzButton = Utils.findRequiredViewAsType(source, R.id.csy_caiyang_button_paizhao, "field 'pzButton'", Button.class);
    target.ccButton = Utils.findRequiredViewAsType(source, R.id.csy_caiyang_button_cc, "field 'ccButton'", Button.class);
    target.okButton = Utils.findRequiredViewAsType(source, R.id.csy_caiyang_button_ok, "field 'okButton'", Button.class);
    // This id contains a double underscore; it must match the layout id exactly or binding throws.
    target.returnButton = Utils.findRequiredViewAsType(source, R.id.csy_caiyang__button_return, "field 'returnButton'", Button.class);
    target.gjhText = Utils.findRequiredViewAsType(source, R.id.cs_caiyang_gjh, "field 'gjhText'", TextView.class);
    target.ssText = Utils.findRequiredViewAsType(source, R.id.cs_caiyang_ss, "field 'ssText'", TextView.class);
    target.lfhText = Utils.findRequiredViewAsType(source, R.id.cs_caiyang_lfh, "field 'lfhText'", TextView.class);
    target.cdhText = Utils.findRequiredViewAsType(source, R.id.cs_caiyang_cdh, "field 'cdhText'", TextView.class);
    target.gjm = Utils.findRequiredViewAsType(source, R.id.cs_caiyang_gjm, "field 'gjm'", TextView.class);
    // The four EditText fields pair by number with ids ending in 50, 100, 150 and 200; keep suffix
    // and field name in step when adding another.
    target.ssz50 = Utils.findRequiredViewAsType(source, R.id.ck_caiyang_jc_50, "field 'ssz50'", EditText.class);
    target.ssz100 = Utils.findRequiredViewAsType(source, R.id.ck_caiyang_jc_100, "field 'ssz100'", EditText.class);
    target.ssz150 = Utils.findRequiredViewAsType(source, R.id.ck_caiyang_jc_150, "field 'ssz150'", EditText.class);
    target.ssz200 = Utils.findRequiredViewAsType(source, R.id.ck_caiyang_jc_200, "field 'ssz200'", EditText.class);
    target.lfsdText = Utils.findRequiredViewAsType(source, R.id.cs_caiyang_lfsd, "field 'lfsdText'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
