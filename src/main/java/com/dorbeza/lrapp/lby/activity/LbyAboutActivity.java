/*
 * Shows an about screen: the app version, and when AppApplication.mode is 1, a line naming the
 * logged-in user or saying that nobody is logged in. The menu home item closes the screen.
 */
package com.dorbeza.lrapp.lby.activity;

import app.base.BaseActivity;
import app.format.YqListLayoutAction;
import app.session.AppApplication;
import app.session.UserSession;
import app.util.DateUtil;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.langrui.pms.R;

public class LbyAboutActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;

    @BindView(R.id.about_version)
    public TextView version;
    @BindView(R.id.about_login_user)
    public TextView loginUserButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.lby_about);
        String code = AppApplication.getVersionName();
        version.setText("软件版本：" + code);

        // The user line stays in whatever visibility the layout gives it unless mode equals 1.
        if (1 == AppApplication.mode) {
            String name = UserSession.getUser().getUserName();
            String text = "登录用户：未登录";
            // The text naming nobody stays as the fallback whenever the name is empty, so the line
            // shows even without a login.
            if (DateUtil.isNotEmpty(name))
                text = YqListLayoutAction.concatTwo("登录用户：", name);
            loginUserButton.setText(text);
            loginUserButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Even after finish(), the event still goes to the base class instead of being consumed
        // here.
        return super.onOptionsItemSelected(item);
    }

}
