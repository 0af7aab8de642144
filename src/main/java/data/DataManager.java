/*
 * Reads and updates rebar component rows in gjy_zenlevia through GjyDatabaseHelper, and lists
 * crack-width structures through cky.DatabaseHelper and BusinessFactory. getZenleviaList collects
 * the ids for one entrust number and builds each record with getZenlevia. getZenlevia maps the row
 * with fromCursor, attaches four point lists from CeDianDao and passes the result through
 * app.format.DataManager.update. A single shared instance is created when the class loads.
 */
package data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorbeza.lrapp.cky.object.CkyZenleviaObject;
import com.dorbeza.lrapp.gjy.object.GjyZenleviaObject;

import java.util.ArrayList;
import java.util.List;

import app.format.CeDianDao;
import upload.GjyDatabaseHelper;

/**
 * The rebar-locator records in gjy_v1.db (entrust numbers, components, upload flags) and the
 * crack-width structures' lists in cky.db.
 */
public class DataManager {

    /**
     * Created eagerly at class load, so getInstance never returns null and needs no locking.
     */
    private static final DataManager instance = new DataManager();

    public static DataManager getInstance() {
        return instance;
    }

    /** The entrust numbers of the rebar components, each once. */
    public List<String> getWtbhList() {
        return db.DatabaseHelper.entrustNos(GjyDatabaseHelper.getInstance(), "gjy_zenlevia");
    }

    /** The components of an entrust number with their point lists. */
    public List<GjyZenleviaObject> getZenleviaList(String wtbh) {
        // The ids are gathered and this cursor is closed before any getZenlevia call, so only one
        // cursor is open at a time while each component runs its own queries.
        List<Long> ids = new ArrayList<>();
        try (Cursor cursor = GjyDatabaseHelper.getInstance().getReadableDatabase()
                .query("gjy_zenlevia", new String[] {"id"}, "wtbh=?", new String[] {wtbh}, null, null, "id asc")) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        }
        List<GjyZenleviaObject> list = new ArrayList<>();
        for (Long id : ids) {
            // A row deleted between the id query and this call makes getZenlevia return null, and
            // that null is added to the list as is.
            list.add(getZenlevia(id));
        }
        return list;
    }

    /** A gjy_zenlevia row, without its points. */
    public GjyZenleviaObject fromCursor(Cursor c) {
        // Every column is looked up by name with getColumnIndexOrThrow, so a missing column throws
        // IllegalArgumentException rather than reading the wrong column. The cursor must already
        // be on a row.
        GjyZenleviaObject z = new GjyZenleviaObject();
        z.setId(c.getLong(c.getColumnIndexOrThrow("id")));
        z.setWtbh(c.getString(c.getColumnIndexOrThrow("wtbh")));
        z.setGcid(c.getString(c.getColumnIndexOrThrow("GCID")));
        z.setSyid(c.getString(c.getColumnIndexOrThrow("SYID")));
        z.setSybh(c.getString(c.getColumnIndexOrThrow("sybh")));
        z.setJcxm(c.getString(c.getColumnIndexOrThrow("jcxm")));
        z.setGcmc(c.getString(c.getColumnIndexOrThrow("gcmc")));
        // The gjbh column is stored through setBianhao.
        z.setBianhao(c.getString(c.getColumnIndexOrThrow("gjbh")));
        z.setGjmc(c.getString(c.getColumnIndexOrThrow("gjmc")));
        z.setGjbw(c.getString(c.getColumnIndexOrThrow("gjbw")));
        z.setGjlx(c.getInt(c.getColumnIndexOrThrow("gjlx")));
        z.setSmlx(c.getInt(c.getColumnIndexOrThrow("smlx")));
        int dkhd = c.getColumnIndexOrThrow("dkhd");
        // dkhd and xzz are the only integers read as nullable: a SQL NULL becomes null instead of
        // a number. Other integer columns, such as gjlx, use getInt directly.
        z.setDkhd(c.isNull(dkhd) ? null : c.getInt(dkhd));
        int xzz = c.getColumnIndexOrThrow("xzz");
        z.setXzz(c.isNull(xzz) ? null : c.getInt(xzz));
        z.setLc(c.getString(c.getColumnIndexOrThrow("lc")));
        z.setDyh(c.getString(c.getColumnIndexOrThrow("dyh")));
        z.setLh(c.getString(c.getColumnIndexOrThrow("lh")));
        z.setQm(c.getString(c.getColumnIndexOrThrow("qm")));
        z.setZhgl(c.getDouble(c.getColumnIndexOrThrow("zhgl")));
        z.setYzjzj(c.getInt(c.getColumnIndexOrThrow("yzjzj")));
        z.setYgjzj(c.getInt(c.getColumnIndexOrThrow("ygjzj")));
        z.setYsjhd(c.getInt(c.getColumnIndexOrThrow("ysjhd")));
        z.setYsjjj(c.getInt(c.getColumnIndexOrThrow("ysjjj")));
        z.setYsmjl(c.getInt(c.getColumnIndexOrThrow("ysmjl")));
        z.setYhgs(c.getInt(c.getColumnIndexOrThrow("yhgs")));
        z.setYhgl(c.getDouble(c.getColumnIndexOrThrow("yhgl")));
        z.setXzjzj(c.getInt(c.getColumnIndexOrThrow("xzjzj")));
        z.setXgjzj(c.getInt(c.getColumnIndexOrThrow("xgjzj")));
        z.setXsjhd(c.getInt(c.getColumnIndexOrThrow("xsjhd")));
        z.setXsjjj(c.getInt(c.getColumnIndexOrThrow("xsjjj")));
        z.setXsmjl(c.getInt(c.getColumnIndexOrThrow("xsmjl")));
        z.setXhgs(c.getInt(c.getColumnIndexOrThrow("xhgs")));
        z.setXhgl(c.getDouble(c.getColumnIndexOrThrow("xhgl")));
        z.setPhotoPath1(c.getString(c.getColumnIndexOrThrow("PHOTOPATH1")));
        z.setPhotoPath2(c.getString(c.getColumnIndexOrThrow("PHOTOPATH2")));
        z.setPhotoPath3(c.getString(c.getColumnIndexOrThrow("PHOTOPATH3")));
        z.setPhotoRemark1(c.getString(c.getColumnIndexOrThrow("PHOTOREMARK1")));
        z.setPhotoRemark2(c.getString(c.getColumnIndexOrThrow("PHOTOREMARK2")));
        z.setPhotoRemark3(c.getString(c.getColumnIndexOrThrow("PHOTOREMARK3")));
        z.setHtyBianhao(c.getString(c.getColumnIndexOrThrow("HTYBIANHAO")));
        z.setHtyMac(c.getString(c.getColumnIndexOrThrow("HTYMAC")));
        z.setFsbz(c.getInt(c.getColumnIndexOrThrow("fsbz")));
        z.setCjsj(c.getString(c.getColumnIndexOrThrow("cjsj")));
        z.setScrq(c.getString(c.getColumnIndexOrThrow("scrq")));
        z.setUserId(c.getLong(c.getColumnIndexOrThrow("USER_ID")));
        z.setCustomId(c.getLong(c.getColumnIndexOrThrow("CUSTOM_ID")));
        z.setJd(c.getDouble(c.getColumnIndexOrThrow("jd")));
        z.setWd(c.getDouble(c.getColumnIndexOrThrow("wd")));
        return z;
    }

    /** The rebar component with this id and its four point lists, or null. */
    public GjyZenleviaObject getZenlevia(Long id) {
        SQLiteDatabase db = GjyDatabaseHelper.getInstance().getReadableDatabase();
        GjyZenleviaObject zenlevia;
        // Passing null for the columns selects every column, which fromCursor needs.
        try (Cursor cursor = db.query("gjy_zenlevia", null, "id=?", new String[] {String.valueOf(id)}, null, null, null)) {
            // No matching row returns null before any point list is read.
            if (!cursor.moveToNext()) {
                return null;
            }
            // The try block closes the cursor here, before the point lists are queried on the same
            // database handle.
            zenlevia = fromCursor(cursor);
        }
        // All four lists are read with the same readable database, keyed by the component id and a
        // list name.
        zenlevia.setXcequs(CeDianDao.getInstance().queryCeDianList(db, id, "xcequs"));
        zenlevia.setYcequs(CeDianDao.getInstance().queryCeDianList(db, id, "ycequs"));
        zenlevia.setXh(CeDianDao.getInstance().queryCeDianList(db, id, "xh"));
        zenlevia.setYxh(CeDianDao.getInstance().queryCeDianList(db, id, "yxh"));
        // Every component this method returns, once its points are set, goes through
        // app.format.DataManager.update.
        app.format.DataManager.update(zenlevia);
        return zenlevia;
    }

    /** Sets the upload flag fsbz (1 uploaded) of a rebar component. */
    public void setUploadState(String id, int fsbz) {
        ContentValues values = new ContentValues();
        values.put("fsbz", fsbz);
        // The update changes only rows whose id matches the string. An unknown id changes nothing,
        // and the row count that update returns is ignored.
        GjyDatabaseHelper.getInstance().getWritableDatabase().update("gjy_zenlevia", values, "id=?", new String[] {id});
    }

    /** The entrust numbers of the crack-width structures, each once. */
    public List<String> queryWtbhList() {
        // Uses the same distinct, sorted query as getWtbhList, but against the crack-width
        // database's cky_zenlevia table.
        return db.DatabaseHelper.entrustNos(cky.DatabaseHelper.getInstance(), "cky_zenlevia");
    }

    /** The crack-width structures of an entrust number. */
    public List<CkyZenleviaObject> queryZenleviaList(String wtbh) {
        // The list comes entirely from BusinessFactory; this class adds nothing to it.
        return dao.BusinessFactory.getInstance().getCkyZenlevia(wtbh);
    }
}
