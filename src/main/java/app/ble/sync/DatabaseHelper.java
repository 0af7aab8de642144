/*
 * Opens the app's SQLite database from a file that is shipped as a raw resource. copyDatabase
 * writes the raw resource lby_v1 to files/databases/lby_v2.db and replaces any file already there.
 * getInstance opens that same path as a lazily created shared helper. onCreate and onUpgrade are
 * empty, so the tables come only from the copied file. If the file does not exist when the
 * database is first opened, the helper creates an empty database that has no tables.
 */
package app.ble.sync;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.langrui.pms.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.session.AppApplication;

/**
 * 数据库操作帮助
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	public static SQLiteOpenHelper instance;

	public DatabaseHelper(Context context, String dbPath) {
		// Version 4 is written into the file when it is opened, and onUpgrade does nothing when
		// the copied file holds an older version.
		super(context, dbPath, null, 4);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * 从raw中将项目使用的数据库拷贝到文件系统内
	 */
	public static void copyDatabase(Context context) throws IOException {
		// 数据库静态文件的路径
		final String dbPath =  context.getFilesDir().getPath() + "/databases/lby_v2.db";

		// 如果不存在，新建databases目录
		File databases = new File(context.getFilesDir().getPath() + "/databases/");
		if (!databases.exists()) {
			// mkdir creates only the last directory, which works because getFilesDir already
			// exists.
			databases.mkdir();
		}

		File file = new File(dbPath);

		// 从raw中copy进系统内，已存在的文件会被覆盖
		FileOutputStream fileOutputStream = null;
		InputStream inputStream = null;
		try {
			fileOutputStream = new FileOutputStream(file);
			inputStream = context.getResources().openRawResource(R.raw.lby_v1);

			byte[] buffer = new byte[8192];
			int count = 0;
			// read returns -1 at end of stream, so the loop stops there, and write copies only the
			// count bytes that were filled.
			while ((count = inputStream.read(buffer)) > 0) {
				fileOutputStream.write(buffer, 0, count);
				fileOutputStream.flush();
			}
		} catch (IOException e) {
			throw rethrow(e);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static SQLiteOpenHelper getInstance() {
		if (instance == null) {
			String path = AppApplication.getInstance().getFilesDir().getPath() + "/databases/lby_v2.db";
			instance = new DatabaseHelper(AppApplication.getInstance(), path);
		}
		return instance;
	}

	// 不声明受检异常，直接重新抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
