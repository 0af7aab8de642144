/*
 * Robolectric tests of the cky module's records screen, its sampling entry and its settings, run
 * with the TestServer rule and the UsbStickConnection shadow. stored writes each structure
 * straight into the cky_zenlevia table, with one crack and one picture file per given width.
 * openRecords reaches the records screen through the main grid and waits for its list to fill. The
 * first test chains upload, PC export, USB export, deletion and re-export in a fixed order, each
 * step using the state the previous one left. The settings tests work on the static AppApplication
 * settings and configuration, and the last of them ends by setting the threshold level on that
 * configuration.
 */
package com.dorbeza.lrapp.cky.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestServer.idle;
import static testsupport.TestServer.waitUntil;

import android.content.DialogInterface;
import android.preference.ListPreference;

import com.dorbeza.lrapp.cky.object.CedianObject;
import com.dorbeza.lrapp.cky.object.CkyZenleviaObject;
import com.dorbeza.lrapp.cky.object.CrackObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.ixdatia.CrackDrawer;
import app.session.AppApplication;
import dao.BusinessFactory;
import testsupport.TestServer;
import testsupport.UsbStickConnection;

/**
 * The UsbStickConnection shadow is active for every test in the class, which lets plugIn and read
 * work against the records screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UsbStickConnection.class)
public class CkyRecordsTest {

    /**
     * JUnit requires the rule field to be public; the tests read upload bodies from
     * cky_uploads.jsonl under server.data.
     */
    @Rule
    public TestServer server = new TestServer();

    /** A structure as a sampling session stores it: one crack whose points have their pictures. */
    public static CkyZenleviaObject stored(String wtbh, String gjbh, double... widths) throws Exception {
        CkyZenleviaObject structure = new CkyZenleviaObject();
        structure.setWtbh(wtbh);
        structure.setGjbh(gjbh);
        structure.setGjmc("KL2");
        structure.setGcmc("滨江花园3号楼");
        CrackObject crack = new CrackObject();
        crack.setBh("001");
        crack.setCedianList(new ArrayList<>());
        // There is one point per width, numbered from "1", and picture i is named gjbh-i.jpg in
        // the app's files directory. With gjbh "001" and widths 0.32 and 0.28, the files are
        // 001-0.jpg and 001-1.jpg; the export check expects the first of these.
        for (int i = 0; i < widths.length; i++) {
            File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), gjbh + "-" + i + ".jpg");
            // a camera picture's size: the export spans many of the stick's clusters
            byte[] jpeg = new byte[20000];
            // The first byte holds the point index, so the pictures of one structure differ in
            // content; every other byte stays zero.
            jpeg[0] = (byte) i;
            Files.write(picture.toPath(), jpeg);
            CedianObject point = new CedianObject();
            point.setBh(String.valueOf(i + 1));
            point.setLfkd(widths[i]);
            point.setJcsj("2026-12-16 09:00:00");
            point.setPicturePath(picture.getPath());
            crack.addCedian(point);
        }
        // Both summary widths of the crack and the structure take widths[0], so at least one width
        // must be passed, or this index throws ArrayIndexOutOfBoundsException.
        crack.setZdkd(widths[0]);
        crack.setPjkd(widths[0]);
        ArrayList<CrackObject> cracks = new ArrayList<>();
        cracks.add(crack);
        structure.setCracks(cracks);
        structure.setZdkd(widths[0]);
        structure.setPjkd(widths[0]);
        // SQLite insert returns the new row id, which is kept as the object's id for later
        // findById calls; insert returns -1 when it fails.
        structure.setId(cky.DatabaseHelper.getInstance().getWritableDatabase()
                .insert("cky_zenlevia", null, BusinessFactory.getInstance().toContentValues(structure)));
        return structure;
    }

    /**
     * Clicks grid position 1 and builds the activity from the intent that the click started. It
     * then blocks until the detail list holds an item, so records must already be stored or
     * waitUntil is never satisfied.
     */
    private static CkyZenleviaViewMainActivity openRecords() throws Exception {
        CkyMainActivity main = Robolectric.buildActivity(CkyMainActivity.class).setup().get();
        main.gridView.performItemClick(null, 1, 1);
        CkyZenleviaViewMainActivity records = Robolectric.buildActivity(CkyZenleviaViewMainActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        waitUntil(() -> records.detailFragment.items.size() > 0);
        return records;
    }

    @Test
    public void recordsAreUploadedExportedForAPcAndDeleted() throws Exception {
        CkyZenleviaObject first = stored("WT-C1", "001", 0.32, 0.28);
        stored("WT-C1", "002", 0.15);
        CkyZenleviaViewMainActivity records = openRecords();
        assertEquals(2, records.detailFragment.items.size());

        // upload both
        records.selectAll(null);
        records.upload(null);
        // fsbz turning 1 in the database is the sign that the upload finished. The body is then
        // checked for a point width of the first structure and the gjbh of the second.
        waitUntil(() -> BusinessFactory.getInstance().findById(first.getId()).getFsbz() == 1);
        String uploaded = new String(Files.readAllBytes(new File(server.data, "cky_uploads.jsonl").toPath()), "UTF-8");
        assertTrue(uploaded, uploaded.contains("\"lfkd\":0.32") && uploaded.contains("\"gjbh\":\"002\""));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());

        // the PC export: a 4-byte length, the JSON, then each point's picture
        records.invertSelection(null);
        records.invertSelection(null);
        records.exportPc(null);
        idle();
        File exported = new File(android.os.Environment.getExternalStorageDirectory(), ".cky_dat");
        // DataInputStream reads big-endian ints, then that many UTF-8 bytes of JSON array. Next
        // comes a length-prefixed picture path followed by an int size. The second point of the
        // first crack carries 0.28, and the first picture is 001-0.jpg at 20000 bytes, the size
        // stored wrote.
        try (DataInputStream in = new DataInputStream(new FileInputStream(exported))) {
            byte[] json = new byte[in.readInt()];
            in.readFully(json);
            JSONArray structures = new JSONArray(new String(json, "UTF-8"));
            assertEquals(2, structures.length());
            assertEquals(0.28, structures.getJSONObject(0).getJSONArray("cracks").getJSONObject(0)
                    .getJSONArray("cedian").getJSONObject(1).getDouble("lfkd"), 1e-9);
            byte[] path = new byte[in.readInt()];
            in.readFully(path);
            assertTrue(new String(path).endsWith("001-0.jpg"));
            assertEquals(20000, in.readInt());
        }

        // the same file onto a USB stick
        byte[] forPc = Files.readAllBytes(exported.toPath());
        UsbStickConnection.plugIn(records);
        records.export(null);
        idle();
        assertEquals("导出成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertArrayEquals(forPc, UsbStickConnection.read(records, ".cky_dat"));

        // delete the first, after the confirmation
        records.detailFragment.adapter.checkedObjects.clear();
        records.detailFragment.adapter.checkedObjects.add(records.detailFragment.items.get(0));
        records.delete(null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(null, BusinessFactory.getInstance().findById(first.getId()));
        assertEquals(1, records.detailFragment.items.size());

        // exported again: the stick's file is replaced by the structure left
        records.detailFragment.adapter.checkedObjects.clear();
        records.detailFragment.adapter.checkedObjects.add(records.detailFragment.items.get(0));
        records.export(null);
        idle();
        // The comparison uses the local file read now, not the earlier forPc bytes, since only one
        // structure is left.
        assertArrayEquals(Files.readAllBytes(exported.toPath()), UsbStickConnection.read(records, ".cky_dat"));

        // the server view loads no structures, as the code has it: the right pane keeps what it shows
        records.view_serverdata(null);
        // Two rounds of sleep and idle give background work and posted UI updates time to run
        // before the row count is checked.
        Thread.sleep(300);
        idle();
        Thread.sleep(300);
        idle();
        assertEquals(1, records.detailFragment.items.size());
    }

    @Test
    public void aCrackShowsItsPointsAndFinishedStructuresUploadThemselves() throws Exception {
        CkyZenleviaObject structure = stored("WT-C2", "001", 0.42, 0.36);
        CkyZenleviaViewMainActivity records = openRecords();
        // the structure's crack row opens the crack's points
        android.widget.ExpandableListView list = records.detailFragment.listView;
        // The adapter is asked directly for child 0 of group 0 to get the row holding the crack
        // table. Row 1 of that table goes to lfclick, which starts the points activity.
        android.view.View child = records.detailFragment.adapter.getChildView(0, 0, true, null, list);
        android.widget.TableLayout cracks = child.findViewById(com.langrui.pms.R.id.cky_detail_lf_tb);
        records.lfclick(cracks.getChildAt(1));
        CkyCdViewActivity points = Robolectric.buildActivity(CkyCdViewActivity.class, shadowOf(records).getNextStartedActivity()).setup().get();
        // The title and the grid both reflect the two widths given to stored.
        assertEquals("测点数：2", ((android.widget.TextView) points.findViewById(com.langrui.pms.R.id.cky_detail_cd_title)).getText().toString());
        assertEquals(2, points.gridView.getAdapter().getCount());

        // with automatic upload on, a wake-up sends what is not sent yet
        com.dorbeza.lrapp.common.object.AppConfig config = new com.dorbeza.lrapp.common.object.AppConfig();
        config.setAppDataAutoUpload(true);
        AppApplication.setAppConfig(config);
        app.session.UploadThread.getInstance().wakeUp();
        waitUntil(() -> BusinessFactory.getInstance().findById(structure.getId()).getFsbz() == 1);
        assertTrue(new String(Files.readAllBytes(new File(server.data, "cky_uploads.jsonl").toPath()), "UTF-8").contains("\"lfkd\":0.36"));
    }

    @Test
    public void samplingNeedsAPairedAndSignedCollector() {
        CkyMainActivity main = Robolectric.buildActivity(CkyMainActivity.class).setup().get();
        // Wi-Fi is enabled before grid position 0 is clicked. With no pairing settings stored, the
        // click only shows the pairing toast.
        RuntimeEnvironment.getApplication().getSystemService(android.net.wifi.WifiManager.class).setWifiEnabled(true);
        main.gridView.performItemClick(null, 0, 0);
        idle();
        assertEquals("请先在参数设置中配对设备", ShadowToast.getTextOfLatestToast());
        // paired, but the collector carries no signature from the (refusing) bind server
        AppApplication.putStringSetting("PM_SAVE_CKY_BLUETOOTH_ADDR", "00:15:83:00:FF:01");
        AppApplication.putStringSetting("PM_SAVE_CKY_BLUETOOTH_NAME", "CK-01");
        AppApplication.putStringSetting("PM_SAVE_CKY_SIGN", "00ff");
        main.gridView.performItemClick(null, 0, 0);
        idle();
        assertEquals("设备未注册", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void sensitivityMovesTheDetectionThresholdAndUnpairingForgetsTheCollector() {
        AppApplication.putStringSetting("PM_SAVE_CKY_BLUETOOTH_ADDR", "00:15:83:00:FF:01");
        AppApplication.putStringSetting("PM_SAVE_CKY_BLUETOOTH_NAME", "CK-01");
        AppApplication.putStringSetting("PM_SAVE_CKY_WIFI_NAME", "IPCAM-01");
        CkySettingActivity settings = Robolectric.buildActivity(CkySettingActivity.class).setup().get();
        CkySettingFragment fragment = settings.settingFragment;
        // normal is the threshold at argument 0 before any change. Level "0" raises it by 5 and
        // level "2" lowers it by 5.
        int normal = CrackDrawer.computeThreshold(0);
        ListPreference threshold = (ListPreference) fragment.thresholdPreference;
        fragment.onPreferenceChange(threshold, "0");
        assertEquals(normal + 5, CrackDrawer.computeThreshold(0));
        assertEquals("    高", threshold.getSummary().toString());
        fragment.onPreferenceChange(threshold, "2");
        threshold.setValue("2"); // the preference keeps what its listener accepted
        assertEquals(normal - 5, CrackDrawer.computeThreshold(0));
        // after a restart the splash puts the server's configuration in force: the stored level stays
        AppApplication.setAppConfig(new com.dorbeza.lrapp.common.object.AppConfig());
        // A fresh AppConfig leaves the stored level in force, so the threshold stays 5 below
        // normal.
        assertEquals(normal - 5, CrackDrawer.computeThreshold(0));

        assertTrue(fragment.clearDevicePreference.getSummary().toString().contains("IPCAM-01"));
        // The click opens a dialog. Confirming it clears both the Bluetooth address and the Wi-Fi
        // name, which then read back as null.
        fragment.onPreferenceClick(fragment.clearDevicePreference);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(null, AppApplication.getStringSetting("PM_SAVE_CKY_BLUETOOTH_ADDR", null));
        assertEquals(null, AppApplication.getStringSetting("PM_SAVE_CKY_WIFI_NAME", null));
        // This leaves the threshold level of the current shared configuration at "1".
        AppApplication.getAppConfig().setThresholdLevel("1");
    }
}
