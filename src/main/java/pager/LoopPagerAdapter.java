/*
 * Implements PagerAdapter for subclasses that only supply getView. Each page view is added to the
 * container when it is created and removed when it is destroyed, and the view itself serves as the
 * key object. Returning POSITION_NONE for every object makes the pager drop and rebuild all pages
 * on each notifyDataSetChanged.
 */
package pager;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Pages made by getView; the pager that shows them listens through viewPagerObserver, others
 * through observable.
 */
public abstract class LoopPagerAdapter extends PagerAdapter {

    public DataSetObserver viewPagerObserver;
    public final DataSetObservable observable = new DataSetObservable();

    public abstract View getView(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
