/*
 * Assigns CkyCdViewActivity's table, two titles and grid from the source view by resource id.
 * findRequiredViewAsType throws if a view is missing or has the wrong type. unbind leaves the
 * fields assigned.
 */
package com.dorbeza.lrapp.cky.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.langrui.pms.R;

import butterknife.internal.Utils;

public class CkyCdViewActivity_ViewBinding implements Unbinder {
	public CkyCdViewActivity_ViewBinding(CkyCdViewActivity target, View source) {
		target.tableLayout = Utils.findRequiredViewAsType(source, R.id.cky_detail_cd_tb, "field 'tableLayout'",
				TableLayout.class);
		target.lfTitle = Utils.findRequiredViewAsType(source, R.id.cky_detail_lf_title, "field 'lfTitle'",
				TextView.class);
		target.cdTitle = Utils.findRequiredViewAsType(source, R.id.cky_detail_cd_title, "field 'cdTitle'",
				TextView.class);
		target.gridView = Utils.findRequiredViewAsType(source, R.id.cky_detail_gridview, "field 'gridView'",
				GridView.class);
	}

	@Override
	public void unbind() {
	}
}
