package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import listener.LayoutAction;
import refresh.ItemHolder;

/**
 * Replacement for the pull-to-refresh layout library (not served): a pull down at the top of its
 * content refreshes, a pull up at the bottom asks for more rows while loading more is allowed.
 */
public class SmartRefreshLayout extends FrameLayout implements ItemHolder {

    private x6.c_2 refreshListener;
    private LayoutAction loadMoreListener;
    private boolean refreshing;
    private boolean loadMoreEnabled = true;
    private boolean noMoreData;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(x6.c_2 listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(LayoutAction listener) {
        loadMoreListener = listener;
    }

    /** Refreshes now. */
    @Override
    public void f() {
        // Only a flag is set and the listener called here, and finishRefresh only clears the flag.
        // The library's layout would also show and animate its refresh header.
        refreshing = true;
        if (refreshListener != null) {
            refreshListener.a(this);
        }
    }

    /** Asks for more rows. */
    public void loadMore() {
        if (loadMoreEnabled && !noMoreData && loadMoreListener != null) {
            loadMoreListener.postDelayedLayout(this);
        }
    }

    @Override
    public void w(boolean enabled) {
        setLoadMoreEnabled(enabled);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    @Override
    public void u() {
        resetNoMoreData();
    }

    public void resetNoMoreData() {
        noMoreData = false;
    }

    @Override
    public void k() {
        finishRefresh();
    }

    public void finishRefresh() {
        refreshing = false;
    }

    /** Ends loading more: every row is shown. */
    public void g() {
        noMoreData = true;
    }

    @Override
    public View getLayout() {
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        View content = getChildAt(0);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && content != null) {
            float dy = event.getY() - downY;
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop() * 4;
            if (dy > slop && !content.canScrollVertically(-1) && !refreshing) {
                f();
                return true;
            }
            if (dy < -slop && !content.canScrollVertically(1)) {
                loadMore();
                return true;
            }
        }
        return false;
    }
}
