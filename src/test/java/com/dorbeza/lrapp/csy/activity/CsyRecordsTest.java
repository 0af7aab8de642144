package com.dorbeza.lrapp.csy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestServer.idle;
import static testsupport.TestServer.waitUntil;

import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorbeza.lrapp.csy.object.CedianObject;
import com.dorbeza.lrapp.csy.object.CrackObject;
import com.dorbeza.lrapp.csy.object.CsyZenleviaObject;
import com.langrui.pms.R;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import app.format.ApiService;
import testsupport.TestServer;
import testsupport.UsbStickConnection;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = UsbStickConnection.class)
public class CsyRecordsTest {

    @Rule
    public TestServer server = new TestServer();

    /** A member as sampling stores it. */
    private static void member(String wtbh, String gjbh, int depth) {
        CsyZenleviaObject member = new CsyZenleviaObject();
        member.setWtbh(wtbh);
        member.setGjbh(gjbh);
        member.setGjmc("梁" + gjbh);
        CrackObject crack = new CrackObject();
        crack.setBh("001");
        CedianObject point = new CedianObject();
        point.setBh("001");
        point.setLfsd(depth);
        for (int i = 0; i < 4; i++) {
            point.getSsz()[i] = 31.2 + 20 * i;
            point.getJslfsd()[i] = depth;
        }
        crack.addCedian(point);
        crack.setZdsd(depth);
        crack.setPjsd(depth);
        member.addCrack(crack);
        member.setZdsd(depth);
        member.setPjsd(depth);
        member.setPhotoList(new ArrayList<>());
        csy.DatabaseHelper.getInstance().getWritableDatabase().insert("csy_zenlevia", null, ApiService.getInstance().toContentValues(member));
    }

    @Test
    public void listsMembersShowsACrackUploadsAndDeletes() throws Exception {
        member("WT-C", "001", 62);
        member("WT-C", "002", 48);
        CsyMainActivity main = Robolectric.buildActivity(CsyMainActivity.class).setup().get();
        main.gridView.performItemClick(null, 1, 1);
        CsyZenleviaViewMainActivity records = Robolectric.buildActivity(CsyZenleviaViewMainActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        waitUntil(() -> records.detailFragment.components != null && records.detailFragment.components.size() == 2);
        assertEquals("WT-C", records.listFragment.items.get(0));

        // a member's crack row opens the crack's points
        View child = records.detailFragment.adapter.getChildView(0, 0, true, null, new FrameLayout(records));
        View crackRow = ((android.view.ViewGroup) child.findViewById(R.id.cky_detail_lf_tb)).getChildAt(1);
        records.lfclick(crackRow);
        CsyCdViewActivity crack = Robolectric.buildActivity(CsyCdViewActivity.class, shadowOf(records).getNextStartedActivity()).setup().get();
        assertTrue(((TextView) crack.findViewById(R.id.csy_detail_cd_zdfs)).getText().toString().contains("62"));

        // select all, invert twice, upload both
        records.selectAll(null);
        records.invertSelection(null);
        assertEquals(0, records.detailFragment.adapter.selectedItems.size());
        records.invertSelection(null);
        records.upload(null);
        waitUntil(() -> new File(server.data, "csy_uploads.jsonl").exists()
                && ApiService.getInstance().queryComponents("WT-C").stream().allMatch(m -> m.getFsbz() == 1));
        String uploaded = new String(Files.readAllBytes(new File(server.data, "csy_uploads.jsonl").toPath()), "UTF-8");
        assertTrue(uploaded, uploaded.contains("\"gjbh\":\"002\"") && uploaded.contains("\"lfsd\":48"));

        // no USB stick attached
        records.export(null);
        idle();
        assertEquals("未检测到U盘，请用数据线连接手机和U盘", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // a stick plugged in: the file on it is a 4-byte length, then the members' JSON
        UsbStickConnection.plugIn(records);
        idle();
        assertEquals("检测到U盘插入", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        records.export(null);
        idle();
        assertEquals("导出成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(UsbStickConnection.read(records, ".csy_dat")));
        byte[] json = new byte[in.readInt()];
        in.readFully(json);
        JSONArray members = new JSONArray(new String(json, "UTF-8"));
        assertEquals(2, members.length());
        assertEquals(48, members.getJSONObject(1).getJSONArray("cracks").getJSONObject(0)
                .getJSONArray("cedian").getJSONObject(0).getInt("lfsd"));
        assertEquals(-1, in.read());

        // delete one
        records.detailFragment.adapter.selectedItems.clear();
        records.detailFragment.adapter.selectedItems.add(records.detailFragment.components.get(0));
        records.delete(null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, ApiService.getInstance().queryComponents("WT-C").size());

        // the server view loads no members, as the code has it: the right pane keeps what it shows
        records.view_serverdata(null);
        Thread.sleep(300);
        idle();
        assertEquals(1, records.detailFragment.adapter.items.size());
    }
}
