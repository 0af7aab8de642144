/*
 * Stores and reads the measuring areas of rebound records in hty_cequ through one shared instance.
 * values() flattens an area into a row for both insert and update, and queryCeiquObjects rebuilds
 * areas from those rows. It also maps crack-depth members to and from csy_zenlevia rows. Their
 * crack and photo lists travel as Java-serialized blobs through serialize and deserialize, so
 * toContentValues and fromCursor must change together. Besides these, it decodes RSA public keys
 * and holds static attribute arrays for chart views.
 */
package app.format;

import android.content.ContentValues;
import com.dorbeza.lrapp.common.object.PhotoObject;
import com.dorbeza.lrapp.csy.object.CrackObject;
import com.dorbeza.lrapp.csy.object.CsyZenleviaObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import app.data.CsyDataBuilder;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorbeza.lrapp.hty.object.CeiquObject;

import java.util.ArrayList;
import java.util.List;

import app.hty.dao.DatabaseHelper;

/**
 * The measuring areas of rebound records (table hty_cequ in htyv3.db); also the attribute list of
 * the rebound chart view.
 */
public class ApiService {

    /** Attributes of HtyChartView; the view reads none. */
    public static final int[] htyChartViewAttrs = {};

    /** R.styleable.LbyChartView: index 0 hides the label lines. */
    public static final int[] styleable = com.langrui.pms.R.styleable.LbyChartView;

    /**
     * Column names of the four correction values, in the same order as the corrections array built
     * in values(). Reordering one without the other would write each value into the wrong column.
     */
    private static final String[] CORRECTIONS = {"JDXZZ", "JDXZH", "MXZZ", "MXZH"};

    /** The upload JSON builder of the crack-depth members, made on first use. */
    public static CsyDataBuilder gjSeq;

    private static final ApiService instance = new ApiService();

    public static ApiService getInstance() {
        return instance;
    }

    /**
     * Builds one area's row: ZENLEVIA_ID ties it to its record, and the QVALUE flag is stored as 1
     * or 0.
     */
    private static ContentValues values(CeiquObject ceiqu) {
        ContentValues values = new ContentValues();
        values.put("ZENLEVIA_ID", ceiqu.getZenleviaId());
        values.put("QVALUE", ceiqu.isQvalue() ? 1 : 0);
        Number[] readings = ceiqu.getValue();
        // Always sets HTZ1 to HTZ16. A null array, a shorter array or a null slot stores NULL, so
        // 10 readings fill HTZ1–HTZ10 and clear HTZ11–HTZ16. Integer readings are stored as
        // doubles, which is why reading them back depends on QVALUE.
        for (int i = 0; i < 16; i++) {
            Number reading = readings != null && i < readings.length ? readings[i] : null;
            values.put("HTZ" + (i + 1), reading == null ? null : reading.doubleValue());
        }
        values.put("THSD1", ceiqu.getTanhuashendu1());
        values.put("THSD2", ceiqu.getTanhuashendu2());
        values.put("THSD3", ceiqu.getTanhuashendu3());
        values.put("THSD4", ceiqu.getTanhuashendu4());
        values.put("PJTHSD1", ceiqu.getPingjuntanhuashendu1());
        values.put("PJTHSD2", ceiqu.getPingjuntanhuashendu2());
        values.put("PJZ", ceiqu.getPingjunzhi());
        values.put("QDZ", ceiqu.getQiangduzhi());
        Double[] corrections = {ceiqu.getJiaoduxiuzhengzhi(), ceiqu.getJiaoduxiuzhenghou(), ceiqu.getMianxiuzhengzhi(),
                ceiqu.getMianxiuzhenghou()};
        for (int i = 0; i < CORRECTIONS.length; i++) {
            values.put(CORRECTIONS[i], corrections[i]);
        }
        return values;
    }

    /** Stores a new area and gives it its id. */
    public void insert(CeiquObject ceiqu) {
        // The row id returned by insert (-1 if the insert failed) is set on the area, so a later
        // update targets that row.
        ceiqu.setId(DatabaseHelper.getInstance().getWritableDatabase().insert("hty_cequ", null, values(ceiqu)));
    }

    public void update(CeiquObject ceiqu) {
        // Rewrites every column of the single row whose ID equals the area's id; an id that
        // matches no row changes nothing.
        DatabaseHelper.getInstance().getWritableDatabase()
                .update("hty_cequ", values(ceiqu), "ID=?", new String[] {String.valueOf(ceiqu.getId())});
    }

    /**
     * Removes every area of one record; areas of other records are untouched.
     */
    public void deleteByZenleviaId(Long zenleviaId) {
        DatabaseHelper.getInstance().getWritableDatabase()
                .delete("hty_cequ", "ZENLEVIA_ID=?", new String[] {String.valueOf(zenleviaId)});
    }

    /**
     * Reads a nullable REAL column: SQL NULL gives null rather than 0.0, so an unmeasured reading
     * or depth stays empty.
     */
    private static Double real(Cursor cursor, String column) {
        int index = cursor.getColumnIndexOrThrow(column);
        return cursor.isNull(index) ? null : cursor.getDouble(index);
    }

    /** The areas of a record in measuring order. */
    public List<CeiquObject> queryCeiquObjects(SQLiteDatabase db, Long zenleviaId) {
        List<CeiquObject> list = new ArrayList<>();
        // Rows come back sorted by ID ascending; a record with no areas gives an empty list.
        try (Cursor cursor = db.query("hty_cequ", null, "ZENLEVIA_ID=?", new String[] {String.valueOf(zenleviaId)},
                null, null, "ID asc")) {
            while (cursor.moveToNext()) {
                CeiquObject ceiqu = new CeiquObject();
                ceiqu.setId(cursor.getLong(cursor.getColumnIndexOrThrow("ID")));
                ceiqu.setZenleviaId(zenleviaId);
                boolean qvalue = cursor.getInt(cursor.getColumnIndexOrThrow("QVALUE")) == 1;
                ceiqu.setQvalue(qvalue);
                // The array's element type follows QVALUE. With 1, readings stay Doubles as
                // stored; with 0, they become Integers with the fraction cut off, so a stored 36.7
                // comes back as 36. A NULL column stays a null slot.
                Number[] readings = qvalue ? new Double[16] : new Integer[16];
                for (int i = 0; i < 16; i++) {
                    Double reading = real(cursor, "HTZ" + (i + 1));
                    readings[i] = reading == null ? null : qvalue ? (Number) reading : (Number) reading.intValue();
                }
                ceiqu.setValue(readings);
                ceiqu.setTanhuashendu1(real(cursor, "THSD1"));
                ceiqu.setTanhuashendu2(real(cursor, "THSD2"));
                ceiqu.setTanhuashendu3(real(cursor, "THSD3"));
                ceiqu.setTanhuashendu4(real(cursor, "THSD4"));
                ceiqu.setPingjuntanhuashendu1(real(cursor, "PJTHSD1"));
                ceiqu.setPingjuntanhuashendu2(real(cursor, "PJTHSD2"));
                ceiqu.setQiangduzhi(real(cursor, "QDZ"));
                // The mean of a finished area (one with a strength) is the one its curve's rule gave;
                // an open area's mean follows its readings.
                if (ceiqu.getQiangduzhi() != null) {
                    ceiqu.setPingjunzhi(real(cursor, "PJZ"));
                }
                ceiqu.setJiaoduxiuzhengzhi(real(cursor, "JDXZZ"));
                ceiqu.setJiaoduxiuzhenghou(real(cursor, "JDXZH"));
                ceiqu.setMianxiuzhengzhi(real(cursor, "MXZZ"));
                ceiqu.setMianxiuzhenghou(real(cursor, "MXZH"));
                list.add(ceiqu);
            }
        }
        return list;
    }

    /** The row of a crack-depth member; the id only when it has one. */
    public ContentValues toContentValues(CsyZenleviaObject o) {
        // With no id, the row is written without an id column, so an insert does not supply one.
        ContentValues v = new ContentValues();
        if (o.getId() != null) {
            v.put("id", o.getId());
        }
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
        v.put("lfs", o.getLfs());
        v.put("ss", o.getSs());
        v.put("pjsd", o.getPjsd());
        v.put("zdsd", o.getZdsd());
        v.put("customId", o.getCustomId());
        v.put("userId", o.getUserId());
        v.put("jd", o.getJd());
        v.put("wd", o.getWd());
        v.put("fsbz", o.getFsbz());
        // The two lists are stored as serialized blobs and read back by fromCursor through
        // deserialize. Their element classes must therefore stay serializable and compatible with
        // rows already written.
        v.put("cracks", serialize(o.getCracks()));
        v.put("photos", serialize(o.getPhotoList()));
        return v;
    }

    /** A crack-depth member with its cracks, points and photos. */
    @SuppressWarnings("unchecked")
    public CsyZenleviaObject fromCursor(Cursor c) {
        CsyZenleviaObject o = new CsyZenleviaObject();
        // Every column is looked up by name and getColumnIndexOrThrow throws on a missing one. The
        // cursor must cover all csy_zenlevia columns, as the query in queryComponents does.
        o.setId(c.getLong(c.getColumnIndexOrThrow("id")));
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
        // Only these four integer columns are checked for NULL, and only they can come back as
        // null.
        o.setLfs(c.isNull(c.getColumnIndexOrThrow("lfs")) ? null : c.getInt(c.getColumnIndexOrThrow("lfs")));
        o.setSs(c.isNull(c.getColumnIndexOrThrow("ss")) ? null : c.getInt(c.getColumnIndexOrThrow("ss")));
        o.setPjsd(c.isNull(c.getColumnIndexOrThrow("pjsd")) ? null : c.getInt(c.getColumnIndexOrThrow("pjsd")));
        o.setZdsd(c.isNull(c.getColumnIndexOrThrow("zdsd")) ? null : c.getInt(c.getColumnIndexOrThrow("zdsd")));
        o.setCustomId(c.getLong(c.getColumnIndexOrThrow("customId")));
        o.setUserId(c.getLong(c.getColumnIndexOrThrow("userId")));
        o.setJd(c.getDouble(c.getColumnIndexOrThrow("jd")));
        o.setWd(c.getDouble(c.getColumnIndexOrThrow("wd")));
        o.setFsbz(c.getInt(c.getColumnIndexOrThrow("fsbz")));
        // The blobs are cast back to lists without a type check; a NULL blob gives a null list.
        o.setCracks((List<CrackObject>) deserialize(c.getBlob(c.getColumnIndexOrThrow("cracks"))));
        o.setPhotoList((List<PhotoObject>) deserialize(c.getBlob(c.getColumnIndexOrThrow("photos"))));
        return o;
    }

    /** An RSA public key from its Base64 X.509 form. */
    public static java.security.PublicKey getPublicKey(String base64X509) throws java.security.GeneralSecurityException {
        // The decoded bytes must be an X.509 SubjectPublicKeyInfo of an RSA key. Otherwise
        // generatePublic throws an InvalidKeySpecException, which is a GeneralSecurityException.
        byte[] encoded = android.util.Base64.decode(base64X509, android.util.Base64.DEFAULT);
        return java.security.KeyFactory.getInstance("RSA").generatePublic(new java.security.spec.X509EncodedKeySpec(encoded));
    }

    /** A value as Java-serialized bytes (null stays null). */
    public static byte[] serialize(Object value) {
        // Null maps to null, so an absent list is stored as SQL NULL and deserialize turns it back
        // into null.
        if (value == null) {
            return null;
        }
        // The stream is flushed before toByteArray so that buffered object data is included. An
        // IOException is rethrown as IllegalStateException, so callers handle no checked
        // exception.
        try (ByteArrayOutputStream bytes = new ByteArrayOutputStream(); ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The inverse of serialize. Null stays null, and bytes that cannot be read, or that name a
     * class not present, raise an IllegalStateException.
     */
    public static Object deserialize(byte[] value) {
        if (value == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(value))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The entrust numbers of the crack-depth members, each once. */
    public List<String> queryEntrustNos() {
        // Delegates to a shared helper, passing the crack-depth database and its table name.
        return db.DatabaseHelper.entrustNos(csy.DatabaseHelper.getInstance(), "csy_zenlevia");
    }

    /** The crack-depth members of an entrust number. */
    public List<CsyZenleviaObject> queryComponents(String wtbh) {
        List<CsyZenleviaObject> list = new ArrayList<>();
        // Members of the entrust number in id order, each built by fromCursor; an unknown wtbh
        // gives an empty list.
        try (Cursor c = csy.DatabaseHelper.getInstance().getReadableDatabase()
                .query("csy_zenlevia", null, "wtbh=?", new String[] {wtbh}, null, null, "id asc")) {
            while (c.moveToNext()) {
                list.add(fromCursor(c));
            }
        }
        return list;
    }
}
