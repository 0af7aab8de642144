package picker;

import android.view.View;

import com.dorbeza.lrapp.base.common.XlLayout;

/**
 * Shows the option picked in a drop-down field.
 */
public class PickerCallback implements r1.c_2 {

    private final XlLayout layout;

    public PickerCallback(XlLayout layout) {
        this.layout = layout;
    }

    @Override
    public void d(int option1, int option2, int option3, View view) {
        layout.setXLValue(option1);
    }
}
