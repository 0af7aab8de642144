package listener;

import refresh.ItemHolder;

/**
 * What a list does when the user pulls for more rows.
 */
public interface LayoutAction {
    void postDelayedLayout(ItemHolder holder);
}
