/*
 * Assigns About_Landscape_Activity's five view fields from the source view by resource id.
 * findRequiredViewAsType throws when a view is missing or has the wrong type, so the layout must
 * contain all five. unbind does nothing, so the fields keep their views.
 */
package com.dorbeza.lrapp.cky.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.langrui.pms.R;

import butterknife.internal.Utils;

public class About_Landscape_Activity_ViewBinding implements Unbinder {
	public About_Landscape_Activity_ViewBinding(About_Landscape_Activity target, View source) {
		target.version = Utils.findRequiredViewAsType(source, R.id.about_version, "field 'version'",
				TextView.class);
		target.loginUserButton = Utils.findRequiredViewAsType(source, R.id.about_login_user,
				"field 'loginUserButton'", Button.class);
		target.kjcs = Utils.findRequiredViewAsType(source, R.id.about_kjcs, "field 'kjcs'", TextView.class);
		target.kjsj = Utils.findRequiredViewAsType(source, R.id.about_kjsj, "field 'kjsj'", TextView.class);
		target.firmWareVersion = Utils.findRequiredViewAsType(source, R.id.about_firmware_version,
				"field 'firmWareVersion'", Button.class);
	}

	@Override
	public void unbind() {
	}
}
