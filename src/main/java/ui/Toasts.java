package ui;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages.
 */
public class Toasts {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
