/*
 * Adds, edits and deletes a project's measuring positions, driving the screens under Robolectric
 * and checking both the list and the TestServer's cewei and channels tables. The list is reached
 * from the home grid through the project picker. CeWeiDetailActivity is then opened three ways:
 * from the menu, from a row's dialog, and from an intent sent through a parcel. The test reuses
 * WarnListActivityTest's open, clickMenu and row helpers, and runs idle after server-backed steps
 * so those calls finish before the assertions.
 */
package com.dorbeza.lrapp.wxcw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestServer.idle;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dorbeza.lrapp.base.activity.GongchengActivity;
import com.langrui.pms.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class CeWeiListActivityTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * Returns the newest alert dialog; the alias pickers and row dialogs below are all read
     * through it.
     */
    private static AlertDialog latestAlert() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void addsEditsAndDeletesMeasuringPositionsOfAProject() throws Exception {
        MainActivity home = WarnListActivityTest.open(MainActivity.class);
        // Grid cell 1 opens the project picker, and the first project then starts the position
        // list with its two positions.
        home.binding.gridView.performItemClick(null, 1, 0);
        GongchengActivity picker = Robolectric.buildActivity(GongchengActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        idle();
        ExpandableListView projects = picker.listView;
        projects.performItemClick(null, 0, 0);
        idle();
        Intent toList = shadowOf(picker).getNextStartedActivity();
        CeWeiListActivity list = Robolectric.buildActivity(CeWeiListActivity.class, toList).setup().get();
        idle();
        assertEquals(2, list.adapter.getItemCount());

        // add: two channels may not share an alias
        WarnListActivityTest.clickMenu(list, 0);
        CeWeiDetailActivity add = Robolectric.buildActivity(CeWeiDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        idle();
        add.binding.cwmcView.setText("承台3号");
        add.binding.yqbhView.setText("WX-1003");
        // The instrument info line is filled once the instrument number is entered.
        assertEquals("型号：LR-CW8  电量：100%", add.binding.yqxxView.getText().toString());
        // Channels 0 and 1 are both ticked and given alias item 2. The second pick is refused with
        // the duplicate message, so channel 1 is given item 4 instead.
        add.tdxxChecks.get(0).setChecked(true);
        add.tdxxNames.get(0).performClick();
        shadowOf(latestAlert()).clickOnItem(2);
        add.tdxxChecks.get(1).setChecked(true);
        add.tdxxNames.get(1).performClick();
        shadowOf(latestAlert()).clickOnItem(2);
        assertEquals("别名重复，请重新设置", shadowOf(latestAlert()).getMessage().toString());
        add.tdxxNames.get(1).performClick();
        shadowOf(latestAlert()).clickOnItem(4);
        // Saving finishes the screen and writes the new position as cw3 under gc1, along with a
        // channels row for it.
        add.findViewById(R.id.wxcw_cewei_detail_save).performClick();
        idle();
        assertTrue(add.isFinishing());
        assertTrue(server.table("cewei").contains("cw3\tgc1\t\t承台3号\tWX-1003\t2"));
        assertTrue(server.table("channels").contains("cw3\t2\t中部\t1"));

        // edit: the channels come back from the server
        list.refreshLayout.f();
        idle();
        // Tapping a row opens a dialog: its neutral button opens the position for editing, and its
        // positive button deletes it.
        WarnListActivityTest.row(list, 0).performClick();
        latestAlert().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        CeWeiDetailActivity edit = Robolectric.buildActivity(CeWeiDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        idle();
        assertEquals("承台1号", edit.binding.cwmcView.getText().toString());
        // The edit screen reloads the position's channels: channel index 2 is ticked and carries
        // its alias, while index 3 is not ticked.
        assertTrue(edit.tdxxChecks.get(2).isChecked());
        assertFalse(edit.tdxxChecks.get(3).isChecked());
        assertEquals("底部", edit.tdxxNames.get(2).getText().toString());

        // a position without limits is saved as one without limits
        WarnListActivityTest.row(list, 1).performClick();
        latestAlert().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        // the platform hands the position over in a parcel
        android.os.Parcel parcel = android.os.Parcel.obtain();
        // The intent is written to a parcel and read back, so the detail screen gets the position
        // as it would after the platform delivered it.
        shadowOf(list).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        CeWeiDetailActivity noLimits = Robolectric.buildActivity(CeWeiDetailActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
        idle();
        noLimits.findViewById(R.id.wxcw_cewei_detail_save).performClick();
        idle();
        assertTrue(noLimits.isFinishing());
        // cw2's row ends in empty fields after the save, the places where limits would be.
        assertTrue(server.table("cewei").contains("cw2\tgc1\tCW-02\t承台2号\tWX-1002\t2\t\t\t"));

        // delete after the confirmation
        WarnListActivityTest.row(list, 1).performClick();
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The count stays at 2 because cw3 was added earlier, and row 1 now shows that new
        // position.
        assertEquals(2, list.adapter.getItemCount());
        assertFalse(server.table("cewei").contains("承台2号"));
        assertEquals("测位名称：承台3号", ((TextView) WarnListActivityTest.row(list, 1)
                .findViewById(R.id.wxcw_cewei_list_item_cwmc)).getText().toString());
    }
}
