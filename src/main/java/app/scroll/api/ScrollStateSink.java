package app.scroll.api;

/**
 * Where a scrolling content's state (top or bottom reached) is kept.
 */
public interface ScrollStateSink {
}
