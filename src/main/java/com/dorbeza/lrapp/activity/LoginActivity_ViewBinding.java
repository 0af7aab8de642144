package com.dorbeza.lrapp.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import binding.ViewFinder;

import butterknife.Unbinder;

import com.langrui.pms.R;

public class LoginActivity_ViewBinding implements Unbinder {

    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        target.mEtLoginUsername = ViewFinder.findView(source, R.id.login_username, "field 'mEtLoginUsername'", EditText.class);
        target.mIvLoginUsernameDel = ViewFinder.findView(source, R.id.iv_login_username_del, "field 'mIvLoginUsernameDel'", ImageView.class);
        target.mLlLoginPwd = ViewFinder.findView(source, R.id.ll_login_pwd, "field 'mLlLoginPwd'", LinearLayout.class);
        target.mEtLoginPwd = ViewFinder.findView(source, R.id.login_pwd, "field 'mEtLoginPwd'", EditText.class);
        target.mIvLoginPwdDel = ViewFinder.findView(source, R.id.iv_login_pwd_del, "field 'mIvLoginPwdDel'", ImageView.class);
        target.rememberMe = ViewFinder.findView(source, R.id.login_remember_me, "field 'rememberMe'", CheckBox.class);
    }
}
