package app.format;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.Cursor;

import com.dorbeza.lrapp.gjy.object.GjyCeDianObject;
import com.dorbeza.lrapp.gjy.object.GjyZenleviaObject;
import com.dorbeza.lrapp.hty.object.CeiquObject;
import com.dorbeza.lrapp.hty.object.MinZenlevia;
import com.dorbeza.lrapp.hty.object.PiliangObject;
import com.dorbeza.lrapp.hty.object.ZenleviaObject;
import com.dorbeza.lrapp.hty.object.QuxianObject;
import com.dorbeza.lrapp.lby.object.LbyCeDianObject;
import com.dorbeza.lrapp.lby.object.LbyZenleviaObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import app.ble.sync.DatabaseHelper;
import app.calc.StrengthCalculator;
import app.zenlevia.ZenleviaUploader;

/**
 * The modules' shared arithmetic (null-safe, half-up rounding), the rebound method's trimmed mean
 * and carbonation depth, the slab-thickness records in lby_v2.db, and the rebar-cover results.
 */
public class DataManager {

    private static final DataManager instance = new DataManager();

    public static DataManager getInstance() {
        return instance;
    }

    /** Ascending, empty slots last. */
    public static void sortDoubles(Double[] values) {
        Arrays.sort(values, Comparator.nullsLast(Comparator.<Double>naturalOrder()));
    }

    /** Ascending, empty slots last. */
    public static void sortIntegers(Integer[] values) {
        Arrays.sort(values, Comparator.nullsLast(Comparator.<Integer>naturalOrder()));
    }

    /** Half up: round(37.45, 1) is 37.5. */
    public static double round(double value, int scale) {
        return new BigDecimal(String.valueOf(value)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static Double round(Double value, int scale) {
        return value == null ? null : round(value.doubleValue(), scale);
    }

    public static Double multiply(Double a, double b) {
        return a == null ? null : a * b;
    }

    public static Double divide(double a, double b) {
        return b == 0 ? null : a / b;
    }

    public static Double divideScaled(Double a, Double b, int scale) {
        return a == null || b == null || b == 0 ? null : round(a / b, scale);
    }

    public static double add(double a, double b) {
        return a + b;
    }

    public static Double subtract(Double a, Double b) {
        return a == null || b == null ? null : round(a - b, 1);
    }

    /** Mean of the given values to a whole number (half up), or null when none is given. */
    public static Integer average(Integer... values) {
        int sum = 0;
        int count = 0;
        for (Integer value : values) {
            if (value != null) {
                sum += value;
                count++;
            }
        }
        return count == 0 ? null : (int) round((double) sum / count, 0);
    }

    /**
     * Mean of the readings less the `trim` highest and `trim` lowest, to 0.1 (JGJ/T 23-2011 4.1.3:
     * of 16 readings the 3 highest and 3 lowest are dropped). Empty or zero slots are not readings;
     * with too few readings to drop any, all are averaged; none gives null.
     */
    public static Double trimmedAverage(Integer[] values, int trim) {
        Integer[] sorted = Arrays.stream(values).filter(v -> v != null && v != 0).sorted().toArray(Integer[]::new);
        if (sorted.length == 0) {
            return null;
        }
        int drop = sorted.length > 2 * trim ? trim : 0;
        double sum = 0;
        for (int i = drop; i < sorted.length - drop; i++) {
            sum += sorted[i];
        }
        return round(sum / (sorted.length - 2 * drop), 1);
    }

    /** The area's mean carbonation depth (pingjuntanhuashendu1), rounded for the curve; null without depths. */
    public static void calcCarbonationDepth(CeiquObject ceiqu, QuxianObject quxian) {
        Double[] depths = {ceiqu.getTanhuashendu1(), ceiqu.getTanhuashendu2(), ceiqu.getTanhuashendu3(),
                StrengthCalculator.hasFourthCarbonationDepth(quxian.getCode()) ? ceiqu.getTanhuashendu4() : null};
        double sum = 0;
        int count = 0;
        for (Double depth : depths) {
            if (depth != null) {
                sum += depth;
                count++;
            }
        }
        ceiqu.setPingjuntanhuashendu1(count == 0 ? null : StrengthCalculator.roundCarbonationDepth(quxian, sum / count));
    }

    /**
     * A batch's estimate over the areas of all its components (StrengthCalculator.buildConclusion),
     * with its three weakest areas and their mean, each as a share of the design grade (GB 50204-2015
     * compares them with 80 % and 88 %).
     */
    public static String calculateStrength(PiliangObject batch, Double[] raw, Double[] strengths, Double fcuDown, Double fcuUp) {
        String conclusion = StrengthCalculator.buildConclusion(batch, raw, strengths, fcuDown,
                fcuUp == null ? Double.MAX_VALUE : fcuUp);
        List<MinZenlevia> areas = new ArrayList<>();
        Iterator<ZenleviaObject> members = batch.getGoujingObjects();
        int index = 0;
        String grade = batch.getTongshejidengji();
        while (members != null && members.hasNext()) {
            ZenleviaObject member = members.next();
            grade = grade != null ? grade : member.getTongshejidengji();
            for (int i = 0; i < member.getCeiquObjects().size() && index < strengths.length; i++, index++) {
                if (strengths[index] != null) {
                    MinZenlevia area = new MinZenlevia(member);
                    area.setQdz(strengths[index]);
                    areas.add(area);
                }
            }
        }
        areas.sort(Comparator.comparing(MinZenlevia::getQdz));
        List<MinZenlevia> weakest = new ArrayList<>(areas.subList(0, Math.min(3, areas.size())));
        Double design = grade != null && grade.matches("C[0-9.]+") ? Double.valueOf(grade.substring(1)) : null;
        double sum = 0;
        for (MinZenlevia area : weakest) {
            area.setXyqd(round(area.getQdz(), 1));
            area.setDdsj(design == null ? null : round(area.getQdz() / design * 100, 2));
            sum += area.getQdz();
        }
        batch.setMinZenlevia(weakest);
        MinZenlevia mean = new MinZenlevia(null);
        if (!weakest.isEmpty()) {
            mean.setQdz(round(sum / weakest.size(), 1));
            mean.setDdsj(design == null ? null : round(mean.getQdz() / design * 100, 2));
        }
        batch.setMinZenleviaQdjz(mean);
        return conclusion;
    }

    /** Big-endian bytes of a value: intToBytes(300, 2) is {0x01, 0x2C}; intToBytes(v, 1) keeps the low byte. */
    public static byte[] intToBytes(int value, int length) {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[length - 1 - i] = (byte) (value >> (8 * i));
        }
        return bytes;
    }

    private static final ZenleviaUploader api = new ZenleviaUploader();

    /** The rebound records' server API. */
    public static Object getApi() {
        return api;
    }

    /** Regional curves read with 12 points per area; none is known to the app. */
    public static boolean isTwelvePointCurve(String code) {
        return false;
    }

    /** Regional curves read with 5 points per area; none is known to the app. */
    public static boolean isFivePointCurve(String code) {
        return false;
    }

    /** Regional curves read with 10 points per area besides Yunnan's; none is known to the app. */
    public static boolean isTenPointCurve(String code) {
        return false;
    }

    /** a / b rounded to scale decimals. */
    public static double divide(double a, double b, int scale) {
        Double result = divideScaled(a, b, scale);
        return result == null ? a / b : result;
    }

    /** The entrust numbers of the slab-thickness records, each once. */
    public List<String> getWtbhList() {
        return db.DatabaseHelper.entrustNos(DatabaseHelper.getInstance(), "lby_zenlevia");
    }

    /** The slab-thickness records of an entrust number with their points (printing lists them). */
    public List<LbyZenleviaObject> findZenleviaList(String wtbh) {
        List<Long> ids = new ArrayList<>();
        try (Cursor cursor = DatabaseHelper.getInstance().getReadableDatabase()
                .query("lby_zenlevia", new String[] {"id"}, "wtbh=?", new String[] {wtbh}, null, null, "id asc")) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        }
        List<LbyZenleviaObject> list = new ArrayList<>();
        for (Long id : ids) {
            list.add(getZenleviaById(id));
        }
        return list;
    }

    /** The slab-thickness record with this id and its points, or null. */
    public LbyZenleviaObject getZenleviaById(Long id) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        LbyZenleviaObject zenlevia;
        try (Cursor cursor = db.query("lby_zenlevia", null, "id=?", new String[] {String.valueOf(id)}, null, null, null)) {
            if (!cursor.moveToNext()) {
                return null;
            }
            zenlevia = lbyZenlevia(cursor);
        }
        List<LbyCeDianObject> points = new ArrayList<>();
        try (Cursor cursor = db.query("lby_cd", null, "zenlevia_Id=?", new String[] {String.valueOf(id)}, null, null, "seq_index asc")) {
            while (cursor.moveToNext()) {
                LbyCeDianObject point = new LbyCeDianObject();
                point.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                point.setZenleviaId(id);
                point.setCdbh(cursor.getString(cursor.getColumnIndexOrThrow("cdbh")));
                point.setHd(cursor.getInt(cursor.getColumnIndexOrThrow("hd")));
                point.setHg(cursor.getInt(cursor.getColumnIndexOrThrow("hg")) == 0);
                point.setIndex(cursor.getInt(cursor.getColumnIndexOrThrow("seq_index")));
                point.setPc(cursor.getInt(cursor.getColumnIndexOrThrow("pc")));
                point.setXdpc(cursor.getDouble(cursor.getColumnIndexOrThrow("xdpc")));
                points.add(point);
            }
        }
        zenlevia.setCd(points);
        return zenlevia;
    }

    private static LbyZenleviaObject lbyZenlevia(Cursor c) {
        LbyZenleviaObject z = new LbyZenleviaObject();
        z.setId(c.getLong(c.getColumnIndexOrThrow("id")));
        z.setWtbh(c.getString(c.getColumnIndexOrThrow("wtbh")));
        z.setGcid(c.getString(c.getColumnIndexOrThrow("gcid")));
        z.setGcmc(c.getString(c.getColumnIndexOrThrow("GCMC")));
        z.setSyid(c.getString(c.getColumnIndexOrThrow("syid")));
        z.setSybh(c.getString(c.getColumnIndexOrThrow("sybh")));
        z.setJcxm(c.getString(c.getColumnIndexOrThrow("jcxm")));
        z.setGjmc(c.getString(c.getColumnIndexOrThrow("gjmc")));
        z.setGjbh(c.getString(c.getColumnIndexOrThrow("GJBH")));
        z.setSjhd(c.getInt(c.getColumnIndexOrThrow("sjhd")));
        z.setZxbw(c.getString(c.getColumnIndexOrThrow("zxbw")));
        z.setZdhd(c.getInt(c.getColumnIndexOrThrow("zdhd")));
        z.setZxhd(c.getInt(c.getColumnIndexOrThrow("zxhd")));
        z.setPjhd(c.getInt(c.getColumnIndexOrThrow("pjhd")));
        z.setHgl(c.getString(c.getColumnIndexOrThrow("hgl")));
        z.setGjlx(c.getString(c.getColumnIndexOrThrow("GJLX")));
        z.setGjlxIndex(c.getInt(c.getColumnIndexOrThrow("GJLX_INDEX")));
        z.setClfs(c.getString(c.getColumnIndexOrThrow("clfs")));
        z.setPhotoPath1(c.getString(c.getColumnIndexOrThrow("photopath1")));
        z.setPhotoPath2(c.getString(c.getColumnIndexOrThrow("photopath2")));
        z.setPhotoPath3(c.getString(c.getColumnIndexOrThrow("photopath3")));
        z.setPhotoRemark1(c.getString(c.getColumnIndexOrThrow("photoremark1")));
        z.setPhotoRemark2(c.getString(c.getColumnIndexOrThrow("photoremark2")));
        z.setPhotoRemark3(c.getString(c.getColumnIndexOrThrow("photoremark3")));
        z.setHtyBianhao(c.getString(c.getColumnIndexOrThrow("htybianhao")));
        z.setHtyMac(c.getString(c.getColumnIndexOrThrow("htymac")));
        z.setFsbz(c.getInt(c.getColumnIndexOrThrow("fsbz")));
        z.setCjsj(c.getString(c.getColumnIndexOrThrow("cjsj")));
        z.setScrq(c.getString(c.getColumnIndexOrThrow("SCRQ")));
        z.setUserId(c.getLong(c.getColumnIndexOrThrow("USER_ID")));
        z.setCustomId(c.getLong(c.getColumnIndexOrThrow("CUSTOM_ID")));
        z.setJd(c.getDouble(c.getColumnIndexOrThrow("JD")));
        z.setWd(c.getDouble(c.getColumnIndexOrThrow("WD")));
        z.setLh(c.getString(c.getColumnIndexOrThrow("LH")));
        z.setDyh(c.getString(c.getColumnIndexOrThrow("DYH")));
        z.setLc(c.getString(c.getColumnIndexOrThrow("LC")));
        return z;
    }

    /** Sets the upload flag fsbz (1 uploaded) of a slab-thickness record. */
    public void updateUploadFlag(String id, int flag) {
        ContentValues values = new ContentValues();
        values.put("fsbz", flag);
        DatabaseHelper.getInstance().getWritableDatabase().update("lby_zenlevia", values, "id=?", new String[] {id});
    }

    public static void debug(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    public static void error(String tag, String message) {
        android.util.Log.e(tag, message);
    }

    /**
     * The component's results from its points, writing nothing (GB 50204-2015 E.0.4: a beam's
     * cover may lie 10 mm above and 7 mm below the design cover, a slab's 8 above and 5 below:
     * getMax(), getMin()). A point of the 规程 modes (smlx 5 and up) measures as the mean of its
     * readings. Each point gets its deviation pc and pass flag, X and Y their pass counts and
     * rates in %, zhgl both together, pjhd the mean X cover.
     */
    public static void update(GjyZenleviaObject gjy) {
        int[] x = evaluate(gjy, gjy.getXcequs(), gjy.getXsjhd());
        int[] y = evaluate(gjy, gjy.getYcequs(), gjy.getYsjhd());
        gjy.setXhgs(x[1]);
        gjy.setXhgl(x[0] == 0 ? 0 : round(x[1] * 100.0 / x[0], 1));
        gjy.setYhgs(y[1]);
        gjy.setYhgl(y[0] == 0 ? 0 : round(y[1] * 100.0 / y[0], 1));
        gjy.setZhgl(x[0] + y[0] == 0 ? 0 : round((x[1] + y[1]) * 100.0 / (x[0] + y[0]), 1));
        gjy.setPjhd(x[0] == 0 ? 0 : (int) round((double) x[2] / x[0], 0));
    }

    /** Point count, passed points and the sum of their covers. */
    private static int[] evaluate(GjyZenleviaObject gjy, List<GjyCeDianObject> points, int sjhd) {
        int[] result = new int[3];
        if (points == null) {
            return result;
        }
        for (GjyCeDianObject point : points) {
            if (gjy.getSmlx() >= GjyZenleviaObject.JCFS_GC6 && point.getValue() != null) {
                Integer mean = average(Arrays.stream(point.getValue()).filter(v -> v != 0).boxed().toArray(Integer[]::new));
                if (mean != null) {
                    point.setHd(mean);
                }
            }
            point.setPc(point.getHd() - sjhd);
            point.setHg(point.getPc() >= gjy.getMin() && point.getPc() <= gjy.getMax());
            result[0]++;
            result[1] += point.isHg() ? 1 : 0;
            result[2] += point.getHd();
        }
        return result;
    }
}
