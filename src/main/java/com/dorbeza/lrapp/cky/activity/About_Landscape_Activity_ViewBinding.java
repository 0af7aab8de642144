package com.dorbeza.lrapp.cky.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.langrui.pms.R;

import v0.a_2;

public class About_Landscape_Activity_ViewBinding implements Unbinder {
	/**
	 * Looks up each view by id in source and assigns it to the matching field. Each id must exist
	 * in the layout with the given type.
	 */
	public About_Landscape_Activity_ViewBinding(About_Landscape_Activity target, View source) {
		target.version = a_2.a(source, R.id.about_version, "field 'version'",
				TextView.class);
		target.loginUserButton = a_2.a(source, R.id.about_login_user,
				"field 'loginUserButton'", Button.class);
		target.kjcs = a_2.a(source, R.id.about_kjcs, "field 'kjcs'", TextView.class);
		target.kjsj = a_2.a(source, R.id.about_kjsj, "field 'kjsj'", TextView.class);
		target.firmWareVersion = a_2.a(source, R.id.about_firmware_version,
				"field 'firmWareVersion'", Button.class);
	}
}
