package app.scroll.impl;

import app.scroll.api.ScrollStateSink;

/**
 * Whether the content is scrolled to its top and to its bottom.
 */
public class ScrollState implements ScrollStateSink {

    public boolean reachedTop;
    public boolean reachedBottom;
}
