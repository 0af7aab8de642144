package app.format;

import android.util.Log;

import androidx.fragment.app.Fragment;

import com.contrarywind.view.WheelView;
import com.velrevia.base.HiLog;

import enums.ArrayHelper;

import parser.DateLexer;

import picker.RangeAdapter;

public final class CycleHelper {

    /** Even codes map to the preceding table entry, or 1 when that one is even too. */
    public static int resolveCode(int x) {
        if (isEvenUpTo12(x)) {
            int[] t = getTable();
            if (x == 0) {
                throw null;
            }
            // x - 2 is the zero-based slot of the preceding value: x = 4 reads t[2], and x = 12
            // reads t[10].
            int code = t[x - 1 - 1];
            // The table entry must also lie in 1..12, or this check throws.
            if (!isEvenUpTo12(code)) {
                return code;
            }
            return 1;
        }
        return x;
    }

    /**
     * True for even 2..12 and false for odd 1..11. Any other value, including 0 and negatives,
     * throws NullPointerException.
     */
    public static boolean isEvenUpTo12(int day) {
        switch (day) {
            case 1:  return false;
            case 2:  return true;
            case 3:  return false;
            case 4:  return true;
            case 5:  return false;
            case 6:  return true;
            case 7:  return false;
            case 8:  return true;
            case 9:  return false;
            case 10: return true;
            case 11: return false;
            case 12: return true;
            default: throw null;
        }
    }

    /**
     * Zero for either argument throws. True when i < k. When i >= k it is true only if i == k and
     * i is odd or 10. Examples: (2,9) true, (3,3) true, (10,10) true, (4,4) false, (5,3) false.
     */
    public static boolean isValidPair(int i, int k) {
        if (i == 0) {
            throw null;
        }
        int iIndex = i - 1;
        if (k == 0) {
            throw null;
        }
        int kIndex = k - 1;
        if (iIndex >= kIndex) {
            if (!isEvenUpTo12(i) || 10 == i) {
                if (i == 0) {
                    throw null;
                }
                if (k == 0) {
                    throw null;
                }
                if (iIndex == kIndex) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public static char charFromSum(int idx, int shift, int mask, DateLexer source) {
        // The three ints are summed before indexing. Example: 2 + 3 + 4 reads index 9.
        return source.charAt(idx + shift + mask);
    }

    public static String concatFour(String v1, String v2, String v3, String v4) {
        return v1 + v2 + v3 + v4;
    }

    public static String appendTwo(StringBuilder sb, String v1, String v2) {
        sb.append(v1);
        sb.append(v2);
        return sb.toString();
    }

    public static StringBuilder buildMixed(String v1, int v2, String v3, int v4, String v5) {
        return new StringBuilder().append(v1).append(v2).append(v3).append(v4).append(v5);
    }

    public static StringBuilder buildThree(String v1, String v2, String v3) {
        return new StringBuilder().append(v1).append(v2).append(v3);
    }

    public static void setAdapterRange(int start, int end, WheelView view) {
        view.setAdapter(new RangeAdapter(start, end));
    }

    public static void logInts(StringBuilder sb, int v, int x, int y) {
        sb.append(v);
        HiLog.e(sb.toString(), x, y);
    }

    public static void logFragment(StringBuilder sb, Fragment f, String tag) {
        sb.append(f);
        Log.d(tag, sb.toString());
    }

    public static void logStrings(StringBuilder sb, String str, int x, int y) {
        sb.append(str);
        HiLog.e(sb.toString(), x, y);
    }

    /**
     * Fetched on every resolveCode call. It needs at least 11 entries because the index reaches
     * 10.
     */
    public static int[] getTable() {
        return ArrayHelper.newIntArray(12);
    }


}
