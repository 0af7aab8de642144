/*
 * Lets a dialog see touches that land outside its content view. onTouch offsets the content's
 * bounds by the rectangle origin captured at construction and leaves touches inside to normal
 * dispatch. For any other touch it hands the dialog a copy, with ACTION_UP rewritten as
 * ACTION_OUTSIDE.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Forwards touches outside the dialog content to the dialog.
 */
public class DialogTouchOutsideListener implements View.OnTouchListener {
  public final Dialog dialog;
  public final int left, top;
  public final int touchSlop;

  public DialogTouchOutsideListener(final Dialog dialog, Rect rect) {
    this.dialog = dialog;
    this.left = rect.left;
    this.top = rect.top;
    touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
  }

  @Override
  public boolean onTouch(final View v, final MotionEvent event) {
    final View content = v.findViewById(android.R.id.content);
    int x = left + content.getLeft();
    int y = top + content.getTop();
    RectF rect = new RectF(x, y, x + content.getWidth(), y + content.getHeight());
    if (rect.contains(event.getX(), event.getY())) {
      return false;
    }

    final MotionEvent newEvent = MotionEvent.obtain(event);
    if (event.getAction() == MotionEvent.ACTION_UP) {
      newEvent.setAction(MotionEvent.ACTION_OUTSIDE);
    }
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
      newEvent.setAction(MotionEvent.ACTION_DOWN);
      // Before Android P every outside copy becomes ACTION_DOWN, placed one pixel past the touch
      // slop above and to the left of the window origin.
      newEvent.setLocation(-touchSlop - 1, -touchSlop - 1);
    }

    v.performClick();

    return dialog.onTouchEvent(newEvent);
  }
}
