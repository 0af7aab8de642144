/*
 * Tests the screen that copies server projects and their tests into the local database. Its open
 * and tick helpers are also used by GongchengActivityTest. Rows are ticked by tapping them, and
 * addCache stores the ticked projects with their tests. Each row's button toggles that one
 * project's cache, and removeCache clears after a confirmation dialog. Counts are read straight
 * from the CACHE_GC and CACHE_SHIYAN tables for category hty.
 */
package com.dorbeza.lrapp.base.activity;

import static org.junit.Assert.assertEquals;
import static testsupport.TestServer.idle;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Button;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import db.DatabaseHelper;
import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class GongchengCacheManageActivityTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * Package-private so GongchengActivityTest can open a manager from the intent its picker
     * started; idles so the list is loaded.
     */
    static GongchengCacheManageActivity open(Intent intent) {
        GongchengCacheManageActivity manager =
                Robolectric.buildActivity(GongchengCacheManageActivity.class, intent).setup().get();
        idle();
        return manager;
    }

    /**
     * A ListView creates its child views only when laid out, so it is measured and laid out first;
     * the 2000 px height leaves room for the rows used here.
     */
    private static View row(GongchengCacheManageActivity manager, int position) {
        manager.listView.measure(0, 0);
        manager.listView.layout(0, 0, 1000, 2000);
        return manager.listView.getChildAt(position);
    }

    /** Ticks a row as the user does, by tapping it. */
    static void tick(GongchengCacheManageActivity manager, int position) {
        manager.listView.performItemClick(row(manager, position), position, 0);
    }

    /**
     * Counts rows whose JCLB column is hty, through the same DatabaseHelper singleton the screen
     * writes to.
     */
    private static long count(String table) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, table, "JCLB=?", new String[] {"hty"});
    }

    @Test
    public void cachesTickedProjectsWithTheirTestsAndRemovesThem() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GongchengCacheManageActivity.class).putExtra("jclb", "hty");
        GongchengCacheManageActivity manager = open(intent);
        assertEquals(2, manager.adapter.getCount());

        manager.addCache(null);
        // With nothing ticked, addCache stores nothing.
        assertEquals(0, count("CACHE_GC"));

        tick(manager, 0);
        manager.addCache(null);
        idle();
        assertEquals(1, count("CACHE_GC"));
        // One project and its two tests: the tests are cached along with their project.
        assertEquals(2, count("CACHE_SHIYAN"));
        Button toggle = row(manager, 0).findViewById(com.langrui.pms.R.id.gc_cache_manage_list_item_button);
        // The toggle's text follows the cache state: 已缓存 when cached, 未缓存 when not.
        assertEquals("已缓存", toggle.getText().toString());

        // the row's toggle drops that project's cache
        toggle.performClick();
        // Dropping takes effect at once, with no idle before the counts reach zero.
        assertEquals(0, count("CACHE_GC"));
        assertEquals(0, count("CACHE_SHIYAN"));
        assertEquals("未缓存", ((Button) row(manager, 0).findViewById(com.langrui.pms.R.id.gc_cache_manage_list_item_button)).getText().toString());

        // cached again from the toggle, then everything cleared with nothing ticked
        toggle.performClick();
        idle();
        assertEquals(1, count("CACHE_GC"));
        // With nothing ticked, removeCache asks for confirmation; the positive button clears every
        // cached project and its tests.
        manager.removeCache(null);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, count("CACHE_GC"));
        assertEquals(0, count("CACHE_SHIYAN"));
    }
}
