package r1;

import android.view.View;

/**
 * Replacement for the options picker's select listener (not served): the chosen option indexes.
 */
public interface c_2 {
    void d(int option1, int option2, int option3, View view);
}
