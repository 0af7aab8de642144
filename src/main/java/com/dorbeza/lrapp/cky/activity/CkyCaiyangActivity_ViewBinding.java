/*
 * Assigns CkyCaiyangActivity's ten view fields from the source view by resource id.
 * findRequiredViewAsType throws if any view is missing or has the wrong type. VideoSurfaceView and
 * StatusBarView resolve from this package because they are not imported. unbind clears nothing.
 */
package com.dorbeza.lrapp.cky.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.langrui.pms.R;

import butterknife.internal.Utils;

public class CkyCaiyangActivity_ViewBinding implements Unbinder {
	public CkyCaiyangActivity_ViewBinding(CkyCaiyangActivity target, View source) {
		target.newZenleviaButton = Utils.findRequiredViewAsType(source,
				R.id.cky_caiyang_button_new_zenlevia, "field 'newZenleviaButton'",
				Button.class);
		target.newCrack = Utils.findRequiredViewAsType(source, R.id.cky_caiyang_button_new_crack,
				"field 'newCrack'", Button.class);
		target.okButton = Utils.findRequiredViewAsType(source, R.id.cky_caiyang_button_ok, "field 'okButton'",
				Button.class);
		// The return button's id uses a double underscore, unlike the other ids here, and must
		// match the layout exactly.
		target.returnButton = Utils.findRequiredViewAsType(source, R.id.cky_caiyang__button_return,
				"field 'returnButton'", Button.class);
		target.hbtButton = Utils.findRequiredViewAsType(source, R.id.cky_caiyang_button_hbt, "field 'hbtButton'",
				Button.class);
		target.videoSurface = Utils.findRequiredViewAsType(source, R.id.ck_caiyang_video_surface_view,
				"field 'videoSurface'", VideoSurfaceView.class);
		target.gapInfoImageView = Utils.findRequiredViewAsType(source, R.id.ck_caiyang_gapinfo,
				"field 'gapInfoImageView'", ImageView.class);
		target.statusBarView = Utils.findRequiredViewAsType(source, R.id.ck_caiyang_status_view,
				"field 'statusBarView'", StatusBarView.class);
		target.hebaituImageView = Utils.findRequiredViewAsType(source, R.id.ck_caiyang_hebaitu,
				"field 'hebaituImageView'", ImageView.class);
		target.resultImageView = Utils.findRequiredViewAsType(source, R.id.ck_caiyang_result,
				"field 'resultImageView'", ImageView.class);
	}

	@Override
	public void unbind() {
	}
}
