/*
 * Copies views out of an inflated layout into the fields of an HtyCaiyangActivity: the chart, the
 * text inputs, three XlLayout selectors and three buttons. Each lookup uses ButterKnife's
 * Utils.findRequiredViewAsType, which fails with an exception naming the quoted field when the id
 * is absent from the layout or the view has a different type. The activity's fields are therefore
 * usable only after this constructor has run on the activity's content view.
 */
package com.dorbeza.lrapp.hty.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.langrui.pms.R;
import com.dorbeza.lrapp.base.common.XlLayout;

import butterknife.internal.Utils;

public class HtyCaiyangActivity_ViewBinding implements Unbinder{
    /**
     * Every binding happens here, in one pass over the source view, so a single missing id aborts
     * construction and none of the later fields are assigned.
     */
    public HtyCaiyangActivity_ViewBinding(HtyCaiyangActivity target,View source){
        target.chartView = Utils.findRequiredViewAsType(source, R.id.hty_caiyang_chart, "field 'chartView'", HtyChartView.class);

        target.gjbh = Utils.findRequiredViewAsType(source, R.id.hty_caiyang_gjbh, "field 'gjbh'", EditText.class);
        target.gjmc = Utils.findRequiredViewAsType(source, R.id.hty_caiyang_gjmc, "field 'gjmc'", EditText.class);

        target.zdz = Utils.findRequiredViewAsType(source, R.id.hty_caiyang_zdz, "field 'zdz'", EditText.class);
        target.zxz = Utils.findRequiredViewAsType(source, R.id.hty_caiyang_zxz, "field 'zxz'", EditText.class);
        target.pjz = Utils.findRequiredViewAsType(source, R.id.hty_caiyang_pjz, "field 'pjz'", EditText.class);
        target.qdz = Utils.findRequiredViewAsType(source, R.id.hty_caiyang_qdz, "field 'qdz'", EditText.class);
        target.mCqgs = Utils.findRequiredViewAsType(source, R.id.hty_caiyang_cqgs, "field 'mCqgs'", EditText.class);
        target.dqcq = Utils.findRequiredViewAsType(source, R.id.hty_caiyang_dqcq, "field 'dqcq'", EditText.class);

        // The three selectors are looked up by ids without the hty_caiyang prefix, so the layout
        // must still define them under exactly these names.
        target.jcmLayout = Utils.findRequiredViewAsType(source, R.id.jcm_layout, "field 'jcmLayout'", XlLayout.class);
        target.jcjdLayout = Utils.findRequiredViewAsType(source, R.id.jcjd_layout, "field 'jcjdLayout'", XlLayout.class);
        target.bsfsLayout = Utils.findRequiredViewAsType(source, R.id.bsfs_layout, "field 'bsfsLayout'", XlLayout.class);

        target.thsdEditText = Utils.findRequiredViewAsType(source, R.id.hty_caiyang_button_thsd, "field 'thsdEditText'", TextView.class);

        // The buttons are only bound here; no click listeners are attached, so the activity has to
        // wire up their behaviour itself.
        target.button_paizhao = Utils.findRequiredViewAsType(source, R.id.button_paizhao, "field 'button_paizhao'", Button.class);
        target.button_caiyang = Utils.findRequiredViewAsType(source, R.id.lby_caiyang_button, "field 'button_caiyang'", Button.class);
        target.button_save = Utils.findRequiredViewAsType(source, R.id.hty_caiyang_button_save, "field 'button_save'", Button.class);
    }

    @Override
    public void unbind() {
    }
}
