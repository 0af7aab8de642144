package t1;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Replacement for the picker library's date picker (not served): h shows a date dialog starting at
 * the options' date; the chosen date goes to the options' date listener.
 */
public class e {

    private final q1.a_2 options;

    public e(q1.a_2 options) {
        this.options = options;
    }

    public void h() {
        final Calendar date = options.e != null ? options.e : Calendar.getInstance();
        new DatePickerDialog(options.h, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                date.set(year, month, day);
                options.b.a(date.getTime(), null);
            }
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)).show();
    }
}
