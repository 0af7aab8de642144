package com.dorbeza.lrapp.cky.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.langrui.pms.R;

import v0.a_2;

public class CkyCaiyangActivity_ViewBinding implements Unbinder {
	/**
	 * Each id must be present in source as the listed class. The return button id has a double
	 * underscore and must match the layout exactly.
	 */
	public CkyCaiyangActivity_ViewBinding(CkyCaiyangActivity target, View source) {
		target.newZenleviaButton = a_2.a(source,
				R.id.cky_caiyang_button_new_zenlevia, "field 'newZenleviaButton'",
				Button.class);
		target.newCrack = a_2.a(source, R.id.cky_caiyang_button_new_crack,
				"field 'newCrack'", Button.class);
		target.okButton = a_2.a(source, R.id.cky_caiyang_button_ok, "field 'okButton'",
				Button.class);
		target.returnButton = a_2.a(source, R.id.cky_caiyang__button_return,
				"field 'returnButton'", Button.class);
		target.hbtButton = a_2.a(source, R.id.cky_caiyang_button_hbt, "field 'hbtButton'",
				Button.class);
		// The surface field is named videoSurface here, unlike surfaceView in the calibration
		// binding.
		target.videoSurface = a_2.a(source, R.id.ck_caiyang_video_surface_view,
				"field 'videoSurface'", VideoSurfaceView.class);
		target.gapInfoImageView = a_2.a(source, R.id.ck_caiyang_gapinfo,
				"field 'gapInfoImageView'", ImageView.class);
		target.statusBarView = a_2.a(source, R.id.ck_caiyang_status_view,
				"field 'statusBarView'", StatusBarView.class);
		target.hebaituImageView = a_2.a(source, R.id.ck_caiyang_hebaitu,
				"field 'hebaituImageView'", ImageView.class);
		target.resultImageView = a_2.a(source, R.id.ck_caiyang_result,
				"field 'resultImageView'", ImageView.class);
	}
}
