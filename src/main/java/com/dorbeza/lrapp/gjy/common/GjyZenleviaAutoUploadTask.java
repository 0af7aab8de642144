/*
 * Finds stored records still flagged FSBZ_WSC, uploads each one through the shared ApiHolder
 * uploader and passes FSBZ_YSC to setUploadState on success, so a record that fails is not marked
 * here and the next run's query selects it again.
 */
package com.dorbeza.lrapp.gjy.common;

import upload.GjyDatabaseHelper;
import upload.ZenleviaUploader;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import data.DataManager;

import com.dorbeza.lrapp.common.UploadTask;
import com.dorbeza.lrapp.gjy.object.GjyZenleviaObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import api.ApiHolder;

/**
 * 构件自动上传
 */

public class GjyZenleviaAutoUploadTask implements UploadTask {

    @Override
    public void upload() {
        DataManager dataManager = DataManager.getInstance();
        Objects.requireNonNull(dataManager);
        // 查询所有未上传的构件
        List<GjyZenleviaObject> goujians = new ArrayList<>();
        SQLiteDatabase db = GjyDatabaseHelper.getInstance().getReadableDatabase();
        // Selects only rows whose fsbz equals FSBZ_WSC, in ascending id order. All rows are
        // collected and the cursor is closed before any upload starts.
        Cursor cursor = db.query("gjy_zenlevia", null, "fsbz=?", new String[] { Integer.toString(GjyZenleviaObject.FSBZ_WSC) }, null, null, "id asc", null);
        while(cursor.moveToNext()) {
            goujians.add(dataManager.fromCursor(cursor));
        }
        cursor.close();
        for(GjyZenleviaObject zenlevia:goujians) {
            try {
                // Each record is reloaded by id through getZenlevia rather than sent as it was
                // read from the cursor.
                GjyZenleviaObject uploadZenlevia = DataManager.getInstance().getZenlevia(zenlevia.getId());
                // The uploader is created once, on first need, and reused by later iterations and
                // later calls.
                if(ApiHolder.uploader == null) {
                    ApiHolder.uploader = new ZenleviaUploader();
                }
                if(((ZenleviaUploader) ApiHolder.uploader).uploadZenlevia(uploadZenlevia).isSuccessful()) {
                    DataManager.getInstance().setUploadState(String.valueOf(uploadZenlevia.getId()), GjyZenleviaObject.FSBZ_YSC);
                }
            }catch (Exception e) {
                // Failures are caught per record, so one bad upload does not stop the rest of the
                // loop.
                e.printStackTrace();
            }
        }
    }
}
