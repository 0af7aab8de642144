/*
 * Uploads each cky_zenlevia record whose fsbz is 0, in ascending id order. Rows are first read
 * into objects and the cursor is closed. Each record is then reloaded by id, sent through the
 * DataManager from ServiceLocator, and marked with status 1 and its server id only when the
 * response is successful.
 */
package com.dorbeza.lrapp.cky.common;

import android.database.Cursor;

import com.dorbeza.lrapp.cky.object.CkyZenleviaObject;
import com.dorbeza.lrapp.common.UploadTask;

import java.util.ArrayList;
import java.util.List;

import core.ServiceLocator;

import cky.DatabaseHelper;

import dao.BusinessFactory;

import remote.DataManager;

public class CkyZenleviaAutoUploadTask implements UploadTask {
	@Override
	public void upload() {
		BusinessFactory apiService = BusinessFactory.getInstance();
		List<CkyZenleviaObject> objects = new ArrayList<>();
		// Collect all records that have not been uploaded yet (fsbz = 0)
		Cursor cursor = DatabaseHelper.getInstance().getReadableDatabase()
				.query("cky_zenlevia", null, "fsbz=?", new String[]{Integer.toString(0)}, null, null, "id asc", null);
		while (cursor.moveToNext()) {
			objects.add(apiService.fromCursor(cursor));
		}
		cursor.close();
		for(CkyZenleviaObject object : objects){
			try {
				CkyZenleviaObject full = BusinessFactory.getInstance().findById(object.getId());
				if(((DataManager) ServiceLocator.getService()).uploadZenlevia(full).isSuccessful()){
					BusinessFactory.getInstance().updateUploadStatus(String.valueOf(full.getId()), 1,full.getServerId());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
