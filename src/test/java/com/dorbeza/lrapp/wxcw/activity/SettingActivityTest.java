/*
 * Checks that the settings screen shows the server's alarm settings, and that a changed upper
 * limit and a switched alarm are saved to the TestServer's config.properties.
 */
package com.dorbeza.lrapp.wxcw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.TestServer.idle;

import android.preference.Preference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * Calls the preference's change listener as the framework would for a user change, then idles
     * so the save finishes before config.properties is read.
     */
    private static void change(Preference preference, Object value) {
        preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value);
        idle();
    }

    @Test
    public void showsTheServerSettingsAndSavesChanges() throws Exception {
        SettingFragment settings = WarnListActivityTest.open(SettingActivity.class).settingFragment;
        assertFalse(settings.yujingSwitch.isChecked());
        assertEquals("已关闭预警", settings.yujingSwitch.getSummary().toString());
        assertEquals("50.0°C", settings.yujiangUpPref.getSummary().toString());
        assertEquals("-5.0", settings.yujiangDownPref.getText());
        assertEquals("3台", settings.deviceCountItem.getSummary().toString());

        // The new limit and the switch are saved as lookYujiangUp and assignYujing. The switch
        // summary follows the new state, and settings.dialog is no longer showing afterwards.
        change(settings.yujiangUpPref, "55");
        change(settings.yujingSwitch, true);
        String config = new String(java.nio.file.Files.readAllBytes(new java.io.File(server.data, "config.properties").toPath()), "UTF-8");
        assertTrue(config.contains("lookYujiangUp=55"));
        assertTrue(config.contains("assignYujing=true"));
        assertEquals("已开启预警", settings.yujingSwitch.getSummary().toString());
        assertFalse(settings.dialog.isShowing());
    }
}
