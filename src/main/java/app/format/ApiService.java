package app.format;

import android.content.ContentValues;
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

    private static final String[] CORRECTIONS = {"JDXZZ", "JDXZH", "MXZZ", "MXZH"};

    private static final ApiService instance = new ApiService();

    public static ApiService getInstance() {
        return instance;
    }

    private static ContentValues values(CeiquObject ceiqu) {
        ContentValues values = new ContentValues();
        values.put("ZENLEVIA_ID", ceiqu.getZenleviaId());
        values.put("QVALUE", ceiqu.isQvalue() ? 1 : 0);
        Number[] readings = ceiqu.getValue();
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
        ceiqu.setId(DatabaseHelper.getInstance().getWritableDatabase().insert("hty_cequ", null, values(ceiqu)));
    }

    public void update(CeiquObject ceiqu) {
        DatabaseHelper.getInstance().getWritableDatabase()
                .update("hty_cequ", values(ceiqu), "ID=?", new String[] {String.valueOf(ceiqu.getId())});
    }

    public void deleteByZenleviaId(Long zenleviaId) {
        DatabaseHelper.getInstance().getWritableDatabase()
                .delete("hty_cequ", "ZENLEVIA_ID=?", new String[] {String.valueOf(zenleviaId)});
    }

    private static Double real(Cursor cursor, String column) {
        int index = cursor.getColumnIndexOrThrow(column);
        return cursor.isNull(index) ? null : cursor.getDouble(index);
    }

    /** The areas of a record in measuring order. */
    public List<CeiquObject> queryCeiquObjects(SQLiteDatabase db, Long zenleviaId) {
        List<CeiquObject> list = new ArrayList<>();
        try (Cursor cursor = db.query("hty_cequ", null, "ZENLEVIA_ID=?", new String[] {String.valueOf(zenleviaId)},
                null, null, "ID asc")) {
            while (cursor.moveToNext()) {
                CeiquObject ceiqu = new CeiquObject();
                ceiqu.setId(cursor.getLong(cursor.getColumnIndexOrThrow("ID")));
                ceiqu.setZenleviaId(zenleviaId);
                boolean qvalue = cursor.getInt(cursor.getColumnIndexOrThrow("QVALUE")) == 1;
                ceiqu.setQvalue(qvalue);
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
}
