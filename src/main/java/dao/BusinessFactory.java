/*
 * Maps crack-width structures between objects and rows of cky_zenlevia through the shared helper
 * from cky.DatabaseHelper. toContentValues and fromCursor are the two directions of one column
 * mapping; the crack and photo lists are written as blobs by ApiService.serialize and read back by
 * ApiService.deserialize. The query methods build their objects through fromCursor, and
 * updateUploadStatus changes only the upload flag and server id of one row.
 */
package dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorbeza.lrapp.cky.object.CkyZenleviaObject;
import com.dorbeza.lrapp.cky.object.CrackObject;
import com.dorbeza.lrapp.common.object.PhotoObject;

import java.util.ArrayList;
import java.util.List;

import app.format.ApiService;
import cky.DatabaseHelper;

/**
 * The crack-width structures in cky.db (cky_zenlevia): rows to objects and back, with the cracks,
 * their points and the photos kept as Java-serialized lists.
 */
public class BusinessFactory {

    /**
     * Created when the class loads; getInstance always returns this one object.
     */
    private static final BusinessFactory instance = new BusinessFactory();

    public static BusinessFactory getInstance() {
        return instance;
    }

    /**
     * Column names must match the ones fromCursor reads, since both sides address columns by name.
     * id is put only when set, so inserting a new object leaves that column out.
     */
    public ContentValues toContentValues(CkyZenleviaObject o) {
        ContentValues v = new ContentValues();
        if (o.getId() != null) {
            v.put("id", o.getId());
        }
        // The other fields are put even when null, which writes SQL NULL into the row.
        v.put("serverId", o.getServerId());
        v.put("wtbh", o.getWtbh());
        v.put("gjbh", o.getGjbh());
        v.put("gjmc", o.getGjmc());
        v.put("gcid", o.getGcid());
        v.put("gjbw", o.getGjbw());
        v.put("sybh", o.getSybh());
        v.put("jcxm", o.getJcxm());
        v.put("gcmc", o.getGcmc());
        v.put("syid", o.getSyid());
        v.put("jzrq", o.getJzrq());
        v.put("scrq", o.getScrq());
        v.put("dyh", o.getDyh());
        v.put("qm", o.getQm());
        v.put("lh", o.getLh());
        v.put("lc", o.getLc());
        v.put("sbbh", o.getSbbh());
        v.put("sblx", o.getSblx());
        v.put("yqbh", o.getYqbh());
        v.put("yqmac", o.getYqmac());
        v.put("cjsj", o.getCjsj());
        v.put("gapInfo", o.getGapInfo());
        v.put("picturePath", o.getPicturePath());
        v.put("zdkd", o.getZdkd());
        v.put("pjkd", o.getPjkd());
        v.put("customId", o.getCustomId());
        v.put("userId", o.getUserId());
        v.put("jd", o.getJd());
        v.put("wd", o.getWd());
        v.put("fsbz", o.getFsbz());
        // Lists are stored as blobs from ApiService.serialize; fromCursor reads them back with
        // getBlob and ApiService.deserialize, so both sides must use the same format.
        v.put("cracks", ApiService.serialize(o.getCracks()));
        v.put("photos", ApiService.serialize(o.getPhotoList()));
        return v;
    }

    /** A structure with its cracks, points and photos. */
    @SuppressWarnings("unchecked")
    public CkyZenleviaObject fromCursor(Cursor c) {
        CkyZenleviaObject o = new CkyZenleviaObject();
        // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so a
        // table without any of these columns fails here rather than returning a partial object.
        o.setId(c.getLong(c.getColumnIndexOrThrow("id")));
        o.setServerId(c.getString(c.getColumnIndexOrThrow("serverId")));
        o.setWtbh(c.getString(c.getColumnIndexOrThrow("wtbh")));
        o.setGjbh(c.getString(c.getColumnIndexOrThrow("gjbh")));
        o.setGjmc(c.getString(c.getColumnIndexOrThrow("gjmc")));
        o.setGcid(c.getString(c.getColumnIndexOrThrow("gcid")));
        o.setGjbw(c.getString(c.getColumnIndexOrThrow("gjbw")));
        o.setSybh(c.getString(c.getColumnIndexOrThrow("sybh")));
        o.setJcxm(c.getString(c.getColumnIndexOrThrow("jcxm")));
        o.setGcmc(c.getString(c.getColumnIndexOrThrow("gcmc")));
        o.setSyid(c.getString(c.getColumnIndexOrThrow("syid")));
        o.setJzrq(c.getString(c.getColumnIndexOrThrow("jzrq")));
        o.setScrq(c.getString(c.getColumnIndexOrThrow("scrq")));
        o.setDyh(c.getString(c.getColumnIndexOrThrow("dyh")));
        o.setQm(c.getString(c.getColumnIndexOrThrow("qm")));
        o.setLh(c.getString(c.getColumnIndexOrThrow("lh")));
        o.setLc(c.getString(c.getColumnIndexOrThrow("lc")));
        o.setSbbh(c.getString(c.getColumnIndexOrThrow("sbbh")));
        o.setSblx(c.getString(c.getColumnIndexOrThrow("sblx")));
        o.setYqbh(c.getString(c.getColumnIndexOrThrow("yqbh")));
        o.setYqmac(c.getString(c.getColumnIndexOrThrow("yqmac")));
        o.setCjsj(c.getString(c.getColumnIndexOrThrow("cjsj")));
        o.setGapInfo(c.getString(c.getColumnIndexOrThrow("gapInfo")));
        o.setPicturePath(c.getString(c.getColumnIndexOrThrow("picturePath")));
        // zdkd and pjkd keep SQL NULL as null by checking isNull first. The numeric columns below
        // do not, so a NULL there comes back from an SQLite cursor as 0.
        int zdkd = c.getColumnIndexOrThrow("zdkd");
        o.setZdkd(c.isNull(zdkd) ? null : c.getDouble(zdkd));
        int pjkd = c.getColumnIndexOrThrow("pjkd");
        o.setPjkd(c.isNull(pjkd) ? null : c.getDouble(pjkd));
        o.setCustomId(c.getLong(c.getColumnIndexOrThrow("customId")));
        o.setUserId(c.getLong(c.getColumnIndexOrThrow("userId")));
        o.setJd(c.getDouble(c.getColumnIndexOrThrow("jd")));
        o.setWd(c.getDouble(c.getColumnIndexOrThrow("wd")));
        o.setFsbz(c.getInt(c.getColumnIndexOrThrow("fsbz")));
        // The casts are unchecked, so a blob holding some other kind of list fails only when its
        // elements are used.
        o.setCracks((List<CrackObject>) ApiService.deserialize(c.getBlob(c.getColumnIndexOrThrow("cracks"))));
        o.setPhotoList((List<PhotoObject>) ApiService.deserialize(c.getBlob(c.getColumnIndexOrThrow("photos"))));
        return o;
    }

    /** The structures of an entrust number, oldest first. */
    public ArrayList<CkyZenleviaObject> getCkyZenlevia(String wtbh) {
        // Always returns a list, which is empty when no row matches.
        ArrayList<CkyZenleviaObject> list = new ArrayList<>();
        // try-with-resources closes the cursor on every exit, and rows come back in ascending id
        // order.
        try (Cursor c = DatabaseHelper.getInstance().getReadableDatabase()
                .query("cky_zenlevia", null, "wtbh=?", new String[] {wtbh}, null, null, "id asc")) {
            while (c.moveToNext()) {
                list.add(fromCursor(c));
            }
        }
        return list;
    }

    /** The structure with this id, or null. */
    public CkyZenleviaObject findById(Long id) {
        try (Cursor c = DatabaseHelper.getInstance().getReadableDatabase()
                .query("cky_zenlevia", null, "id=?", new String[] {String.valueOf(id)}, null, null, null)) {
            // Only the first matching row is read.
            return c.moveToNext() ? fromCursor(c) : null;
        }
    }

    /** Marks a structure uploaded (fsbz 1) with the id the server gave it. */
    public void updateUploadStatus(String id, int fsbz, String serverId) {
        ContentValues v = new ContentValues();
        v.put("fsbz", fsbz);
        v.put("serverId", serverId);
        DatabaseHelper.getInstance().getWritableDatabase().update("cky_zenlevia", v, "id=?", new String[] {id});
    }
}
