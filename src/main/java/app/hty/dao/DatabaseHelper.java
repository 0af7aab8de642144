/*
 * Opens the rebound SQLite file through one shared helper at version 1. onCreate and onUpgrade do
 * nothing, so every table comes from the file that copyDatabase installs, and that file must be in
 * place before the helper first opens it.
 */
package app.hty.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.langrui.pms.R;

import java.io.IOException;

import app.session.AppApplication;

/**
 * htyv3.db: the rebound records (hty_zenlevia, hty_cequ) and the correction and conversion tables
 * of JGJ/T 23-2011 (angle, face, angle_550, face_550, fcu), installed from res/raw.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static SQLiteOpenHelper instance;

    public DatabaseHelper(Context context, String dbPath) {
        super(context, dbPath, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static void copyDatabase(Context context) throws IOException {
        db.DatabaseHelper.copyRaw(context, R.raw.htyv3, "htyv3.db");
    }

    /**
     * The helper is built once, on the first call, against the files directory plus
     * /databases/htyv3.db, the same name that copyDatabase passes. Later calls return that same
     * helper.
     */
    public static SQLiteOpenHelper getInstance() {
        if (instance == null) {
            String path = AppApplication.getInstance().getFilesDir().getPath() + "/databases/htyv3.db";
            instance = new DatabaseHelper(AppApplication.getInstance(), path);
        }
        return instance;
    }
}
