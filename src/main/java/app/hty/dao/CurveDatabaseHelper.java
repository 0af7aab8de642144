/*
 * Opens the strength-curve SQLite file through one shared helper at version 1. onCreate and
 * onUpgrade do nothing, so the tables come only from the file that copyDatabase installs, and that
 * copy must be in place before the helper first opens the file.
 */
package app.hty.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.langrui.pms.R;

import java.io.IOException;

import app.session.AppApplication;

/**
 * quxian_v6.dat: the strength curves (hty_cqqx), installed from res/raw and refreshed from the server.
 */
public class CurveDatabaseHelper extends SQLiteOpenHelper {

    public static SQLiteOpenHelper instance;

    public CurveDatabaseHelper(Context context, String dbPath) {
        super(context, dbPath, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Hands the raw resource and the name quxian_v6.dat to db.DatabaseHelper.copyRaw. getInstance
     * looks for that name under databases in the app files directory.
     */
    public static void copyDatabase(Context context) throws IOException {
        db.DatabaseHelper.copyRaw(context, R.raw.quxian_v6, "quxian_v6.dat");
    }

    public static SQLiteOpenHelper getInstance() {
        if (instance == null) {
            String path = AppApplication.getInstance().getFilesDir().getPath() + "/databases/quxian_v6.dat";
            instance = new CurveDatabaseHelper(AppApplication.getInstance(), path);
        }
        return instance;
    }
}
