package o8;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Replacement for the badge library's badge view (not served): a red round count pinned to the
 * top right of the view it is bound to; hidden at 0.
 */
public class c_2 extends TextView implements a_2 {

    /** Size of the badge in pixels. */
    public int c;
    /** A running hide animation, if any (none in this replacement). */
    public Object B;
    /** Animate when hiding. */
    public boolean r;

    public c_2(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
    }

    /** Applies the look: a red circle of size c. */
    public void f() {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.RED);
        setBackground(circle);
        setMinWidth(c);
        setMinHeight(c);
    }

    /** Binds the badge to a view inside a RelativeLayout. */
    public void b(View target) {
        if (target.getId() == View.NO_ID) {
            target.setId(View.generateViewId());
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_TOP, target.getId());
        params.addRule(RelativeLayout.ALIGN_RIGHT, target.getId());
        ((ViewGroup) target.getParent()).addView(this, params);
    }

    /** Shows the count; 0 hides the badge. */
    public void i(int count) {
        setText(count > 99 ? "99+" : String.valueOf(count));
        setVisibility(count > 0 ? VISIBLE : GONE);
    }

    /** Stops a running animation. */
    public void e() {
        B = null;
    }

    /** Hides the badge. */
    public void a(boolean animate) {
        setVisibility(GONE);
    }
}
