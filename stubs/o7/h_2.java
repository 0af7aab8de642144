package o7;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Replacement for the material dialog library (not served): a title (e_3), the builder's custom view
 * and up to two buttons (ids android.R.id.button1 positive, button2 negative) that call their callback
 * and close the dialog.
 */
public class h_2 extends Dialog {

    public final a_2 c;
    public final TextView e_3;

    public h_2(a_2 builder) {
        super(builder.context);
        c = builder;
        setCancelable(builder.w);
        LinearLayout layout = new LinearLayout(builder.context);
        layout.setOrientation(LinearLayout.VERTICAL);
        e_3 = new TextView(builder.context);
        e_3.setText(builder.b);
        e_3.setTextSize(18);
        layout.addView(e_3);
        if (builder.n != null) {
            if (builder.n.getParent() != null) {
                ((ViewGroup) builder.n.getParent()).removeView(builder.n);
            }
            layout.addView(builder.n);
        }
        LinearLayout buttons = new LinearLayout(builder.context);
        button(buttons, android.R.id.button2, builder.m, builder.u, b_2.NEGATIVE);
        button(buttons, android.R.id.button1, builder.k, builder.t, b_2.POSITIVE);
        layout.addView(buttons);
        setContentView(layout);
    }

    private void button(LinearLayout row, int id, CharSequence text, final c_2 callback, final b_2 which) {
        if (text == null) {
            return;
        }
        Button button = new Button(getContext());
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.c(h_2.this, which);
                }
                dismiss();
            }
        });
        row.addView(button);
    }

    /** A button's callback. */
    public interface c_2 {
        void c(h_2 dialog, b_2 which);
    }

    /** Builder: b title, n custom view, k/m positive/negative text, t/u their callbacks, w cancelable. */
    public static class a_2 {
        final Context context;
        public CharSequence b;
        public View n;
        public CharSequence k;
        public CharSequence m;
        public c_2 t;
        public c_2 u;
        public boolean w = true;

        public a_2(Context context) {
            this.context = context;
        }

        public a_2 a(View view, boolean scrollable) {
            n = view;
            return this;
        }
    }
}
