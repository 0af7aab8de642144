/*
 * Walks the settings screens: the calculation method preference, the system grid's upper and lower
 * limits, measurement curves, and the tutorial video. The limits part saves invalid then valid
 * values and checks the alert for each; the saved upper limit must be read back both from the int
 * setting and by a freshly built limits screen. Curves are first downloaded from the test server
 * into QuxianRepository; the list, add, edit and delete screens then change that repository, and
 * the test checks it after each step. The tutorial check compares the video URI with the server's
 * own URL.
 */
package com.dorbeza.lrapp.hty.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestServer.idle;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.VideoView;

import com.dorbeza.lrapp.hty.object.QuxianObject;
import com.langrui.pms.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.session.AppApplication;
import app.shape.QuxianRepository;
import app.zenlevia.ZenleviaUploader;
import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class HtySettingsTest {

    /**
     * The rule runs the test server, which serves the curves and the tutorial video.
     */
    @Rule
    public TestServer server = new TestServer();

    private static String alert() {
        // Message of the latest alert dialog as text.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void settingsLeadToTheSystemGridWhoseLimitsAreKeptAndChecked() {
        HtyMainActivity main = Robolectric.buildActivity(HtyMainActivity.class).setup().get();
        // Grid item 4 opens the settings screen.
        main.gridView.performItemClick(null, 4, 0);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The preference fragment is looked up at android.R.id.content.
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        ListPreference method = (ListPreference) fragment.findPreference("setting_hty_jsff");
        assertEquals("公式法", method.getSummary().toString());
        // The change listener is called directly; a value of "0" turns the summary from 公式法 to
        // 查表法.
        method.getOnPreferenceChangeListener().onPreferenceChange(method, "0");
        assertEquals("查表法", method.getSummary().toString());
        // The third preference opens HtySystemSetActivity.
        Preference system = fragment.getPreferenceScreen().getPreference(2);
        assertEquals(HtySystemSetActivity.class.getName(), system.getIntent().getComponent().getClassName());

        HtySystemSetActivity grid = Robolectric.buildActivity(HtySystemSetActivity.class).setup().get();
        // Item 4 of the system grid opens the limits screen.
        grid.gridView.performItemClick(null, 4, 0);
        HtyMaxOrMinActivity limits = Robolectric.buildActivity(HtyMaxOrMinActivity.class, shadowOf(grid).getNextStartedActivity()).setup().get();
        EditText upper = limits.findViewById(R.id.editText1);
        EditText lower = limits.findViewById(R.id.editText2);
        // The upper limit starts at 92.
        assertEquals("92", upper.getText().toString());
        upper.setText("95");
        limits.findViewById(R.id.button_save).performClick();
        // 95 is over the bound of 92 and is refused.
        assertEquals("上限只能在10-92之间！", alert());
        upper.setText("80");
        lower.setText("");
        limits.findViewById(R.id.button_save).performClick();
        // An empty lower limit is refused even with a valid upper one.
        assertEquals("下限不能为空！", alert());
        lower.setText("15");
        limits.findViewById(R.id.button_save).performClick();
        assertEquals("保存成功！", alert());
        // The saved upper limit is read as an int, with 92 as the default.
        assertEquals(80, AppApplication.getIntSetting("hty_cache_key_htz_max", 92));
        // A newly built limits screen shows the saved 80.
        assertEquals("80", ((EditText) Robolectric.buildActivity(HtyMaxOrMinActivity.class).setup().get()
                .findViewById(R.id.editText1)).getText().toString());
    }

    @Test
    public void curvesAreDownloadedListedAddedEditedAndDeleted() throws Exception {
        QuxianRepository curves = QuxianRepository.getInstance();
        // The downloaded curve list goes through a raw List cast before it is saved.
        curves.saveQuxianList((java.util.List) new ZenleviaUploader().queryQuxianList().getData());
        assertEquals("全国统一测强曲线(泵送)", curves.findById(2).getQuxiangmingcheng());

        HtyCqqxSetActivity list = Robolectric.buildActivity(HtyCqqxSetActivity.class).setup().get();
        // The list shows the two downloaded curves.
        assertEquals(2, list.adapter.getCount());
        list.add(null);
        Intent toAdd = shadowOf(list).getNextStartedActivityForResult().intent;
        HtyCqqxAddActivity add = Robolectric.buildActivity(HtyCqqxAddActivity.class, toAdd).setup().get();
        ((EditText) add.findViewById(R.id.editText_name)).setText("地区曲线");
        ((EditText) add.findViewById(R.id.editText_scdm)).setText("0851");
        // Coefficients A, B, C and K are all set to 0.5.
        for (int id : new int[] {R.id.editTextA, R.id.editTextB, R.id.editTextC, R.id.editTextK}) {
            ((EditText) add.findViewById(id)).setText("0.5");
        }
        ((EditText) add.findViewById(R.id.editTextFcuMax)).setText("60");
        ((EditText) add.findViewById(R.id.editTextFcuMin)).setText("10");
        ((EditText) add.findViewById(R.id.editTextDmMax)).setText("6");
        ((EditText) add.findViewById(R.id.editTextDmMin)).setText("0");
        ((android.widget.CheckBox) add.findViewById(R.id.checkBoxsfxz)).setChecked(true);
        add.findViewById(R.id.btn_save).performClick();
        idle();
        // Handing the list its result reloads it to three curves, with the new one at index 0.
        shadowOf(list).receiveResult(toAdd, android.app.Activity.RESULT_OK, null);
        assertEquals(3, list.adapter.getCount());
        QuxianObject added = list.quxianList.get(0);
        assertEquals("0851", added.getCode());
        // The ticked checkbox is kept as isXiuzheng.
        assertTrue(curves.findById(added.getId()).isXiuzheng());

        // edit keeps the curve's standard; delete removes it for good
        Intent toEdit = new Intent(list, HtyCqqxAddActivity.class).putExtra("oper", "edit").putExtra("id", 1L);
        // Editing curve 1 changes only its name.
        HtyCqqxAddActivity edit = Robolectric.buildActivity(HtyCqqxAddActivity.class, toEdit).setup().get();
        ((EditText) edit.findViewById(R.id.editText_name)).setText("全国曲线");
        edit.findViewById(R.id.btn_save).performClick();
        idle();
        assertEquals("全国曲线", curves.findById(1).getQuxiangmingcheng());
        // Its jcbz of 1 is kept through the edit.
        assertEquals(Long.valueOf(1), curves.findById(1).getJcbz());
        ListView rows = list.findViewById(R.id.hty_cqqx_set_list);
        rows.measure(0, 0);
        // Measuring and laying out the ListView creates its child rows; row 0 is the curve added
        // above.
        rows.layout(0, 0, 1000, 2000);
        ((Button) rows.getChildAt(0).findViewById(R.id.del_btn)).performClick();
        // Confirms the deletion.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The deleted curve is gone from the repository.
        assertEquals(null, curves.findById(added.getId()));
    }

    @Test
    public void tutorialStreamsTheOperationVideoFromTheServer() {
        HtyJiaoChengActivity tutorial = Robolectric.buildActivity(HtyJiaoChengActivity.class).setup().get();
        VideoView video = tutorial.findViewById(R.id.hty_main_jiaocheng_view);
        // The video URI is the test server's URL followed by pmshelpcenter/app_hty_operation.mp4.
        assertEquals(server.server.url() + "pmshelpcenter/app_hty_operation.mp4", shadowOf(video).getVideoURIString());
        // The tutorial screen stays open after setup.
        assertFalse(tutorial.isFinishing());
    }
}
