/*
 * Shows the app version and the logged-in user name on two buttons, and lets the user start an
 * update check or leave through the home button.
 */
package com.dorbeza.lrapp.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import app.base.BaseActivity;
import app.session.AppApplication;
import app.session.UserSession;
import app.update.XUpdateController;
import app.util.DateUtil;

import com.langrui.pms.R;

import ui.Toasts;

public class AppAboutActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_about_activity);
		
			Button version = (Button) this.findViewById(R.id.about_version);
			Button user = (Button) this.findViewById(R.id.about_login_user);
			
			version.setText("版本："+AppApplication.getVersionName());
			// When there is no session user, or DateUtil.isNotEmpty rejects the name, the button
			// shows the not-logged-in text instead.
			String userName = UserSession.getUser() == null ? null : UserSession.getUser().getUserName();
			user.setText(DateUtil.isNotEmpty(userName)?"登录用户：" + userName:"登录用户：未登录");
	}

	/**
	 * The controller's context is set to this activity and checking to true before startUpdate
	 * runs.
	 */
	public void checkUpdate(View view) {
		XUpdateController controller = new XUpdateController(getApplication());
		controller.context = this;
		controller.checking = true;
		Toasts.showToast(this,"");
		controller.startUpdate();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button finishes the screen, and the item is still passed on to the superclass.
		if (item.getItemId() == android.R.id.home) {
			this.finish();
		}
		return super.onOptionsItemSelected(item);
	}
	
	
}
