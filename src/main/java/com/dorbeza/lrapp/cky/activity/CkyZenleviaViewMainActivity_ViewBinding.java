/*
 * ButterKnife binding that assigns the status bar and upload button found by id in the source
 * view, throwing if either is missing or has the wrong type; unbind clears nothing.
 */
package com.dorbeza.lrapp.cky.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.langrui.pms.R;

public class CkyZenleviaViewMainActivity_ViewBinding implements Unbinder {
	public CkyZenleviaViewMainActivity_ViewBinding(CkyZenleviaViewMainActivity target, View source) {
		target.statusBarView = Utils.findRequiredViewAsType(source, R.id.ck_caiyang_status_view, "field 'statusBarView'", StatusBarView.class);
		target.uploadButton = Utils.findRequiredViewAsType(source, R.id.cky_main_upload_button, "field 'uploadButton'", Button.class);
	}

	@Override
	public void unbind() {

	}
}
