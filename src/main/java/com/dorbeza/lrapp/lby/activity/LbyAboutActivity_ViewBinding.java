/*
 * Looks up the about screen's two text views by id and stores them in the activity's public
 * fields; a missing view or a wrong view type makes the lookup throw, and unbind releases nothing.
 */
package com.dorbeza.lrapp.lby.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.langrui.pms.R;

import butterknife.internal.Utils;

public class LbyAboutActivity_ViewBinding implements Unbinder {
    @Override
    public void unbind() {
    }

    public LbyAboutActivity_ViewBinding(LbyAboutActivity target, View source) {
        target.version = Utils.findRequiredViewAsType(source, R.id.about_version, "field 'version'", TextView.class);
        target.loginUserButton = Utils.findRequiredViewAsType(source, R.id.about_login_user, "field 'loginUserButton'", TextView.class);
    }
}
