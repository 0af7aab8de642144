package com.dorbeza.lrapp.banner;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

import pager.LoopPagerAdapter;

/**
 * The banner's pager: swiped by the user or moved on by autoScroll. Page changes go to
 * pageChangeListeners; an idle pager reports scroll state -1.
 */
public class BannerView extends ViewPager {

    public interface OnPageChangeListener {
        void onPageSelected(int position);

        void onPageScrolled(int position, float offset);

        void onPageScrollStateChanged(int state);
    }

    /** Hears taps on the banners (the app gives them no action). */
    public interface OnBannerItemClickListener {
    }

    public List<OnPageChangeListener> pageChangeListeners;
    public LoopPagerAdapter adapter;
    public boolean isDragging;
    public final Scroller scroller;
    public float scrollOffset;
    public OnBannerItemClickListener itemClickListener;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                for (OnPageChangeListener listener : listeners()) {
                    listener.onPageScrolled(position, offset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                for (OnPageChangeListener listener : listeners()) {
                    listener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                isDragging = state == SCROLL_STATE_DRAGGING;
                for (OnPageChangeListener listener : listeners()) {
                    listener.onPageScrollStateChanged(state == SCROLL_STATE_IDLE ? -1 : state);
                }
            }
        });
    }

    private List<OnPageChangeListener> listeners() {
        return pageChangeListeners == null ? java.util.Collections.emptyList() : pageChangeListeners;
    }

    public void setBannerOnItemClickListener(OnBannerItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setAdapter(LoopPagerAdapter adapter) {
        this.adapter = adapter;
        adapter.viewPagerObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                adapter.notifyDataSetChanged();
            }
        };
        super.setAdapter(adapter);
    }

    @Override
    public LoopPagerAdapter getAdapter() {
        return adapter;
    }

    /** Ends any scroll still running, so the next page starts from rest. */
    public void prepareAutoScroll() {
        scroller.forceFinished(true);
        try {
            java.lang.reflect.Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            Scroller pagerScroller = (Scroller) field.get(this);
            if (pagerScroller != null) {
                pagerScroller.forceFinished(true);
            }
        } catch (ReflectiveOperationException e) {
            // The pager's own scroller is not reachable; setCurrentItem still starts from the current position.
        }
    }

    /** The next of count pages, after the last the first. */
    public void autoScroll(int count) {
        setCurrentItem((getCurrentItem() + 1) % count, true);
    }
}
