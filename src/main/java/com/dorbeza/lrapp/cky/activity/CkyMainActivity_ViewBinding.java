/*
 * ButterKnife binding that looks up the grid, status bar and toolbar by id in the source view and
 * assigns them to the activity's fields; findRequiredViewAsType throws if a view is missing or has
 * the wrong type.
 */
package com.dorbeza.lrapp.cky.activity;

import android.view.View;
import android.widget.GridView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.langrui.pms.R;

public class CkyMainActivity_ViewBinding implements Unbinder {
	public CkyMainActivity_ViewBinding(CkyMainActivity target, View source) {
		target.gridView = Utils.findRequiredViewAsType(source, R.id.cky_main_grid_view, "field 'gridView'", GridView.class);
		target.statusBarView = Utils.findRequiredViewAsType(source, R.id.ck_status_view, "field 'statusBarView'", StatusBarView.class);
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
	}

	/**
	 * Nothing is cleared, so the activity keeps its view references.
	 */
	@Override
	public void unbind() {

	}
}
