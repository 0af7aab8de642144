package t1;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.List;

/**
 * Replacement for the picker library's options picker (not served): j sets the options, h shows
 * them as a single-choice list, i takes a selection made in e.c; the choice goes to the options'
 * listener.
 */
public class d_2<T> {

    /** The options; e.c is the selected option. */
    public final q1.a_2 e;
    private final q1.a_2 options;
    private List<T> items;

    public d_2(q1.a_2 options) {
        this.options = options;
        this.e = options;
    }

    /** Takes a selection set in e.c; the list shows it the next time it opens. */
    public void i() {
        options.c = Math.max(0, Math.min(options.c, items == null ? 0 : items.size() - 1));
    }

    public void j(List<T> items) {
        this.items = items;
    }

    public void h() {
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        new AlertDialog.Builder(options.h).setTitle(options.i)
                .setSingleChoiceItems(labels, options.c, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        options.c = which;
                        options.a.d(which, 0, 0, null);
                        dialog.dismiss();
                    }
                }).show();
    }
}
