package app.format;

import com.velrevia.base.HiLog;
import com.velrevia.control.HiCamera;
import com.dorbeza.lrapp.common.object.ApiResult;

import listener.LayoutAction;

import refresh.ItemHolder;

import reporting.Reporter;

import app.privitor.handler.FinishLoadMoreRunnable;

/**
 * Holds no state, so the single INSTANCE can be shared by all holders.
 */
public final class YqListLayoutAction implements LayoutAction {
    public static final YqListLayoutAction INSTANCE = new YqListLayoutAction();

    @Override
    public void postDelayedLayout(ItemHolder holder) {
        // The task runs on the layout's UI thread after 300 ms, not immediately.
        holder.getLayout().postDelayed(new FinishLoadMoreRunnable(holder), 300L);
    }

    public static int scaleDivide(int value, int i, int x, int d) {
        // Integer division truncates before d is added: (17, 2, 4, 1) gives 15 / 4 = 3, then 4. x
        // = 0 throws ArithmeticException.
        return (value - i) / x + d;
    }

    public static String concatObject(String left, Object right) {
        // A null right side becomes the text "null".
        return left + right;
    }

    public static String concatTwo(String left, String right) {
        return left + right;
    }

    public static String appendThree(StringBuilder sb, String part1, String part2, String part3) {
        sb.append(part1);
        sb.append(part2);
        sb.append(part3);
        return sb.toString();
    }

    public static StringBuilder buildPair(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder delegateAndCreate(Reporter reporter, int code, String arg1, String arg2, String arg3) {
        reporter.report(code, arg1, arg2, arg3);
        // The returned builder is empty and unrelated to the report.
        return new StringBuilder();
    }

    public static void logCamera(HiCamera star, StringBuilder sb, int x, int y) {
        sb.append(star.getUid());
        HiLog.e(sb.toString(), x, y);
    }

    public static void setResultError(Exception e, ApiResult result, boolean success) {
        // getMessage may be null, and that null is passed on as the message.
        result.setMsg(e.getMessage());
        result.setSuccessful(success);
    }

    public static int scaleOffsetInt(int value, int i, int x, int d) {
        // Example: (5, 2, 3, 1) gives (5 - 2) * 3 + 1 = 10. Large products wrap around silently.
        return (value - i) * x + d;
    }

    public static String bitmapConfigName(int value) {
        // Values outside 1..3 throw NullPointerException, unlike preferredConfigName.
        switch (value) {
            case 1:  return "ALWAYS_ARGB_8888";
            case 2:  return "PREFER_ARGB_8888";
            case 3:  return "PREFER_RGB_565";
            default: throw null;
        }
    }

    public static String alignmentName(int value) {
        // Unknown values return the four-letter text "null", not a null reference.
        switch (value) {
            case 1:  return "UNKNOWN";
            case 2:  return "HORIZONTAL_DIMENSION";
            case 3:  return "VERTICAL_DIMENSION";
            case 4:  return "LEFT";
            case 5:  return "RIGHT";
            case 6:  return "TOP";
            case 7:  return "BOTTOM";
            case 8:  return "BASELINE";
            default: return "null";
        }
    }

    public static String preferredConfigName(int value) {
        // Same names as bitmapConfigName, but unknown values return the text "null" instead of
        // throwing.
        switch (value) {
            case 1:  return "ALWAYS_ARGB_8888";
            case 2:  return "PREFER_ARGB_8888";
            case 3:  return "PREFER_RGB_565";
            default: return "null";
        }
    }
}
