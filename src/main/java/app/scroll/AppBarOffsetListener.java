/*
 * Keeps a scroll state informed of whether the app bar is fully expanded or fully collapsed,
 * recomputing both flags on every offset change.
 */
package app.scroll;

import com.google.android.material.appbar.AppBarLayout;

import app.scroll.api.ScrollStateSink;
import app.scroll.impl.ScrollState;

/**
 * AppBar偏移监听，记录AppBar是否完全展开或完全折叠
 */
public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener
{
    public final ScrollStateSink state;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset)
    {
        boolean reachedTop = offset >= 0;

        // With a total scroll range of 200, offset 0 sets reachedTop and offset -200 sets
        // reachedBottom.
        boolean reachedBottom = appBarLayout.getTotalScrollRange() + offset <= 0;

        // The sink must be a ScrollState, or this cast throws ClassCastException.
        ScrollState scrollState = (ScrollState) state;

        scrollState.reachedTop = reachedTop;

        scrollState.reachedBottom = reachedBottom;
    }

    public AppBarOffsetListener(ScrollStateSink state)
    {
        this.state = state;
    }
}
