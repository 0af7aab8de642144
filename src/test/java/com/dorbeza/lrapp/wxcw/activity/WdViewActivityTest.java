/*
 * Exercises the chart screen. A project, a position and its channels are chosen from one popup
 * list; then the date range is narrowed, the position's limits are changed and the peaks are
 * listed. pick clicks entries in the popup's list and idles, and points counts the points on the
 * first drawn line, which the date-range steps compare.
 */
package com.dorbeza.lrapp.wxcw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.TestServer.idle;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.langrui.pms.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class WdViewActivityTest {

    @Rule
    public TestServer server = new TestServer();

    private static void pick(WdViewActivity screen, int... positions) {
        // The popup's content is a LinearLayout whose first child is this list; its second child,
        // clicked in the test, draws the chart.
        ListView list = (ListView) ((LinearLayout) screen.popupWindow.getContentView()).getChildAt(0);
        for (int position : positions) {
            list.performItemClick(null, position, 0);
        }
        idle();
    }

    private static int points(WdViewActivity screen) {
        return screen.chart.lines.get(0).points.size();
    }

    /**
     * Clicks a dialog's view by id, then idles so the work the click starts finishes before the
     * chart is read.
     */
    private static void dialogButton(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    @Test
    public void drawsTheChosenChannelsOverADateRangeWithLimitsAndPeaks() throws Exception {
        WdViewActivity screen = WarnListActivityTest.open(WdViewActivity.class);
        // selectGc fills the popup with projects. Picking one shows its positions in the same
        // popup, and picking a position shows its channels.
        screen.selectGc(null);
        pick(screen, 0);
        // the project's positions open by themselves, then the position's channels in use
        assertEquals("承台1号", screen.ceweiList.get(0).getCwmc());
        pick(screen, 0);
        assertEquals("通道数(3)", screen.binding.tdText.getText().toString());
        // Channels 0 and 1 are picked, and the popup's second child then draws two lines: 4 points
        // on the first, over 3 days, with an upper limit of 70.
        pick(screen, 0, 1);
        ((LinearLayout) screen.popupWindow.getContentView()).getChildAt(1).performClick();
        idle();
        assertEquals(2, screen.chart.lines.size());
        assertEquals(4, points(screen));
        assertEquals("天数：3", screen.binding.daysText.getText().toString());
        assertEquals(Float.valueOf(70f), screen.chart.upperLimit);

        screen.selectDate(null);
        Dialog range = ShadowDialog.getLatestDialog();
        ((EditText) range.findViewById(R.id.wxcw_activty_wdview_select_date_begin)).setText("2026-11-02");
        // A later begin date leaves 2 points, and button2 of a new range dialog brings back all 4.
        dialogButton(range, android.R.id.button1);
        assertEquals(2, points(screen));
        screen.selectDate(null);
        dialogButton(ShadowDialog.getLatestDialog(), android.R.id.button2);
        assertEquals(4, points(screen));

        screen.selectExtremum(null);
        Dialog limits = ShadowDialog.getLatestDialog();
        ((EditText) limits.findViewById(R.id.wxcw_activty_wdview_select_extremum_wd_up)).setText("60");
        // Only the upper limit is changed: it becomes 60, the lower limit keeps 5, and both are
        // saved in cw1's row on the server.
        dialogButton(limits, android.R.id.button1);
        assertEquals(Float.valueOf(60f), screen.chart.upperLimit);
        assertEquals(Float.valueOf(5f), screen.chart.lowerLimit);
        assertTrue(server.table("cewei").contains("cw1\tgc1\tCW-01\t承台1号\tWX-1001\t3\t60\t5\t"));

        // showPeaks opens a bottom sheet whose list holds 2 entries.
        screen.showPeaks(null);
        idle();
        BottomSheetDialog peaks = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, ((RecyclerView) peaks.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
