/*
 * Provides one shared SQLiteOpenHelper for a database file copied from a raw resource into
 * files/databases/gjy_v1.db. copyDatabase writes that file, and getInstance lazily builds a helper
 * on the same absolute path with version 4. Because onCreate and onUpgrade are empty, the schema
 * comes only from the copied file, so copyDatabase has to run before the helper first opens the
 * database; otherwise SQLiteOpenHelper creates an empty database with no tables.
 */
package upload;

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
 * @Description GjyDatabaseHelper
 */
public class GjyDatabaseHelper  extends SQLiteOpenHelper {

    /**
     * Set by the first getInstance call and returned by every later call.
     */
    public static SQLiteOpenHelper instance;

    public GjyDatabaseHelper(Context context, String name) {
        // Version 4 is recorded in the file; since onCreate and onUpgrade are empty, a version
        // change runs no migration.
        super(context, name, null, 4);
    }

    public static void copyDatabase(Context context) throws IOException {
        String path = context.getFilesDir().getPath() + "/databases/gjy_v1.db";
        File dir = new File(context.getFilesDir().getPath() + "/databases/");
        if (!dir.exists()) {
            // mkdir creates only the last directory level; the parent comes from getFilesDir.
            dir.mkdir();
        }
        File f = new File(path);
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            // FileOutputStream truncates any existing file, so each call replaces the database
            // with the bundled copy and drops local changes.
            fileOutputStream = new FileOutputStream(f);
            inputStream = context.getResources().openRawResource(R.raw.gjy_v1);

            int readCount = 0;
            byte[] buffer = new byte[8192];

            // read returns -1 at the end of the stream; the > 0 test also stops on a zero-length
            // read.
            while ((readCount = inputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, readCount);
                fileOutputStream.flush();
            }
        } catch (IOException ioe) {
            // IOException 不经声明继续抛出
            throw sneakyThrow(ioe);
        } finally {
            // Each stream is closed on its own, so a failure closing the input still lets the
            // output be closed.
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

    /**
     * Uses the application context from AppApplication, so it can be called without a Context
     * argument.
     */
    public static SQLiteOpenHelper getInstance() {
        if (instance == null) {
            String path = AppApplication.getInstance().getFilesDir().getPath() + "/databases/gjy_v1.db";
            instance = new GjyDatabaseHelper(AppApplication.getInstance(), path);
        }
        return instance;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked IOException be thrown without a throws clause;
        // the RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
