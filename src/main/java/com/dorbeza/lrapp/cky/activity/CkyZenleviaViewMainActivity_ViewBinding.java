package com.dorbeza.lrapp.cky.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.langrui.pms.R;

public class CkyZenleviaViewMainActivity_ViewBinding implements Unbinder {
	public CkyZenleviaViewMainActivity_ViewBinding(CkyZenleviaViewMainActivity target, View source) {
		target.statusBarView = v0.a_2.a(source, R.id.ck_caiyang_status_view, "field 'statusBarView'", StatusBarView.class);
		target.uploadButton = v0.a_2.a(source, R.id.cky_main_upload_button, "field 'uploadButton'", Button.class);
	}

	@Override
	public void unbind() {

	}
}
