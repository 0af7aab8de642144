/*
 * Looks up eleven child views of the given source view by resource id and assigns each one to a
 * field of the target activity: six text views, an image row with three image views, and a table.
 * ButterKnife's findRequiredViewAsType throws if a view is missing or has another type. The quoted
 * field name is used only in that error message.
 */
package com.dorbeza.lrapp.lby.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.langrui.pms.R;

import butterknife.internal.Utils;

public class LbyCedianViewActivity_ViewBinding implements Unbinder {

  /**
   * Must run after the activity's layout is inflated, because every lookup is required and none is
   * optional.
   */
  public LbyCedianViewActivity_ViewBinding(LbyCedianViewActivity target, View source) {
    target.gjbh = Utils.findRequiredViewAsType(source, R.id.lby_goujianview_detail_cq_gjbh, "field 'gjbh'",
        TextView.class);
    target.gjmc = Utils.findRequiredViewAsType(source, R.id.lby_goujianview_detail_cq_gjmc, "field 'gjmc'",
        TextView.class);
    target.zxbw = Utils.findRequiredViewAsType(source, R.id.lby_goujianview_detail_cq_zxbw, "field 'zxbw'",
        TextView.class);
    target.lh = Utils.findRequiredViewAsType(source, R.id.lby_goujianview_detail_cq_lh, "field 'lh'",
        TextView.class);
    target.dyh = Utils.findRequiredViewAsType(source, R.id.lby_goujianview_detail_cq_dyh, "field 'dyh'",
        TextView.class);
    target.lc = Utils.findRequiredViewAsType(source, R.id.lby_goujianview_detail_cq_lc, "field 'lc'",
        TextView.class);
    target.imageLayout = Utils.findRequiredViewAsType(source, R.id.lby_goujianview_detail_img, "field 'imageLayout'",
            LinearLayout.class);
    target.image1 = Utils.findRequiredViewAsType(source, R.id.lby_goujianview_detail_img1, "field 'image1'", ImageView.class);
    target.image2 = Utils.findRequiredViewAsType(source, R.id.lby_goujianview_detail_img2, "field 'image2'", ImageView.class);
    target.image3 = Utils.findRequiredViewAsType(source, R.id.lby_goujianview_detail_img3, "field 'image3'", ImageView.class);
    target.cqTable = Utils.findRequiredViewAsType(source, R.id.lby_goujianview_detail_cq_tb, "field 'cqTable'", TableLayout.class);
  }

  /**
   * Clears nothing, so the target keeps all eleven view references after unbind.
   */
  @Override
  public void unbind() {
  }
}
