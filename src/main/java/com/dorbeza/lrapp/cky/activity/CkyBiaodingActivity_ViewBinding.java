package com.dorbeza.lrapp.cky.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.langrui.pms.R;

import v0.a_2;

public class CkyBiaodingActivity_ViewBinding implements Unbinder {
	/**
	 * Each id must be present in source as the listed class. nextButton is bound to the id ending
	 * in _ignore, and ids with a double underscore must match the layout exactly.
	 */
	public CkyBiaodingActivity_ViewBinding(CkyBiaodingActivity target, View source) {
		target.okButton = a_2.a(source, R.id.cky_biaoding_button_ok,
				"field 'okButton'", Button.class);
		target.returnButton = a_2.a(source, R.id.cky_biaoding__button_return,
				"field 'returnButton'", Button.class);
		target.hbtButton = a_2.a(source, R.id.cky_biaoding_button_hbt,
				"field 'hbtButton'", Button.class);
		target.nextButton = a_2.a(source, R.id.cky_biaoding__button_ignore,
				"field 'nextButton'", Button.class);
		target.backButton = a_2.a(source, R.id.cky_biaoding__button_back,
				"field 'backButton'", Button.class);
		// surfaceView and statusBarView use the view classes VideoSurfaceView and StatusBarView
		// rather than platform widgets.
		target.surfaceView = a_2.a(source, R.id.ck_biaoding_video_surface_view,
				"field 'surfaceView'", VideoSurfaceView.class);
		target.gapInfoImage = a_2.a(source, R.id.ck_biaoding_gapinfo,
				"field 'gapInfoImage'", ImageView.class);
		target.hebaituImageView = a_2.a(source, R.id.ck_biaoding_hebaitu,
				"field 'hebaituImageView'", ImageView.class);
		target.resultImageView = a_2.a(source, R.id.ck_biaoding_result,
				"field 'resultImageView'", ImageView.class);
		target.mTips = a_2.a(source, R.id.ck_biaoding_tips, "field 'mTips'",
				TextView.class);
		target.statusBarView = a_2.a(source, R.id.ck_biaoding_status_view,
				"field 'statusBarView'", StatusBarView.class);
	}
}
