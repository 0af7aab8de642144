package d7;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Replacement for the UI library's list adapter base (not served): rows of layout c(), a holder made
 * by d(view), filled by b(holder, item, position).
 */
public abstract class a_2 extends BaseAdapter {

    private final Context context;
    private final Object[] data;

    public a_2(Context context, Object[] data) {
        this.context = context;
        this.data = data;
    }

    public a_2(Context context) {
        this(context, new Object[0]);
    }

    public a_2(Context context, java.util.List<?> data) {
        this(context, data.toArray());
    }

    public abstract int c();

    public abstract Object d(View view);

    public abstract void b(Object holder, Object item, int position);

    @Override
    public int getCount() {
        return data.length;
    }

    @Override
    public Object getItem(int position) {
        return data[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(c(), parent, false);
            convertView.setTag(d(convertView));
        }
        b(convertView.getTag(), data[position], position);
        return convertView;
    }
}
