/*
 * Writes and reads the rebar component's point lists in gjy_cd through one shared instance. Each
 * list is stored as rows keyed by component id and tag, with seq holding each point's position.
 * queryCeDianList with the same id and tag returns the list in the order insertCeDianList stored
 * it.
 */
package app.format;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorbeza.lrapp.gjy.object.GjyCeDianObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The rebar component's point lists in gjy_cd; the tag names the list (xcequs, ycequs, xh, yxh).
 */
public class CeDianDao {

    private static final CeDianDao instance = new CeDianDao();

    public static CeDianDao getInstance() {
        return instance;
    }

    /** Stores the list in its order; a null list stores nothing. */
    public void insertCeDianList(SQLiteDatabase db, Long zenleviaId, List<GjyCeDianObject> list, String tag) {
        if (list == null) {
            return;
        }
        // seq is the list index, 0 for the first point, and is the key the query sorts on.
        for (int i = 0; i < list.size(); i++) {
            GjyCeDianObject cd = list.get(i);
            ContentValues values = new ContentValues();
            values.put("zenlevia_id", zenleviaId);
            values.put("tag", tag);
            values.put("seq", i);
            values.put("cdbh", cd.getCdbh());
            // Booleans hh and hg are stored as 1 or 0 and read back as true only for 1.
            values.put("hh", cd.isHh() ? 1 : 0);
            values.put("pc", cd.getPc());
            values.put("wy", cd.getWy());
            values.put("idx", cd.getIndex());
            values.put("zj", cd.getZj());
            values.put("xzhd", cd.getXzhd());
            values.put("hd", cd.getHd());
            values.put("row", cd.getRow());
            // Only as many value columns as the point has readings are set; the others stay NULL.
            // queryCeDianList reads value0 to value5 and leaves NULL slots unset.
            for (int v = 0; cd.getValue() != null && v < cd.getValue().length; v++) {
                values.put("value" + v, cd.getValue()[v]);
            }
            values.put("direction", cd.getDirection());
            values.put("xh", cd.getXh());
            values.put("hg", cd.isHg() ? 1 : 0);
            // The point object is updated in place with its component id and the new row id from
            // insert (-1 if the insert failed).
            cd.setZenleviaId(zenleviaId);
            cd.setId(db.insert("gjy_cd", null, values));
        }
    }

    /** The list stored under the tag, in its order. */
    public List<GjyCeDianObject> queryCeDianList(SQLiteDatabase db, Long zenleviaId, String tag) {
        List<GjyCeDianObject> list = new ArrayList<>();
        // Both the component id and the tag must match, so each tag's list is read on its own. A
        // tag with no rows gives an empty list.
        try (Cursor c = db.query("gjy_cd", null, "zenlevia_id=? and tag=?", new String[] {String.valueOf(zenleviaId), tag}, null, null, "seq asc")) {
            while (c.moveToNext()) {
                GjyCeDianObject cd = new GjyCeDianObject();
                cd.setId(c.getLong(c.getColumnIndexOrThrow("id")));
                cd.setZenleviaId(zenleviaId);
                cd.setCdbh(c.getString(c.getColumnIndexOrThrow("cdbh")));
                cd.setHh(c.getInt(c.getColumnIndexOrThrow("hh")) == 1);
                cd.setPc(c.getInt(c.getColumnIndexOrThrow("pc")));
                cd.setWy(c.getInt(c.getColumnIndexOrThrow("wy")));
                cd.setIndex(c.getInt(c.getColumnIndexOrThrow("idx")));
                cd.setZj(c.getInt(c.getColumnIndexOrThrow("zj")));
                cd.setXzhd(c.getInt(c.getColumnIndexOrThrow("xzhd")));
                cd.setHd(c.getInt(c.getColumnIndexOrThrow("hd")));
                cd.setRow(c.getInt(c.getColumnIndexOrThrow("row")));
                for (int v = 0; v < 6; v++) {
                    int column = c.getColumnIndexOrThrow("value" + v);
                    if (!c.isNull(column)) {
                        cd.setValue(v, c.getInt(column));
                    }
                }
                cd.setDirection(c.getString(c.getColumnIndexOrThrow("direction")));
                cd.setXh(c.getInt(c.getColumnIndexOrThrow("xh")));
                cd.setHg(c.getInt(c.getColumnIndexOrThrow("hg")) == 1);
                list.add(cd);
            }
        }
        return list;
    }
}
