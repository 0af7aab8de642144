/*
 * Exercises the record screens on data stored through the app's DAOs: listing entrust numbers,
 * paging records, showing their areas, uploading to the test server, exporting, and the batch
 * conclusion. The record helper, also called from the device and sampling tests, stores a finished
 * record with two full areas, so each test starts from what sampling leaves behind. Uploads are
 * checked in two places: the server's hty_uploads.jsonl file and the record's fsbz flag, which the
 * tests expect to read 1 once the record is sent.
 */
package com.dorbeza.lrapp.hty.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestServer.idle;

import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.dorbeza.lrapp.hty.object.CeiquObject;
import com.dorbeza.lrapp.hty.object.ZenleviaObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.format.ApiService;
import app.hty.dao.ZenleviaDao;
import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class HtyRecordsTest {

    /**
     * The rule runs the test server for each test; uploads land in its data directory.
     */
    @Rule
    public TestServer server = new TestServer();

    /** A finished record as sampling leaves it: two areas of 16 readings and their strengths. */
    static ZenleviaObject record(String wtbh, String gjbh, double strength) {
        ZenleviaObject record = new ZenleviaObject();
        record.setWeituobianhao(wtbh);
        record.setGongchengmingcheng("滨江花园3号楼");
        record.setGcid("gc1");
        record.setBianhao(gjbh);
        record.setMingcheng("梁" + gjbh);
        record.setCeiqiangquxianid(1L);
        record.setCeishijiaodu(4);
        record.setCeimianzhuangtai1(1);
        // The strength is stored as text in tuidingzhi.
        record.setTuidingzhi(String.valueOf(strength));
        // 0 before any upload; the upload tests expect 1 afterwards, and the sampling test uses 2
        // for an unfinished record.
        record.setFsbz(0);
        record.setCeiquObjects(new ArrayList<>());
        // Inserted before its areas, so getId has a value for setZenleviaId.
        ZenleviaDao.getInstance().insert(record);
        for (int a = 0; a < 2; a++) {
            CeiquObject area = new CeiquObject();
            area.setZenleviaId(record.getId());
            for (int i = 0; i < 16; i++) {
                // Each area holds the readings 30 to 45.
                area.setValue(i, 30 + i);
            }
            // The two areas get strength and strength + 1, so 30.1 gives 30.1 and 31.1, the values
            // the batch test averages.
            area.setQiangduzhi(strength + a);
            ApiService.getInstance().insert(area);
            record.getCeiquObjects().add(area);
        }
        return record;
    }

    @Test
    public void listsEntrustNumbersOpensRecordsAreasAndUploadsThem() throws Exception {
        record("WT-A", "001", 30.1);
        record("WT-A", "002", 28.4);
        record("WT-B", "001", 35.0);
        HtyMainActivity main = Robolectric.buildActivity(HtyMainActivity.class).setup().get();
        main.gridView.performItemClick(null, 1, 0);
        HtyWtbhListActivity entrusts = Robolectric.buildActivity(HtyWtbhListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Three records share two entrust numbers; WT-B, inserted last, is listed first.
        assertEquals(2, entrusts.zenleviaList.size());
        assertEquals("WT-B", entrusts.zenleviaList.get(0).getWeituobianhao());
        entrusts.onQueryTextSubmit("WT-A");
        idle();
        // The search for WT-A leaves one entrust number.
        assertEquals(1, entrusts.zenleviaList.size());

        entrusts.listView.performItemClick(null, 0, 0);
        Intent toRecords = shadowOf(entrusts).getNextStartedActivity();
        HtyZenleviaPagerActivity records = Robolectric.buildActivity(HtyZenleviaPagerActivity.class, toRecords).setup().get();
        idle();
        // Both WT-A records are paged under that one entrust number.
        assertEquals(2, records.zenleviaList.size());
        assertEquals("1/2", records.indicator.getText().toString());

        records.view(null);
        HtyCequViewActivity areas = Robolectric.buildActivity(HtyCequViewActivity.class, shadowOf(records).getNextStartedActivity()).setup().get();
        // Shows the two areas that the helper stored.
        assertEquals(2, ((ListView) areas.findViewById(com.langrui.pms.R.id.hty_cq_view_list)).getAdapter().getCount());

        // a page turned, then the list and back: the pager shows the first again and acts on it
        records.mPager.setCurrentItem(1);
        records.list(null);
        records.detail(null);
        records.upload(null);
        idle();
        String uploaded = new String(Files.readAllBytes(new File(server.data, "hty_uploads.jsonl").toPath()), "UTF-8");
        // The uploaded line carries 002, so the record shown first is the one numbered 002.
        assertTrue(uploaded, uploaded.contains("\"gjbh\":\"002\"") && uploaded.contains("cequs"));
        // the CRC16 of its fields, the name's UTF-8 bytes read unsigned
        assertTrue(uploaded, uploaded.contains("\"crc\":\"cc4d\""));
        // The first record in the pager is marked sent.
        assertEquals(1, ZenleviaDao.getInstance().getFsbzById(records.zenleviaList.get(0).getId()));
        records.upload(null);
        idle();
        assertEquals(1, uploaded.split("\n").length);
    }

    @Test
    public void aRecordEndedAfterTheNextAreaOpenedUploads() throws Exception {
        ZenleviaObject record = record("WT-A", "001", 30.1);
        // sampling opens the next area as soon as one is full, so a record can end with an empty one
        CeiquObject opened = new CeiquObject();
        opened.setZenleviaId(record.getId());
        // The empty area is stored like the full ones but with no readings or strength set.
        ApiService.getInstance().insert(opened);
        HtyZenleviaPagerActivity records = Robolectric.buildActivity(HtyZenleviaPagerActivity.class,
                new Intent().putExtra("wtbh", "WT-A")).setup().get();
        idle();
        records.upload(null);
        idle();
        // Despite the trailing empty area, the record is marked sent.
        assertEquals(1, ZenleviaDao.getInstance().getFsbzById(record.getId()));
    }

    @Test
    public void exportsCheckedRecordsAndConcludesABatch() throws Exception {
        record("WT-A", "001", 30.1);
        record("WT-A", "002", 28.4);
        HtyZenleviaPagerActivity records = Robolectric.buildActivity(HtyZenleviaPagerActivity.class,
                new Intent().putExtra("wtbh", "WT-A")).setup().get();
        idle();
        records.list(null);
        // Both records are ticked for export.
        records.listAdapter.checkedItems.addAll(records.zenleviaList);
        records.export(null);
        idle();
        File export = new File(Environment.getExternalStorageDirectory(), "hty/export/export.xhty");
        String text = new String(Files.readAllBytes(export.toPath()), "US-ASCII");
        // The export is read as ASCII and must start with the HTYFORMATE marker.
        assertTrue(text.startsWith("HTYFORMATE"));
        // A finish.flag file is written next to the export.
        assertTrue(new File(export.getParentFile(), "finish.flag").exists());

        // The batch conclusion appears as an alert dialog.
        records.pl(null);
        idle();
        String batch = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // the four areas 30.1, 31.1, 28.4, 29.4: fewer than 10, so the least
        assertTrue(batch, batch.contains("平均值：29.8") && batch.contains("标准差：1.14") && batch.contains("推定值=28.4(MPa),按最小值推定"));
    }
}
