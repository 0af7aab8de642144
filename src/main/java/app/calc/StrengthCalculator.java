package app.calc;

import com.dorbeza.lrapp.hty.object.BaseZenleviaObject;
import com.dorbeza.lrapp.hty.object.CeiquObject;
import com.dorbeza.lrapp.hty.object.QuxianObject;
import com.dorbeza.lrapp.hty.object.ZenleviaObject;

import java.util.Locale;

import app.config.HtyConfigManager;
import app.format.DataManager;
import app.hty.dao.ZenleviaDao;

/**
 * Concrete strength by the rebound method (JGJ/T 23-2011): the area's mean rebound, its corrections
 * for the hammer angle (Appendix C) and the cast face (Appendix D), the carbonation depth, the
 * conversion by the curve's formula or the conversion table (Appendix A), and the component's
 * estimated strength (chapter 7).
 */
public class StrengthCalculator {

    /** Angle index of horizontal readings (no angle correction). */
    public static final int HORIZONTAL = 4;
    /** Face index of side readings (no face correction). */
    public static final int SIDE = 1;

    public static boolean isHt450Device(String deviceName) {
        return deviceName != null && deviceName.startsWith("HT450");
    }

    public static boolean isHt550Device(String deviceName) {
        return deviceName != null && deviceName.startsWith("HT550");
    }

    /** Regional curves that drop 1 reading each side; none is known to the app. */
    public static boolean usesTrimOne(String code) {
        return false;
    }

    /** Regional curves that drop no reading; none is known to the app. */
    public static boolean usesNoTrim(String code) {
        return false;
    }

    /** Further regional curves that drop 1 reading each side (besides Yunnan's); none is known. */
    public static boolean usesTrimOneRegional(String code) {
        return false;
    }

    /** Curves that take a fourth carbonation depth per area; none is known to the app. */
    public static boolean hasFourthCarbonationDepth(String code) {
        return false;
    }

    public static void sort(Integer[] values) {
        DataManager.sortIntegers(values);
    }

    /** Mean of the readings less `trim` highest and lowest, to 0.1 (4.1.3). */
    public static Double averageRebound(Integer[] values, int trim) {
        return DataManager.trimmedAverage(values, trim);
    }

    public static double round(double value, int scale) {
        return DataManager.round(value, scale);
    }

    public static Double roundValue(Double value, int scale) {
        return value == null ? null : DataManager.round(value, scale);
    }

    public static String format(double value, int scale) {
        return String.format(Locale.CHINA, "%." + scale + "f", value);
    }

    /**
     * The area's carbonation depth as the conversion uses it (4.3): 0.4 mm or less counts as none,
     * otherwise to the nearest 0.5 mm, and at most 6 mm (or the curve's own limits).
     */
    public static double roundCarbonationDepth(QuxianObject quxian, double depth) {
        double rounded = depth <= 0.4 ? 0 : CeiquObject.tanhuazhiFormat(depth);
        double max = quxian != null && quxian.getDmUP() > 0 ? quxian.getDmUP() : 6;
        double min = quxian != null ? quxian.getDmDown() : 0;
        return Math.max(min, Math.min(max, rounded));
    }

    private static boolean is550(QuxianObject quxian) {
        return quxian.getCode() != null && quxian.getCode().startsWith("550");
    }

    private static int tableRm(double rm) {
        return (int) Math.max(20, Math.min(50, Math.round(rm)));
    }

    /**
     * The area's strength in MPa to 0.1, or null without readings. Stores the angle and face
     * corrections on the area.
     */
    public static Double calcStrength(ZenleviaObject zenlevia, CeiquObject ceiqu, QuxianObject quxian) {
        Double mean = ceiqu.getPingjunzhi();
        if (mean == null) {
            return null;
        }
        ZenleviaDao dao = ZenleviaDao.getInstance();
        double rm = mean;
        ceiqu.setJiaoduxiuzhengzhi(null);
        ceiqu.setMianxiuzhengzhi(null);
        if (zenlevia.getCeishijiaodu() != HORIZONTAL) {
            double delta = is550(quxian) ? dao.queryAngle550(tableRm(rm), zenlevia.getCeishijiaodu())
                    : dao.queryAngle(quxian.getCode(), tableRm(rm), zenlevia.getCeishijiaodu());
            rm = round(rm + delta, 1);
            ceiqu.setJiaoduxiuzhengzhi(delta);
            ceiqu.setJiaoduxiuzhenghou(rm);
        }
        if (zenlevia.getCeimianzhuangtai1() != SIDE) {
            double delta = is550(quxian) ? dao.queryFace550(tableRm(rm), zenlevia.getCeimianzhuangtai1())
                    : dao.queryFace(quxian.getCode(), tableRm(rm), zenlevia.getCeimianzhuangtai1());
            rm = round(rm + delta, 1);
            ceiqu.setMianxiuzhengzhi(delta);
            ceiqu.setMianxiuzhenghou(rm);
        }
        Double depth = ceiqu.getPingjuntanhuashendu2() != null ? ceiqu.getPingjuntanhuashendu2() : ceiqu.getPingjuntanhuashendu1();
        double dm = roundCarbonationDepth(quxian, depth == null ? 0 : depth);
        if (HtyConfigManager.getInstance().getConfig().getHtzgsf() || rm < 20 || rm > 60) {
            return round(quxian.getA() * Math.pow(rm, quxian.getB()) * Math.pow(10, quxian.getC() * dm), 1);
        }
        // Conversion table: Rm by 0.2, dm by 0.5; an Rm between two columns is interpolated.
        double lower = Math.floor(rm * 5) / 5;
        double upper = round(lower + 0.2, 1);
        lower = round(lower, 1);
        double fLower = dao.queryFcu(lower, dm);
        double fUpper = upper > 60 ? fLower : dao.queryFcu(upper, dm);
        if (fLower == 0 || fUpper == 0) {
            return fLower == 0 ? 0.0 : fLower;
        }
        return round(fLower + (fUpper - fLower) * (rm - lower) / 0.2, 1);
    }

    /** "/" without a value, "<10.0" or ">60.0" outside the curve's range, else the value to 0.1. */
    public static String describeStrength(QuxianObject quxian, CeiquObject ceiqu, Double strength) {
        if (strength == null) {
            return "/";
        }
        if (quxian.getFcuDown() != null && strength < quxian.getFcuDown()) {
            return "<" + format(quxian.getFcuDown(), 1);
        }
        if (quxian.getFcuUP() != null && strength > quxian.getFcuUP()) {
            return ">" + format(quxian.getFcuUP(), 1);
        }
        return format(strength, 1);
    }

    /**
     * The component's estimated strength (7.0.2-7.0.3): with any area below fcuDown, below fcuDown;
     * with fewer than 10 areas, the least area; otherwise mean − 1.645 × standard deviation. Sets the
     * least, mean, standard deviation and estimate on the record and gives the conclusion text.
     */
    public static String buildConclusion(BaseZenleviaObject zenlevia, Double[] raw, Double[] strengths, Double fcuDown, double upper) {
        int n = 0;
        double sum = 0;
        double squares = 0;
        double min = Double.MAX_VALUE;
        for (Double f : strengths) {
            if (f != null) {
                n++;
                sum += f;
                squares += f * f;
                min = Math.min(min, f);
            }
        }
        if (n == 0) {
            zenlevia.setZuixiaozhi("/");
            zenlevia.setPingjunzhi("/");
            zenlevia.setBiaozhuncha("/");
            zenlevia.setTuidingzhi("/");
            return "无法推定";
        }
        double mean = round(sum / n, 1);
        double sd = n > 1 ? round(Math.sqrt(Math.max(0, (squares - n * (sum / n) * (sum / n)) / (n - 1))), 2) : 0;
        boolean belowRange = fcuDown != null && min < fcuDown;
        zenlevia.setZuixiaozhi(belowRange ? "<" + format(fcuDown, 1) : min > upper ? ">" + format(upper, 1) : format(min, 1));
        zenlevia.setPingjunzhi(belowRange ? "/" : format(mean, 1));
        zenlevia.setBiaozhuncha(belowRange || n < 2 ? "/" : format(sd, 2));
        String estimate;
        String basis = "";
        if (belowRange) {
            estimate = "<" + format(fcuDown, 1);
        } else if (n < 10) {
            estimate = zenlevia.getZuixiaozhi();
            basis = ",按最小值推定";
        } else {
            double e = round(mean - 1.645 * sd, 1);
            estimate = e > upper ? ">" + format(upper, 1) : format(e, 1);
        }
        zenlevia.setTuidingzhi(estimate);
        boolean bounded = estimate.startsWith("<") || estimate.startsWith(">");
        return "推定值" + (bounded ? "" : "=") + estimate + "(MPa)" + basis;
    }
}
