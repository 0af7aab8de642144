/*
 * List adapter whose rows use the simple-item layout. d looks up a row's views into a
 * TextItemViewHolder and centres its content, and b writes a TextItem's text into the title and
 * hides the icon.
 */
package app.list.item;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.langrui.pms.R;

import java.util.List;

public class SimpleItemAdapter extends d7.a_2 {


    public static final int ITEM_TYPE = 0;

    public SimpleItemAdapter(Context context) {
        super(context);
    }

    public SimpleItemAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public int c() {
        return R.layout.xui_adapter_listview_simple_item;
    }

    @Override
    public Object d(View view) {
        TextItemViewHolder holder = new TextItemViewHolder();
        holder.contentLayout = view.findViewById(R.id.ll_content);
        holder.titleView = view.findViewById(R.id.tv_title);
        holder.iconView = view.findViewById(R.id.iv_icon);

        // Gravity is set once, when the holder is made, so every holder built here keeps its
        // content centred.
        holder.contentLayout.setGravity(Gravity.CENTER);
        return holder;
    }

    @Override
    public void b(Object holder, Object data, int position) {
        // The casts expect the holder built by d and TextItem data. Any other types throw
        // ClassCastException.
        TextItemViewHolder viewHolder = (TextItemViewHolder) holder;
        TextItem textItem = (TextItem) data;

        viewHolder.titleView.setText(textItem.text);
        viewHolder.iconView.setVisibility(View.GONE);
    }
}
