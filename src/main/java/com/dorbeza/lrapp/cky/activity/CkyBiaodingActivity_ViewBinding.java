/*
 * Assigns CkyBiaodingActivity's eleven view fields from the source view by resource id, throwing
 * through findRequiredViewAsType if any view is absent or of another type. VideoSurfaceView and
 * StatusBarView are not imported, so they resolve from this same package. unbind leaves every
 * field set.
 */
package com.dorbeza.lrapp.cky.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.langrui.pms.R;

import butterknife.internal.Utils;

public class CkyBiaodingActivity_ViewBinding implements Unbinder {
	public CkyBiaodingActivity_ViewBinding(CkyBiaodingActivity target, View source) {
		target.okButton = Utils.findRequiredViewAsType(source, R.id.cky_biaoding_button_ok,
				"field 'okButton'", Button.class);
		target.returnButton = Utils.findRequiredViewAsType(source, R.id.cky_biaoding__button_return,
				"field 'returnButton'", Button.class);
		target.hbtButton = Utils.findRequiredViewAsType(source, R.id.cky_biaoding_button_hbt,
				"field 'hbtButton'", Button.class);
		// nextButton is bound to the view whose id ends in "ignore", so the field and the id must
		// be renamed together.
		target.nextButton = Utils.findRequiredViewAsType(source, R.id.cky_biaoding__button_ignore,
				"field 'nextButton'", Button.class);
		// The ids for return, ignore and back use a double underscore, unlike the other ids here,
		// and must match the layout exactly.
		target.backButton = Utils.findRequiredViewAsType(source, R.id.cky_biaoding__button_back,
				"field 'backButton'", Button.class);
		target.surfaceView = Utils.findRequiredViewAsType(source, R.id.ck_biaoding_video_surface_view,
				"field 'surfaceView'", VideoSurfaceView.class);
		target.gapInfoImage = Utils.findRequiredViewAsType(source, R.id.ck_biaoding_gapinfo,
				"field 'gapInfoImage'", ImageView.class);
		target.hebaituImageView = Utils.findRequiredViewAsType(source, R.id.ck_biaoding_hebaitu,
				"field 'hebaituImageView'", ImageView.class);
		target.resultImageView = Utils.findRequiredViewAsType(source, R.id.ck_biaoding_result,
				"field 'resultImageView'", ImageView.class);
		target.mTips = Utils.findRequiredViewAsType(source, R.id.ck_biaoding_tips, "field 'mTips'",
				TextView.class);
		target.statusBarView = Utils.findRequiredViewAsType(source, R.id.ck_biaoding_status_view,
				"field 'statusBarView'", StatusBarView.class);
	}

	@Override
	public void unbind() {
	}
}
