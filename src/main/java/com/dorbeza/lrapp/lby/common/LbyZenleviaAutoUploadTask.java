package com.dorbeza.lrapp.lby.common;

import android.database.Cursor;

import com.dorbeza.lrapp.common.UploadTask;

import java.util.ArrayList;
import java.util.List;

import app.ble.sync.DatabaseHelper;
import app.data.CsyDataBuilder;
import app.format.DataManager;
import app.lby.api.LbyApi;

/**
 * Uploads every slab-thickness record not sent yet (fsbz 0), lowest id first, and marks each one
 * the server took as sent; the others are tried again on the next run.
 */
public class LbyZenleviaAutoUploadTask implements UploadTask {

    @Override
    public void upload() {
        List<Long> ids = new ArrayList<>();
        try (Cursor cursor = DatabaseHelper.getInstance().getReadableDatabase()
                .query("lby_zenlevia", new String[] {"id"}, "fsbz=?", new String[] {"0"}, null, null, "id asc")) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        }
        for (Long id : ids) {
            try {
                if (CsyDataBuilder.instance == null) {
                    CsyDataBuilder.instance = new LbyApi();
                }
                if (((LbyApi) CsyDataBuilder.instance).uploadZenlevia(DataManager.getInstance().getZenleviaById(id)).isSuccessful()) {
                    DataManager.getInstance().updateUploadFlag(String.valueOf(id), 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
