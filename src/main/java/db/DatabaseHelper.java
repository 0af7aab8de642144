/*
 * Opens base_v1.db under the app's files directory through one lazily created SQLiteOpenHelper,
 * and copies packaged databases from res/raw into that same databases folder. The tables come only
 * from the copied file, because onCreate and onUpgrade do nothing. So copyDatabase must run before
 * the cache tables are queried. entrustNos is shared with other helpers to list the distinct
 * entrust numbers of any table that has a wtbh column.
 */
package db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.langrui.pms.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.session.AppApplication;

/**
 * base_v1.db: the offline project cache (CACHE_GC, CACHE_SHIYAN), installed from res/raw.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Set by getInstance on first use and reused after that.
     */
    public static SQLiteOpenHelper instance;

    public DatabaseHelper(Context context, String dbPath) {
        // Version 1 with the default cursor factory. Because onUpgrade is empty, any schema change
        // has to come through a newly copied file.
        super(context, dbPath, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Copies the packaged database over filesDir/databases/base_v1.db.
     */
    public static void copyDatabase(Context context) throws IOException {
        copyRaw(context, R.raw.base_v1, "base_v1.db");
    }

    /** Copies a packaged database from res/raw over filesDir/databases/name. */
    public static void copyRaw(Context context, int rawId, String name) throws IOException {
        File file = new File(context.getFilesDir().getPath() + "/databases/" + name);
        // Creates the databases folder when it is missing. The mkdirs result is ignored, and an
        // existing folder is fine.
        file.getParentFile().mkdirs();
        try (InputStream in = context.getResources().openRawResource(rawId);
             FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        }
    }

    /** The entrust numbers (wtbh) of a record table, each once, in order. */
    public static List<String> entrustNos(SQLiteOpenHelper helper, String table) {
        List<String> list = new ArrayList<>();
        try (Cursor cursor = helper.getReadableDatabase()
                .query(true, table, new String[] {"wtbh"}, null, null, null, null, "wtbh asc", null)) {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        }
        return list;
    }

    public static SQLiteOpenHelper getInstance() {
        if (instance == null) {
            // The path is absolute, so SQLiteOpenHelper opens the file there instead of the
            // default database directory. That location is the same file copyDatabase writes.
            String path = AppApplication.getInstance().getFilesDir().getPath() + "/databases/base_v1.db";
            instance = new DatabaseHelper(AppApplication.getInstance(), path);
        }
        return instance;
    }
}
