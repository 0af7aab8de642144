package app.format;

import android.util.Log;

import androidx.fragment.app.Fragment;

import com.velrevia.control.HiCamera;
import com.xuexiang.xui.widget.picker.wheelview.WheelView;

import wheel.NumericAdapter;

/**
 * Static helpers that each fold one repeated concatenation, log or wheel setup into a single call.
 */
public final class TextFormatHelper {

    /** (value - from) * factor + offset */
    public static float scaleOffset(float value, float from, float factor, float offset) {
        // Example: value 5, from 2, factor 3, offset 1 gives (5 - 2) * 3 + 1 = 10.
        return (value - from) * factor + offset;
    }

    /** prefix + fragment + suffix */
    public static String concatWithFragment(String prefix, Fragment fragment, String suffix) {
        // The fragment goes in through string conversion, so a null fragment yields the text
        // "null".
        return prefix + fragment + suffix;
    }

    /** a + b + c */
    public static String concatThree(String first, String second, String third) {
        return first + second + third;
    }

    /** sb.append(value); sb.append(suffix) 的等价收口 */
    public static String appendIntAndString(StringBuilder sb, int value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        // Returns the whole builder, including anything it held before this call.
        return sb.toString();
    }

    /** new StringBuilder().append(prefix).append(value).append(suffix) 的等价收口 */
    public static StringBuilder buildIntString(String prefix, int value, String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    /** wheelView.setAdapter(new NumericAdapter(start, end)) 的等价收口 */
    public static void setAdapterWithRange(int start, int end, WheelView wheelView) {
        wheelView.setAdapter(new NumericAdapter(start, end));
    }

    /** sb.append(camera.getUid()); sb.append(suffix) 的等价收口 */
    public static void appendUid(HiCamera camera, StringBuilder sb, String suffix) {
        sb.append(camera.getUid());
        sb.append(suffix);
    }

    /** Log.e(tag, prefix + e) 的等价收口 */
    public static void logError(String prefix, Exception e, String tag) {
        // The exception is only concatenated, so the log gets its text but no stack trace.
        Log.e(tag, prefix + e);
    }

    /** StringBuilder 多段 append 收口（保持追加顺序） */
    public static void appendAll(StringBuilder sb, int a, String b, int c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
    }
}
