/*
 * Gives a RecyclerView a vertical XUI linear layout, dividers between rows and the default item
 * animations in one call.
 */
package app.lby.util;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.xuexiang.xui.adapter.recyclerview.XLinearLayoutManager;

import androidx.recyclerview.widget.DividerItemDecoration;

public final class RecyclerViewUtils {

    public static void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new XLinearLayoutManager(recyclerView.getContext()));
        // Orientation 1 is DividerItemDecoration.VERTICAL, drawing a line between stacked rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), 1));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }
}
