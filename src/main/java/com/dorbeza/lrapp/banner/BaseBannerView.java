/*
 * Hosts a looping banner carousel: subclasses supply the layout and each page's view, and this
 * class holds the banner list, the pager adapter, the indicator and a Handler timer that advances
 * the pager every 10 seconds. BannerPagerAdapter reads the same banners list that setBanners
 * refills, so the list object must already exist and bannerView and indicator must be bound before
 * setBanners or run is called. setBanners also stores the list as JSON in the cache directory
 * under cacheKey, deletes that file when the list is empty, and restarts the timer only when more
 * than one banner is present. The timer starts on attach and stops on detach.
 */
package com.dorbeza.lrapp.banner;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorbeza.lrapp.common.object.Banner;

import java.io.File;
import java.util.List;

import pager.LoopPagerAdapter;
import app.shape.QuxianRepository;
import com.bumptech.glide.RequestManager;

/**
 * 轮播图公共控制View
 */
public abstract class BaseBannerView extends RelativeLayout implements BannerView.OnPageChangeListener,
Runnable, BannerView.OnBannerItemClickListener{

    public CircleBannerIndicator indicator;
    public BannerPagerAdapter adapter;
    public RequestManager imageLoader;
    public List<Banner> banners;
    public BannerView bannerView;
    public Handler handler;
    /**
     * Last page position reported by onPageSelected; run bumps it on each tick and onPageScrolled
     * compares against it.
     */
    public int currentPage;
    public String cacheKey;
    /**
     * Set by scroll-state and scroll-position callbacks and cleared on page selection; while set,
     * run skips advancing the page.
     */
    public boolean isScrolling;

    public BaseBannerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public BaseBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract int getLayoutId();

    public abstract View createItemView(int position);

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (handler == null) {
            handler = new Handler();
        }
        // Removing before posting keeps a repeated attach from starting a second timer chain.
        handler.removeCallbacks(this);
        handler.postDelayed(this, 10 * 1000L);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler == null) {
            return;
        }
        // Cancels the pending tick; a later attach creates a new Handler and restarts the chain.
        handler.removeCallbacks(this);
        handler = null;
    }

    @Override
    public void onPageSelected(int position) {
        isScrolling = false;
        currentPage = position;
    }

    @Override
    public void run() {
        // Rescheduled before the checks below, so a tick skipped because of scrolling still leaves
        // the next one queued.
        handler.postDelayed(this, 10 * 1000L);
        if (isScrolling) {
            return;
        }
        // The page counter moves ahead here; onPageSelected later overwrites it with the position
        // the pager actually reaches.
        currentPage++;
        // 用户未拖动且多于一页时自动滚动到下一页
        if (!bannerView.isDragging) {
            LoopPagerAdapter pagerAdapter = bannerView.adapter;
            // Needs more than one page and a finished scroller, so a tick never starts a scroll
            // while a previous animation is still running.
            if (pagerAdapter != null && pagerAdapter.getCount() > 1 && bannerView.scroller.isFinished()) {
                bannerView.scrollOffset = -1311.0F;
                bannerView.prepareAutoScroll();
                bannerView.autoScroll(bannerView.adapter.getCount());
            }
        }
    }

    public void setmImageLoader(RequestManager imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setBanners(List<Banner> banners) {
        // A null list changes nothing, not even the timer; an empty list clears both the cache and
        // the shown banners.
        if (banners == null) {
            return;
        }
        if (getContext() != null) {
            // Same path that MainHeaderView reads at startup, e.g. cacheKey "k" gives cacheDir +
            // "/k.json".
            String filename = getContext().getCacheDir() + "/" + cacheKey + ".json";
            File cacheFile = new File(filename);
            if (banners.size() == 0) {
                if (cacheFile.exists()) {
                    cacheFile.delete();
                }
            } else {
                try {
                    // Writes only if the file exists or could be created; a write failure is
                    // printed and the in-memory update below still runs.
                    if (cacheFile.exists() || cacheFile.createNewFile()) {
                        QuxianRepository.writeListToFile(cacheFile, banners);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (handler == null) {
            handler = new Handler();
        }
        // The timer is paused while the data is swapped and posted again at the end only for more
        // than one banner, so 0 or 1 banner means no auto-scroll.
        handler.removeCallbacks(this);

        // Refilled in place rather than reassigned, because BannerPagerAdapter.getCount reads this
        // same list.
        this.banners.clear();
        this.banners.addAll(banners);
        // 通知数据已改变
        LoopPagerAdapter pagerAdapter = bannerView.getAdapter();
        // Tells the attached pager observer under the adapter's lock, then notifies all other
        // registered observers.
        synchronized (pagerAdapter) {
            DataSetObserver observer = pagerAdapter.viewPagerObserver;
            if (observer != null) {
                observer.onChanged();
            }
        }
        pagerAdapter.observable.notifyChanged();
        // The indicator is redrawn and laid out again because the page count may have changed.
        indicator.invalidate();
        indicator.requestLayout();
        if (this.banners.size() > 1) {
            handler.postDelayed(this, 10 * 1000L);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        isScrolling = state != -1;
    }

    @Override
    public void onPageScrolled(int pos, float arg1) {
        // Any scroll report for a position other than the current page counts as scrolling.
        isScrolling = currentPage != pos;
    }

    public class BannerPagerAdapter extends LoopPagerAdapter {

        /**
         * Delegates each page's view to the subclass, and its count is the live size of the shared
         * banners list.
         */
        @Override
        public View getView(int position) {
            return createItemView(position);
        }

        @Override
        public int getCount() {
            return banners.size();
        }
    }
}
