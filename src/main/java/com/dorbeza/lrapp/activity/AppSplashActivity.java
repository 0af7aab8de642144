/*
 * Startup screen that shows a full-screen image while a worker thread prepares the app, then hands
 * off to login or the main screen. Every onStart checks six runtime permissions; once all are
 * granted, requestStoragePermissions creates the image directory and starts the worker only once,
 * guarded by workerStarted. The worker, run(), clears the cookie after an app upgrade and copies
 * any bundled SQLite database that cannot be opened yet. It then applies the saved server address,
 * fetches the server config and the Quxian list, starts the upload thread if enabled, waits out
 * the minimum display time and calls LoginActivity.openLoginOrMain. A refused permission shows an
 * alert whose button finishes this activity.
 */
package com.dorbeza.lrapp.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;

import com.langrui.pms.R;
import com.dorbeza.lrapp.common.object.ApiResult;
import com.dorbeza.lrapp.common.object.AppConfig;


import app.base.BaseActivity;
import app.session.AppApplication;
import app.session.UploadThread;
import app.session.UserSession;
import app.shape.QuxianRepository;
import app.update.DialogHelper;
import app.util.DateUtil;
import app.util.HttpClient;

import app.zenlevia.ZenleviaUploader;

import upload.GjyDatabaseHelper;

import app.bluetooth.ApiService;


import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.io.IOException;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * APP启动页
 * 
 */
public class AppSplashActivity extends BaseActivity implements Runnable, EasyPermissions.PermissionCallbacks {
	
	/** 启动页最短停留时间, 单位毫秒 */
	private static final long delayMillis = 5000;

	/**
	 * Filled in by AppSplashActivity_ViewBinding, and must be set before onCreate hands it to
	 * Glide.
	 */
	@BindView(R.id.fullscreen_content)
    public ImageView imageView;
	public static final String[] PERMISSIONS = new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE,Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION};

	/** Set once the startup worker thread has been started. */
	private boolean workerStarted = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.app_activity_splash);
		AppApplication.mode = 1;
		//加载启动页图片
		Glide.with(this).load(R.drawable.base_lrkj3).diskCacheStrategy(DiskCacheStrategy.DATA).into(imageView);
	}

	@Override
	public void run() {
		// Start time for the minimum display delay computed at the end of run(), so the database
		// and network work count toward the 5000 ms.
		long startTime = System.currentTimeMillis();

		int dbRaw = 0;
		String dataPath = AppApplication.imageDir;

		//判断APP是否升级, 如果版本升级则清除缓存  
		int versionCode = 0;
		try {
			PackageInfo packageInfo = AppApplication.getInstance().getPackageManager().getPackageInfo(AppApplication.getInstance().getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		int oldVersionCode = AppApplication.getIntSetting(AppApplication.VERSION_KEY,0);
		// Only an increase clears the cookie. On first install the stored code defaults to 0, so
		// any real version code counts. For example, stored 12 and installed 13 clears the cookie
		// and stores 13, while a downgrade changes nothing.
		if(versionCode > oldVersionCode){
			//清除缓存
			UserSession.setCookie2(null);
			AppApplication.putIntSetting(AppApplication.VERSION_KEY,versionCode);//版本升级，生成新版本码
		}

		// 拷贝数据库文件到APP指定目录
		/// GJY
		SQLiteOpenHelper gjyDatabaseHelper = GjyDatabaseHelper.instance;
		dbRaw = 0;
		// Each database below gets the same check. Opening the file read-only succeeds when a
		// readable database is already there, which sets dbRaw to 1. Any exception leaves dbRaw at
		// 0, and the helper's copyDatabase then writes the bundled copy.
		try {
			SQLiteDatabase db = SQLiteDatabase.openDatabase(this.getFilesDir().getPath() + "/databases/gjy_v1.db", null, SQLiteDatabase.OPEN_READONLY);
			if (db != null) {
				db.close();
			}
			dbRaw = 1;
		} catch (Exception e) {}
		if (dbRaw == 0) {
			try {
				GjyDatabaseHelper.copyDatabase(this);
			} catch (IOException e) {
				// A failed copy becomes an Error thrown out of run(), so the worker stops before
				// the login hand-off.
				throw new Error("Error copying database");
			}
		}
		/// CKY
		SQLiteOpenHelper ckyHelper = cky.DatabaseHelper.instance;
		dbRaw = 0;
		try {
			SQLiteDatabase db = SQLiteDatabase.openDatabase(this.getFilesDir().getPath() + "/databases/cky.db", null, SQLiteDatabase.OPEN_READONLY);
			if (db != null) {
				db.close();
			}
			dbRaw = 1;
		} catch (Exception e) {}
		if (dbRaw == 0) {
			try {
				cky.DatabaseHelper.copyDatabase(this);
			} catch (IOException e) {
				throw new Error("Error copying database");
			}
		}
		// / CSY
		SQLiteOpenHelper csyHelper = csy.DatabaseHelper.instance;
		dbRaw = 0;
		try {
			SQLiteDatabase db = SQLiteDatabase.openDatabase(this.getFilesDir().getPath() + "/databases/csy.db", null, SQLiteDatabase.OPEN_READONLY);
			if (db != null) {
				db.close();
			}
			dbRaw = 1;
		} catch (Exception e) {}
		if (dbRaw == 0) {
			try {
				csy.DatabaseHelper.copyDatabase(this);
			} catch (IOException e) {
				throw new Error("Error copying database");
			}
		}

		/// HTY
		SQLiteOpenHelper htyHelper = app.hty.dao.DatabaseHelper.instance;
		dbRaw = 0;
		try {
			SQLiteDatabase db = SQLiteDatabase.openDatabase(this.getFilesDir().getPath() + "/databases/htyv3.db", null, SQLiteDatabase.OPEN_READONLY);
			if (db != null) {
				db.close();
			}
			dbRaw = 1;
		} catch (Exception e) {}
		if (dbRaw == 0) {
			try {
				app.hty.dao.DatabaseHelper.copyDatabase(this);
			} catch (IOException e) {
				throw new Error("Error copying database");
			}
		}
		/// 区县数据库
		SQLiteOpenHelper quxianHelper = app.hty.dao.CurveDatabaseHelper.instance;
		dbRaw = 0;
		try {
			// This file has a .dat extension, but it is checked and copied the same way as the .db
			// files.
			SQLiteDatabase db = SQLiteDatabase.openDatabase(this.getFilesDir().getPath() + "/databases/quxian_v6.dat", null, SQLiteDatabase.OPEN_READONLY);
			if (db != null) {
				db.close();
			}
			dbRaw = 1;
		} catch (Exception e) {}
		if (dbRaw == 0) {
			try {
				app.hty.dao.CurveDatabaseHelper.copyDatabase(this);
			} catch (IOException e) {
				throw new Error("Error copying database");
			}
		}

		/// LBY
		SQLiteOpenHelper lbyHelper = app.ble.sync.DatabaseHelper.instance;
		dbRaw = 0;
		try {
			SQLiteDatabase db = SQLiteDatabase.openDatabase(this.getFilesDir().getPath() + "/databases/lby_v2.db", null, SQLiteDatabase.OPEN_READONLY);
			if (db != null) {
				db.close();
			}
			dbRaw = 1;
		} catch (Exception e) {}
		if (dbRaw == 0) {
			try {
				app.ble.sync.DatabaseHelper.copyDatabase(this);
			} catch (IOException e) {
				throw new Error("Error copying database");
			}
		}
		/// BASE
		SQLiteOpenHelper baseHelper = db.DatabaseHelper.instance;
		dbRaw = 0;
		try {
			SQLiteDatabase database = SQLiteDatabase.openDatabase(this.getFilesDir().getPath() + "/databases/base_v1.db", null, SQLiteDatabase.OPEN_READONLY);
			if (database != null) {
				database.close();
			}
			dbRaw = 1;
		} catch (Exception e) {}
		if (dbRaw == 0) {
			try {
				db.DatabaseHelper.copyDatabase(this);
			} catch (IOException e) {
				throw new Error("Error copying database");
			}
		}

		//初始化服务器地址
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		// An empty or missing setting leaves HttpClient's address unchanged.
		String ip = pref.getString("setting_ip", "");
		if(DateUtil.isNotEmpty(ip)){
			HttpClient.setServerAddress(ip);
		}

		
		// The Quxian list is fetched and saved only after the config call succeeds. Error code 501
		// instead clears the cookie, and other failures leave both untouched.
		ApiResult result = ApiService.getInstance().queryConfig();
		if(result.isSuccessful()){
			AppApplication.setAppConfig((AppConfig) result.getData());
			ApiResult result2 = new ZenleviaUploader().queryQuxianList();
			if(result2.isSuccessful()){
				List dataList = (List) result2.getData();

				QuxianRepository.getInstance().saveQuxianList(dataList);
			}
		}else if(result.getErrorCode() == 501){
			UserSession.setCookie2(null);
		}

		// The isAlive check skips starting the shared upload thread while it is already running.
		if(AppApplication.isAutoUploadEnabled() && !UploadThread.getInstance().isAlive()) {
			//启动上传缓存中的数据库
			UploadThread.getInstance().start();
		}


		//从启动开始计算一个时间差
		long diff = startTime + delayMillis - System.currentTimeMillis();
		// Sleeps only for the rest of the 5000 ms. If the work took 1800 ms, diff is 3200 and the
		// thread sleeps that long; if it took 6000 ms, diff is negative and the hand-off is
		// immediate.
		if(diff>0){
			try {
				Thread.sleep(diff);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		// Finishing after the hand-off removes the splash from the back stack.
		LoginActivity.openLoginOrMain(this);
		this.finish();
	}
	
	/**
	 * Called from every onStart. Each call that passes EasyPermissions.hasPermissions creates the image directory if needed,
	 * and the first such call starts the worker thread running run().
	 */
	public final void requestStoragePermissions() {

		if(EasyPermissions.hasPermissions(this, PERMISSIONS)){
			File file = new File(AppApplication.imageDir+"/");
			if(!file.exists()){
				 boolean flag = file.mkdirs();
				 System.out.println("-------------"+flag);
			}
			//主线程中开始子线程，一起运行
			if (!workerStarted) {
				workerStarted = true;
				new Thread(this).start();
			}
		}else{
			EasyPermissions.requestPermissions(AppSplashActivity.this, "请授予APP对相机、位置、文件访问的权限", 1, PERMISSIONS);
		}
	}
	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}
	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {

		// The worker path is retried only when the callback lists all six permissions. A partial
		// grant waits, and EasyPermissions sends any refusal to onPermissionsDenied.
		if (perms.size() == PERMISSIONS.length) {
			requestStoragePermissions();
		}
		
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		// Tapping the alert's button finishes the splash without starting the worker.
		DialogHelper.showAlertMessageWithListener(
				this,
				"APP运行权限不够，APP即将退出",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						AppSplashActivity.this.finish();
					}
				});
	}
	
	@Override
	public void onStart() {
		super.onStart();
		this.requestStoragePermissions();
	}

	
	
	
}
