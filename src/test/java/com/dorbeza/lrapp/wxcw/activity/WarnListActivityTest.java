/*
 * Tests the home grid and the warning list, and holds helpers the other tests here share: opening
 * a screen and idling, laying out a RecyclerView to reach a row, and running an options menu item.
 * The home badge is followed as warnings are handled, first one at a time from a detail dialog and
 * then all at once from the menu after a confirmation.
 */
package com.dorbeza.lrapp.wxcw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestServer.idle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.langrui.pms.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class WarnListActivityTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * idle after setup lets the screen's server loads finish before the caller reads it.
     */
    static <T extends Activity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        idle();
        return activity;
    }

    /** Row i of a screen's list, laid out as shown. */
    static View row(Activity activity, int i) {
        // The list is measured and laid out at 1000 x 2000 because a RecyclerView creates its
        // child views only during layout; i must therefore name a row that fits on that area.
        RecyclerView list = activity.findViewById(R.id.wxcw_list_recycler);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(i);
    }

    /** Taps item i of a screen's options menu. */
    static void clickMenu(Activity activity, int i) {
        // The PopupMenu only supplies an empty Menu. The activity fills it as it would its options
        // menu, and item i is then performed through its id.
        android.view.Menu menu = new android.widget.PopupMenu(activity, new View(activity)).getMenu();
        activity.onCreateOptionsMenu(menu);
        menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
    }

    private static String badge(MainActivity home) {
        // A missing or hidden badge reads as empty text, so a hidden badge compares equal to "".
        return home.badge == null || !((View) home.badge).isShown() ? "" : ((TextView) home.badge).getText().toString();
    }

    @Test
    public void handlingWarningsLowersTheHomeBadge() {
        MainActivity home = open(MainActivity.class);
        assertEquals("2", badge(home));
        Class<?>[] cells = {WdViewActivity.class, com.dorbeza.lrapp.base.activity.GongchengActivity.class,
                YqListActivity.class, WarnListActivity.class, SettingActivity.class};
        // Cells 0 to 4 of the grid start these screens, in this order.
        for (int i = 0; i < cells.length; i++) {
            home.binding.gridView.performItemClick(null, i, 0);
            assertEquals(cells[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        // The warnings screen is opened on its own, and its three warnings come from the server.
        WarnListActivity warnings = open(WarnListActivity.class);
        assertEquals(3, warnings.adapter.getItemCount());
        row(warnings, 0).performClick();
        o7.h_2 detail = warnings.detailDialog;
        assertEquals("温度超上限", detail.e_3.getText().toString());
        assertEquals("WX-1001", ((TextView) detail.c.n.findViewById(R.id.wxcw_activty_list_detail_yqbh)).getText().toString());
        // button1 of the detail dialog handles the warning. Row 0 then shows 已处理, and the badge on
        // a freshly opened home screen drops from 2 to 1.
        detail.findViewById(android.R.id.button1).performClick();
        idle();
        assertEquals("已处理", ((TextView) row(warnings, 0).findViewById(R.id.wxcw_warn_list_item_zt)).getText().toString());
        assertEquals("1", badge(open(MainActivity.class)));

        // the menu marks every warning handled, after a confirmation
        clickMenu(warnings, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // After the confirmation, the badge is hidden and row 1's status no longer contains 待.
        assertEquals("", badge(open(MainActivity.class)));
        assertFalse(((TextView) row(warnings, 1).findViewById(R.id.wxcw_warn_list_item_zt)).getText().toString().contains("待"));
    }
}
