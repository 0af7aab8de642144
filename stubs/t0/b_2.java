package t0;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The view pager under the short names the looping pager calls, on the served ViewPager: b() adds
 * a page listener (kept in S as well), x() moves to a page.
 */
public class b_2 extends ViewPager {

    /** The listeners added through b(), in order. */
    public List<i_2> S = new ArrayList<>();

    public b_2(Context context) {
        super(context);
    }

    public b_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void b(i_2 listener) {
        S.add(listener);
        addOnPageChangeListener(listener);
    }

    public void setOnPageChangeListener(i_2 listener) {
        super.setOnPageChangeListener(listener);
    }

    public void x(int item, boolean smoothScroll) {
        setCurrentItem(item, smoothScroll);
    }

    public void setAdapter(a_2 adapter) {
        super.setAdapter(adapter);
    }

    @Override
    public a_2 getAdapter() {
        return (a_2) super.getAdapter();
    }

    /** A page listener: h scrolled, z selected, q scroll state changed. */
    public interface i_2 extends OnPageChangeListener {
        void h(int position, float positionOffset, int positionOffsetPixels);

        void z(int position);

        void q(int state);

        @Override
        default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            h(position, positionOffset, positionOffsetPixels);
        }

        @Override
        default void onPageSelected(int position) {
            z(position);
        }

        @Override
        default void onPageScrollStateChanged(int state) {
            q(state);
        }
    }
}
