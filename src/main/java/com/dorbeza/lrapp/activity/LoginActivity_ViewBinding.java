/*
 * Binds LoginActivity's annotated view fields from a root view by id and expected type. Each
 * lookup goes through ButterKnife's required-view helper, so all six views must exist in the
 * layout.
 */
package com.dorbeza.lrapp.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.langrui.pms.R;

public class LoginActivity_ViewBinding implements Unbinder {

    /**
     * findRequiredViewAsType throws when a view is absent or of another type. The quoted field
     * text is what appears in that error message.
     */
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        target.mEtLoginUsername = Utils.findRequiredViewAsType(source, R.id.login_username, "field 'mEtLoginUsername'", EditText.class);
        target.mIvLoginUsernameDel = Utils.findRequiredViewAsType(source, R.id.iv_login_username_del, "field 'mIvLoginUsernameDel'", ImageView.class);
        target.mLlLoginPwd = Utils.findRequiredViewAsType(source, R.id.ll_login_pwd, "field 'mLlLoginPwd'", LinearLayout.class);
        target.mEtLoginPwd = Utils.findRequiredViewAsType(source, R.id.login_pwd, "field 'mEtLoginPwd'", EditText.class);
        target.mIvLoginPwdDel = Utils.findRequiredViewAsType(source, R.id.iv_login_pwd_del, "field 'mIvLoginPwdDel'", ImageView.class);
        target.rememberMe = Utils.findRequiredViewAsType(source, R.id.login_remember_me, "field 'rememberMe'", CheckBox.class);
    }

    @Override
    public void unbind() {
    }
}
