/*
 * Drives the instrument list screen against the test server through its whole life. It checks the
 * rows of the first page and that a load-more ends with a toast. It then refreshes with the server
 * stopped to get a retryable error, and refreshes again after the devices table is cut to its
 * first line to get the empty message. Each refresh is delivered by idle(), since the server rule
 * runs AsyncTasks in the calling thread.
 */
package com.dorbeza.lrapp.wxcw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestServer.idle;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.langrui.pms.R;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class YqListActivityTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * Reduces the status view to one string: its first child is the message TextView, and when
     * that is hidden the list itself is showing, reported as "content".
     */
    private static String status(YqListActivity screen) {
        TextView message = (TextView) screen.statusView.getChildAt(0);
        return message.isShown() ? message.getText().toString() : "content";
    }

    @Test
    public void listsInstrumentsRefreshesAndEndsLoadingMore() throws Exception {
        YqListActivity screen = WarnListActivityTest.open(YqListActivity.class);
        assertEquals("content", status(screen));
        assertEquals(3, screen.adapter.getItemCount());
        View first = WarnListActivityTest.row(screen, 0);
        assertEquals("电量：86%", ((TextView) first.findViewById(R.id.wxcw_yq_list_item_dl)).getText().toString());
        assertEquals("状态：使用", ((TextView) first.findViewById(R.id.wxcw_yq_list_item_zt)).getText().toString());

        screen.refreshLayout.loadMore();
        // loadMore hands the layout to postDelayedLayout, so the main looper must move its clock
        // forward for the delayed work and its toast to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("数据全部加载完毕", ShadowToast.getTextOfLatestToast());

        // the server gone: the error shows, and a tap on it retries
        server.server.stop();
        screen.refreshLayout.f();
        idle();
        assertTrue(status(screen).startsWith("网络请求失败"));
        // The restart is on the same port, so the address already stored for the app still reaches
        // the server, and it signs in again.
        server.restart();
        ((View) screen.statusView.getChildAt(0)).performClick();
        idle();
        assertEquals("content", status(screen));

        // no instruments left: the empty list's message, over the list a pull still reloads
        java.nio.file.Path devices = new java.io.File(server.data, "devices.tsv").toPath();
        java.util.List<String> rows = java.nio.file.Files.readAllLines(devices);
        server.server.stop();
        // Only the first line of the table is kept, so the next refresh gets no instruments.
        java.nio.file.Files.write(devices, rows.subList(0, 1));
        server.restart();
        screen.refreshLayout.f();
        idle();
        assertEquals("暂无数据", status(screen));
        // The empty message sits over a list that is still shown, so a pull can still reload it.
        assertTrue(screen.refreshLayout.isShown());
    }
}
