/*
 * FragmentActivity base that adds itself to AppApplication.activities, paints the status bar with
 * the color from getStatusBarColor, and binds ButterKnife views after each setContentView.
 */
package app.base;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.langrui.pms.R;

import java.util.ArrayList;

import app.session.AppApplication;

public class BaseFragment extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ArrayList) AppApplication.activities).add(this);
        // set window
        Window window = getWindow();
        // Translucent status must be cleared and system bar backgrounds enabled, or
        // setStatusBarColor has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(getStatusBarColor()));
    }

    /**
     * Returns a color resource id, not a color value. Overrides run during onCreate, before a
     * subclass's own setup.
     */
    public int getStatusBarColor() {
        return R.color.blue;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

}
