package q1;

import android.content.Context;

import java.util.Calendar;

/**
 * Replacement for the picker library's options (not served): type 1 options, 2 date; h context,
 * a option listener, b date listener, c selected option, e date, i title, l linked, j text size.
 */
public class a_2 {

    public final int type;
    public Context h;
    public r1.c_2 a;
    public b_2 b;
    public int c;
    public Calendar e;
    public String i;
    public boolean l;
    public int j;

    public a_2(int type) {
        this.type = type;
    }
}
