package q1;

import android.view.View;

/**
 * Replacement for the picker library's date-select listener (not served).
 */
public interface b_2 {
    void a(java.util.Date date, View view);
}
