package app.format;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.privitor.handler.FinishLoadMoreRunnable;

import com.velrevia.control.HiCamera;
import com.xuexiang.xui.widget.picker.wheelview.WheelView;

import listener.LayoutAction;

import refresh.ItemHolder;

public final class WarnListLayoutAction implements LayoutAction {
    public static final WarnListLayoutAction INSTANCE = new WarnListLayoutAction();

    @Override
    public void postDelayedLayout(ItemHolder holder) {
        // Finishing is deferred 300 ms and runs on the layout's UI thread.
        holder.getLayout().postDelayed(new FinishLoadMoreRunnable(holder), 300L);
    }

    public static int scaleDivideMul(int value, int i, int x, int d) {
        // Multiplying before dividing keeps precision: (7, 1, 5, 4) gives 30 / 4 = 7, while
        // dividing first would give 5. d = 0 throws ArithmeticException, and the product can
        // overflow.
        return (value - i) * x / d;
    }

    public static String appendViewText(RecyclerView recyclerView, StringBuilder sb) {
        sb.append(recyclerView);
        return sb.toString();
    }

    public static String concatInt(String left, int right) {
        return left + right;
    }

    public static void startActivityOf(Activity activity, Class<?> activityClass) {
        // The explicit intent needs activityClass declared in the manifest, or
        // ActivityNotFoundException is thrown.
        activity.startActivity(new Intent(activity, activityClass));
    }

    public static void setLabelFromResource(View view, int resId, WheelView wheelView) {
        wheelView.setLabel(view.getContext().getString(resId));
    }

    public static void appendSessionHandle(HiCamera star, StringBuilder sb, String suffix) {
        sb.append(star.mSessionHandle);
        sb.append(suffix);
    }

    public static void logThrowable(String prefix, Throwable throwable, String tag) {
        // Only the throwable's text is logged, with no stack trace.
        Log.e(tag, prefix + throwable);
    }
}
