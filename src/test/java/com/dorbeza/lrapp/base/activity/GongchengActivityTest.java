/*
 * Tests GongchengActivity, the picker for projects and their tests, against the data of the
 * TestServer rule. One test starts it for a result with category hty, expands a project group and
 * picks one of its tests. The other test starts it so that it forwards to GongchengAddActivity.
 * That test filters by wtbh, changes the department from another thread, and switches to the local
 * cache after filling it through GongchengCacheManageActivity. Each UI step is followed by idle()
 * so queued responses and callbacks have run before the asserts.
 */
package com.dorbeza.lrapp.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestServer.idle;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;

import com.dorbeza.lrapp.common.object.Gongcheng;
import com.dorbeza.lrapp.common.object.Shiyan;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class GongchengActivityTest {

    /**
     * A fresh TestServer for each test; the pickers' queries in this class are answered from its
     * data.
     */
    @Rule
    public TestServer server = new TestServer();

    /**
     * Builds the picker from the intent a module started, then idles so its first query has been
     * answered before the caller asserts.
     */
    private static GongchengActivity open(Intent intent) {
        GongchengActivity picker = Robolectric.buildActivity(GongchengActivity.class, intent).setup().get();
        idle();
        return picker;
    }

    /**
     * Clicks a group header: getPackedPositionForGroup packs the group index and
     * getFlatListPosition turns it into the list position that performItemClick expects.
     */
    private static void clickGroup(GongchengActivity picker, int group) {
        ExpandableListView list = picker.listView;
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0);
        idle();
    }

    @Test
    public void picksAProjectAndTestFromTheServerForAResult() {
        Activity module = Robolectric.buildActivity(Activity.class).setup().get();
        GongchengActivity.startForResult(module, 100, "hty", true);
        // The intent comes from the module's recorded startActivityForResult call, so the picker
        // sees exactly the extras startForResult set.
        GongchengActivity picker = open(shadowOf(module).getNextStartedActivityForResult().intent);
        assertEquals(2, picker.adapter.getGroupCount());
        assertEquals("滨江花园3号楼", picker.adapter.gongchengs.get(0).getGcmc());

        clickGroup(picker, 0);
        // the project's hty tests, not its gjy one
        assertEquals(2, picker.adapter.shiyans.size());
        // Flat position 2 is the second test row: position 0 is the expanded group header and 1
        // its first test, so HT-002 is picked.
        picker.listView.performItemClick(null, 2, 0);

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        // Both the project and the chosen test come back as Serializable extras, under gc and sy.
        assertEquals("gc1", ((Gongcheng) result.getSerializableExtra("gc")).getId());
        assertEquals("HT-002", ((Shiyan) result.getSerializableExtra("sy")).getSybh());
    }

    @Test
    public void filtersByWtbhAndReadsTheLocalCacheWhenTicked() throws Exception {
        Activity module = Robolectric.buildActivity(Activity.class).setup().get();
        GongchengActivity.start(module, GongchengAddActivity.class, "lby", false, true);
        GongchengActivity picker = open(shadowOf(module).getNextStartedActivity());
        picker.wtbh.setText("002");
        // query is called directly with a null view; filtering on 002 leaves one project.
        picker.query(null);
        idle();
        assertEquals(1, picker.adapter.getGroupCount());
        // the page script's department pick comes on the web view's own thread, and queries again
        picker.wtbh.setText("");
        // setDept runs on a second thread that is joined before idle(), which then runs whatever
        // it posted to the main thread.
        Thread script = new Thread(() -> picker.setDept("10", "检测一部"));
        script.start();
        script.join();
        idle();
        // The department's id ends up as the view's tag, as a Long.
        assertEquals(10L, picker.dept.getTag());
        // With wtbh empty and the department set, both projects are listed again.
        assertEquals(2, picker.adapter.getGroupCount());
        picker.wtbh.setText("002");

        // nothing cached yet for lby: the cache lists no project
        picker.cacheBox.setChecked(true);
        idle();
        assertEquals(0, picker.adapter.getGroupCount());

        // cached with its tests while online (cache manager from the menu), then picked offline
        picker.cachemanage(null);
        // The manager is opened from the intent that cachemanage started, and the cache test's
        // helpers are reused so the tick is a real row tap.
        GongchengCacheManageActivity manager = GongchengCacheManageActivityTest.open(shadowOf(picker).getNextStartedActivity());
        GongchengCacheManageActivityTest.tick(manager, 1);
        // Caches the project ticked at row 1 with its tests; idle lets that finish before the
        // picker queries again.
        manager.addCache(null);
        idle();
        picker.query(null);
        idle();
        // With the cache box still ticked, the query now reads the local cache, where the project
        // carries cache flag Y.
        assertEquals("Y", picker.adapter.gongchengs.get(0).getCacheFlag());
        clickGroup(picker, 0);
        // In this mode a group click starts GongchengAddActivity instead of expanding the group.
        // It passes the project id and the project with its cached tests, and the picker finishes.
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(GongchengAddActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("gc2", next.getStringExtra("gcid"));
        assertEquals("LB-001", ((Gongcheng) next.getSerializableExtra("gc")).getShiyans().get(0).getSybh());
        assertTrue(picker.isFinishing());
    }
}
