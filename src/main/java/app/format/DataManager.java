package app.format;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorbeza.lrapp.lby.object.LbyZenleviaObject;

import app.ble.sync.DatabaseHelper;

/**
 * Reads and updates the slab-thickness records in lby_v2.db.
 */
public class DataManager {

    private static final DataManager instance = new DataManager();

    public static DataManager getInstance() {
        return instance;
    }

    /** The record with this id, or null. */
    public LbyZenleviaObject getZenlevia(Long id) {
        try (Cursor cursor = DatabaseHelper.getInstance().getReadableDatabase()
                .query("lby_zenlevia", null, "id=?", new String[] {String.valueOf(id)}, null, null, null)) {
            if (!cursor.moveToNext()) {
                return null;
            }
            LbyZenleviaObject zenlevia = new LbyZenleviaObject();
            zenlevia.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
            return zenlevia;
        }
    }

    /** Sets the upload flag fsbz (1 uploaded) of a record. */
    public void updateUploadFlag(String id, int flag) {
        ContentValues values = new ContentValues();
        values.put("fsbz", flag);
        DatabaseHelper.getInstance().getWritableDatabase().update("lby_zenlevia", values, "id=?", new String[] {id});
    }
}
