package cky;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.langrui.pms.R;

import java.io.IOException;

import app.session.AppApplication;

/**
 * cky.db: the crack-width structures (cky_zenlevia), installed from res/raw.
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
        db.DatabaseHelper.copyRaw(context, R.raw.cky, "cky.db");
    }

    public static SQLiteOpenHelper getInstance() {
        if (instance == null) {
            String path = AppApplication.getInstance().getFilesDir().getPath() + "/databases/cky.db";
            instance = new DatabaseHelper(AppApplication.getInstance(), path);
        }
        return instance;
    }
}
