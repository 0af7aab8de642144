/*
 * Home screen: a grid of six module icons opens each module's screen, a banner header loads in the
 * background, and an options menu offers about, settings and logout. Every onStart asks
 * EasyPermissions for six runtime permissions, and once all are held an update check runs. The
 * permission result handler and the granted callback share permissionRefused so that a partial
 * grant does not start the check. Logout runs LogoutTask, which clears the session user and its
 * cached copy before posting a LoginRetryRunnable.
 */
package com.dorbeza.lrapp.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import app.base.BaseActivity;
import app.session.BannerLoader;
import session.CacheStore;
import app.session.LoginRetryRunnable;
import app.session.UserSession;
import app.update.XUpdateController;

import com.langrui.pms.R;
import com.dorbeza.lrapp.banner.MainHeaderView;
import com.dorbeza.lrapp.common.object.ApiResult;
import com.dorbeza.lrapp.common.object.User;
import com.dorbeza.lrapp.gjy.activity.GjyMainActivity;
import com.dorbeza.lrapp.hty.activity.HtyMainActivity;
import com.dorbeza.lrapp.lby.activity.LbyMainActivity;

import java.util.List;
import java.util.Objects;

import app.bluetooth.ApiService;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * APP首页
 * 
 */
public class AppMainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, AdapterView.OnItemClickListener {
	
	public GridView gridView;
	
	public MainHeaderView headerView;
	
	public FrameLayout frameLayout;

	/**
	 * Set by onRequestPermissionsResult when any requested permission comes back not granted.
	 * onPermissionsGranted reads it to decide whether to call requestAppPermissions again.
	 */
	private boolean permissionRefused;
	
	//主菜单图标
	public static final Integer[] menuIcons = new Integer[]{
		R.drawable.main_menu_hty,
		R.drawable.main_menu_lby,
		R.drawable.main_menu_gjy,
		R.drawable.main_menu_labayi,
		R.drawable.main_menu_lfy,
		R.drawable.main_menu_cwy,
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_main_activity);
		
		gridView = (GridView) this.findViewById(R.id.main_grid_view);
		headerView = this.findViewById(R.id.main_banner);
		frameLayout = this.findViewById(R.id.main_frame);
		
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// The adapter gets the grid, its frame and the screen height and width. The icon order
		// fixes the positions that onItemClick dispatches on.
		AppGridAdapter mAdapter = new AppGridAdapter(frameLayout, gridView, this,menuIcons,screenHeight, screenWidth);
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(this);
		mAdapter.notifyDataSetChanged();
		
		//加载banner图片
		new BannerLoader(headerView).start();
		
	}
	
	public void about(MenuItem menuItem) {
		this.startActivity(new Intent(this, AppAboutActivity.class));
	}

	public void setting(MenuItem menuItem) {
		this.startActivity(new Intent(this, AppSettingActivity.class));
	}
	
	public void logout(MenuItem menuItem) {
		// The task runs on a background thread, and its onPostExecute then clears the login on the
		// main thread.
		new LogoutTask().execute();
	}
	
	public void register(View view) {
		Intent intent = new Intent();
		this.startActivity(intent);
	}

	/**
	 * Runs on every start, so returning from the system settings or another screen checks the
	 * permissions again.
	 */
	@Override
	public void onStart() {
		super.onStart();
		//主动申请APP权限
		this.requestAppPermissions();
	}
	
	
	public class LogoutTask extends AsyncTask<Void, Void, ApiResult> {
		public final AppMainActivity activity = AppMainActivity.this;
		@Override
		public ApiResult doInBackground(Void... params) {
			Objects.requireNonNull(ApiService.getInstance());
			return null;
		}
		@Override
		public void onPostExecute(ApiResult result) {
			super.onPostExecute(result);
			View view = AppMainActivity.this.headerView;
			LogoutRunnable logoutRunnable = new LogoutRunnable(this);
			//清除当前登录用户
			UserSession session = UserSession.instance;
			session.user = null;
			CacheStore.remove(session.cacheKey, User.class);
			// headerView serves only to post the delayed runnable, which then runs on the main
			// thread.
			view.postDelayed(new LoginRetryRunnable(view, logoutRunnable), 200);
			
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button finishes the activity but still lets the superclass handle the item.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.login_menu, menu);
		return true;
	}
	
	
	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
		// Results go to EasyPermissions.onRequestPermissionsResult with this activity as its EasyPermissions.PermissionCallbacks listener.
		permissionRefused = false;
		// Example: if camera and both storage permissions are granted but a location permission is
		// denied, the flag becomes true, because one non-granted result is enough.
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				permissionRefused = true;
			}
		}
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}
	
	@Override
	public void onPermissionsGranted(final int requestCode, final List<String> perms) {
		// When nothing was refused, requesting again runs hasPermissions over the full list, which
		// now passes and starts the update check. When something was refused, no new request is
		// made here.
		if (!permissionRefused) {
			this.requestAppPermissions();
		}
	}

	@Override
	public void onPermissionsDenied(final int requestCode, final List<String> perms) {
		// Shows the toast; the permissions are requested again the next time the activity starts.
		Toast.makeText(this, "APP运行权限不够，请授与相应的权限", Toast.LENGTH_SHORT).show();
	}
	
	public final void requestAppPermissions(){
		// Six permissions: camera, storage read and write, phone state, and coarse and fine
		// location.
		String[] PERMISSIONS = new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE,Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION};
		// The update check runs only when EasyPermissions.hasPermissions returns true for the full list. Otherwise request
		// code 1 is used.
		if(EasyPermissions.hasPermissions(this, PERMISSIONS)){
			XUpdateController controller = new XUpdateController(getApplication());
			controller.checkUpdate();
		}else{
			EasyPermissions.requestPermissions(AppMainActivity.this, "请授予APP对相机、位置、文件访问的权限", 1, PERMISSIONS);
		}
	}

	/**
	 * Positions follow menuIcons order: 0 HTY, 1 LBY, 2 GJY, 4 crack detection, 5 wireless
	 * temperature. Position 3 only shows the not-implemented toast, so reordering the icons changes
	 * the targets.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The view's tag must be an AppGridAdapter.ViewHolder; a missing tag makes requireNonNull
		// throw before any screen opens.
		AppGridAdapter.ViewHolder viewHolder = (AppGridAdapter.ViewHolder) view.getTag();
		Objects.requireNonNull(viewHolder);
		Log.e("test",String.valueOf(0));
		Intent intent = new Intent();
		if(position==0){
			intent.setClass(this, HtyMainActivity.class);
			startActivity(intent);
		}
		else if(position==1){
			Integer[] icons = LbyMainActivity.ICONS;
			intent.setClass(this, LbyMainActivity.class);
			startActivity(intent);
		}
		else if (position==2){
			String tag1 = GjyMainActivity.TAG;
			intent.setClass(this, GjyMainActivity.class);
			startActivity(intent);
		}
		else if(position==4){
			intent.setClass(this, CrackMainActivity.class);
			startActivity(intent);
		}
		else if(position==5){
			intent.setClass(this, com.dorbeza.lrapp.wxcw.activity.MainActivity.class);
			startActivity(intent);
		}
		else {
			Toast.makeText(this,"该功能尚未实现，敬请期待",Toast.LENGTH_SHORT).show();
		}

	}

}
