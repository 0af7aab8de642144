package app.action;

import app.privitor.handler.DataLoadedRunnable;

import com.umeng.commonsdk.debug.UMLogUtils;

import enums.ArrayHelper;

import listener.LayoutAction;

import refresh.ItemHolder;

import reporting.Reporter;

import tables.Table;

public final class CeWeiListLayoutAction implements LayoutAction {
    public static final CeWeiListLayoutAction INSTANCE = new CeWeiListLayoutAction();

    @Override
    public void postDelayedLayout(ItemHolder holder) {
        // Same 300 ms deferral as the other list actions, on the layout's UI thread.
        holder.getLayout().postDelayed(new DataLoadedRunnable(holder), 300L);
    }

    public static int[] getPairTable() {
        return ArrayHelper.newIntArray(2);
    }

    public static int storeAndGet(Table.Entry entry, String key, Reporter reporter, int code, String secondKey) {
        // The first lookup is reported before the second one is read and returned.
        reporter.reportOne(code, entry.lookup(key));
        return entry.lookup(secondKey);
    }

    public static int appendAndResolve(StringBuilder sb, String key, String secondKey, KeyMap.Index index) {
        // The keys are joined with no separator, so ("ab", "c") and ("a", "bc") resolve alike. Any
        // earlier builder content is part of the lookup text.
        sb.append(key);
        sb.append(secondKey);
        return index.indexOf(sb.toString());
    }

    public static String concatLong(String left, long right) {
        return left + right;
    }

    public static String appendUrl(String url, StringBuilder sb) {
        sb.append(UMLogUtils.makeUrl(url));
        return sb.toString();
    }

    public static String appendNumber(StringBuilder sb, Number number, String suffix) {
        sb.append(number);
        sb.append(suffix);
        return sb.toString();
    }

    public static String modeName(int value) {
        switch (value) {
            case 1:  return "AUTO_DETECT";
            case 2:  return "ZENLEVIA_MC";
            // Values other than 1 and 2 throw NullPointerException.
            default: throw null;
        }
    }
}
