/*
 * Tests the new-project form against the TestServer rule. On open, the wtbh field is filled with
 * the number the server suggests. A complete form is sent and lands as a row in the server's
 * projects table. A missing field shows an alert and nothing is stored.
 */
package com.dorbeza.lrapp.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestServer.idle;

import android.app.AlertDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class GongchengAddActivityTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void addsAProjectWithTheSuggestedWtbh() throws Exception {
        GongchengAddActivity screen = Robolectric.buildActivity(GongchengAddActivity.class).setup().get();
        idle();
        // The suggested number comes from the server, so it is read only after idle().
        assertEquals("WT2026-003", screen.wtbh.getText().toString());

        screen.gcmc.setText("新区办公楼");
        screen.gcdz.setText("新区大道1号");
        screen.add(null);
        idle();
        assertTrue(screen.isFinishing());
        // The stored row is matched as tab-separated id, wtbh, name and address; the new project
        // gets id gc3.
        assertTrue(server.table("projects").contains("gc3\tWT2026-003\t新区办公楼\t新区大道1号"));
    }

    @Test
    public void refusesAnEmptyField() throws Exception {
        GongchengAddActivity screen = Robolectric.buildActivity(GongchengAddActivity.class).setup().get();
        idle();
        screen.gcmc.setText("新区办公楼");
        screen.add(null);
        // gcdz was left empty, so add stops at the validation alert and the screen stays open.
        assertEquals("工程地址不能为空", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
        assertFalse(screen.isFinishing());
        assertFalse(server.table("projects").contains("新区办公楼"));
    }
}
