/*
 * Lists on/off settings. Each position has a key in the "sysset" SharedPreferences file, a label
 * and two icons. getView shows the iconsOn drawable when the stored int is 0 and the iconsOff
 * drawable for any other value. A key that has no stored value yet is written as 0 the first time
 * it is shown, so every setting starts with its on icon.
 */
package app.hty.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.langrui.pms.R;

public class SettingsAdapter extends BaseAdapter {

    public Context context;
    public Integer[] iconsOn = new Integer[]{};
    public Integer[] iconsOff = new Integer[]{};
    public String[] keys = new String[]{};
    public String[] labels = new String[]{};

    public SettingsAdapter(Context context, Integer[] iconsOn, Integer[] iconsOff, String[] keys, String[] labels) {
        this.context = context;
        this.iconsOn = iconsOn;
        this.iconsOff = iconsOff;
        this.labels = labels;
        this.keys = keys;
    }

    @Override
    public int getCount() {
        // The count follows iconsOn, so iconsOff, keys and labels each need at least that many
        // entries.
        return iconsOn.length;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        // The id is the on icon's resource id, not the position.
        return iconsOn[i];
    }


    @Override
    public View getView(int i, View showview, ViewGroup viewGroup) {

        IconTextHolder iconTextHolder = null;
        if (showview == null) {
            iconTextHolder = new IconTextHolder();
            showview = LayoutInflater.from(context).inflate(R.layout.hty_system_set_item, null);
            showview.setTag(iconTextHolder);
        } else {
            iconTextHolder = (IconTextHolder) showview.getTag();
        }

        SharedPreferences preferences = context.getSharedPreferences("sysset", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // A value of -1 marks a missing key. commit writes the default 0 synchronously, so the
        // read below always finds a stored value. A key that really holds -1 is also reset to 0.
        if (preferences.getInt(keys[i], -1) == -1) {
            editor.putInt(keys[i], 0);
            editor.commit();
        }
        int state = preferences.getInt(keys[i], 0);


        iconTextHolder.icon = showview.findViewById(R.id.image);
        // Any nonzero state, not only 1, selects the off icon.
        iconTextHolder.icon.setBackgroundResource(state == 0 ? iconsOn[i] : iconsOff[i]);

        iconTextHolder.label = showview.findViewById(R.id.text);
        iconTextHolder.label.setText(labels[i]);

        iconTextHolder.label.getPaint().setFakeBoldText(true);

        return showview;
    }

}
