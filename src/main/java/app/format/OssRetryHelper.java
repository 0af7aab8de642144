package app.format;

import android.view.View;

import com.contrarywind.view.WheelView;
import com.velrevia.base.HiLog;

import org.xmlpull.v1.XmlPullParser;

import parser.DateLexer;

public final class OssRetryHelper {

    public static char charFromSum(int idx, int shift, int mask, DateLexer lexer) {
        // Reads the lexer at the sum of the three values, e.g. 1 + 2 + 3 reads index 6.
        return lexer.charAt(idx + shift + mask);
    }

    public static String concatWithInt(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }

    public static String concatWithInts(String prefix, int first, String middle, int last) {
        // The ints go in as decimal text, e.g. ("a", 1, "-", 2) gives "a1-2".
        return prefix + first + middle + last;
    }

    public static String appendPosition(XmlPullParser parser, StringBuilder sb, String suffix) {
        sb.append(parser.getPositionDescription());
        sb.append(suffix);
        return sb.toString();
    }

    public static StringBuilder newBuilder(String initial) {
        return new StringBuilder().append(initial);
    }

    public static StringBuilder appendAndLog(StringBuilder sb, String part, int x, int y, String prefix) {
        // The passed builder keeps the logged text. The caller continues with the fresh builder
        // returned here, which holds only prefix.
        sb.append(part);
        HiLog.e(sb.toString(), x, y);
        return new StringBuilder().append(prefix);
    }

    public static void setLabelFromRes(View view, int resId, WheelView wheelView) {
        // resId must name a string resource, or getString throws Resources.NotFoundException.
        wheelView.setLabel(view.getContext().getString(resId));
    }

    public static String retryTypeName(int value) {
        // Values outside 1..3 throw NullPointerException.
        switch (value) {
            case 1:  return "OSSRetryTypeShouldNotRetry";
            case 2:  return "OSSRetryTypeShouldRetry";
            case 3:  return "OSSRetryTypeShouldFixedTimeSkewedAndRetry";
            default: throw null;
        }
    }
}
