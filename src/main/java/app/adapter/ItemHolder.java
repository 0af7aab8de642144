package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One row of an ItemBinder list.
 */
public class ItemHolder extends RecyclerView.ViewHolder {

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public ItemHolder(View itemView) {
        super(itemView);
    }

    public void setText(int id, CharSequence text) {
        ((TextView) itemView.findViewById(id)).setText(text);
    }
}
