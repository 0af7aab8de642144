package app.scroll;

import android.view.View;

/**
 * Which views the scroll search stops at: a view that scrolls itself is the one to ask, so its
 * children are not searched.
 */
public class ViewSearchFilter {

    public static boolean isSearchLeaf(View view) {
        return view.canScrollVertically(1) || view.canScrollVertically(-1) || view instanceof android.webkit.WebView;
    }
}
