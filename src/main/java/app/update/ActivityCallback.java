/*
 * Dispatches results to the object it wraps, choosing the handling by type. Type 1 updates a badge
 * on a MainActivity, type 2 hands the result to WarnListActivity.handleResult, and any other type
 * goes to WdViewActivity.handleResult. The update error callback c posts message 1003 with the
 * error code to an XUpdateController's handler. Item clicks do nothing.
 */
package app.update;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import app.adapter.ItemHolder;
import app.cky.wxcw.ResultCallback;

import com.dorbeza.lrapp.common.object.ApiResult;
import com.dorbeza.lrapp.wxcw.activity.MainActivity;
import com.dorbeza.lrapp.wxcw.activity.WarnListActivity;
import com.dorbeza.lrapp.wxcw.activity.WdViewActivity;
import com.xuexiang.xupdate.entity.UpdateError;

public final class ActivityCallback implements ResultCallback, l6.f_2, ItemHolder.ItemClickListener {

  public final int type;
  public final Object target;

  public ActivityCallback(final Object target, final int type) {
    this.type = type;
    this.target = target;
  }

  @Override
  public void onResult(final ApiResult result) {
    switch (type) {
      case 1: {
        MainActivity activity = ((MainActivity) target);
        o8.c_2 badgeView;

        // A failed result never creates a badge; an existing one falls through to i(0) below.
        if (!result.isSuccessful()) {
          o8.a_2 badge = activity.badge;
          if (badge == null) {
            return;
          }
          badgeView = (o8.c_2) badge;
        } else {
          Integer value = (Integer) result.getData();
          if (value != 0) {
            // The badge is created lazily on the first nonzero count and anchored to the first
            // child of the fourth grid cell (index 3).
            if (activity.badge == null) {
              View anchor = ((RelativeLayout) ((GridView) activity.binding.gridView).getChildAt(3)).getChildAt(0);
              o8.c_2 newBadge = new o8.c_2(activity);
              newBadge.c = h7.a_2.a(newBadge.getContext(), 30.0F);
              newBadge.f();
              newBadge.invalidate();
              newBadge.b(anchor);
              activity.badge = newBadge;
            }
            int count = value;
            ((o8.c_2) activity.badge).i(count);
            return;
          }
          o8.a_2 badge = activity.badge;
          if (badge == null) {
            return;
          }
          badgeView = (o8.c_2) badge;
          // A zero count with B set calls e and then a(r) instead of i(0).
          if (badgeView.B != null) {
            badgeView.e();
            badgeView.a(badgeView.r);
            return;
          }
        }

        badgeView.i(0);
        break;
      }
      case 2: {
        WarnListActivity.handleResult((WarnListActivity) target, result);
        break;
      }
      default: {
        WdViewActivity.handleResult((WdViewActivity) target, result);
        break;
      }
    }
  }

  @Override
  public void c(final UpdateError error) {
    ((XUpdateController) target).handler.obtainMessage(1003, error.getCode(), 0).sendToTarget();
  }

  @Override
  public void onItemClick(View view, int position) {
    // item clicks are ignored
  }
}
