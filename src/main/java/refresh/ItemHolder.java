package refresh;

import android.view.View;

/**
 * A pull-to-refresh list container, as the load-more actions see it.
 */
public interface ItemHolder extends r6.i_2 {
    View getLayout();
}
