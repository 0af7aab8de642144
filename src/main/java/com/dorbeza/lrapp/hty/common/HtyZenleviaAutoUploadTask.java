/*
 * Uploads every stored zenlevia record whose fsbz flag is 0 through the API held by DataManager.
 * It sets a record's flag to 1 only when the upload reports success, so a failed record stays at 0
 * and is listed again on the next run.
 */
package com.dorbeza.lrapp.hty.common;

import app.format.DataManager;

import com.dorbeza.lrapp.common.UploadTask;
import com.dorbeza.lrapp.hty.object.ZenleviaObject;

import app.hty.dao.ZenleviaDao;

import app.zenlevia.ZenleviaUploader;

import java.util.ArrayList;
import java.util.List;

public class HtyZenleviaAutoUploadTask implements UploadTask{

	@Override
	public void upload() {
        List<ZenleviaObject> list = ZenleviaDao.getInstance().listByFsbz(0);
        for (ZenleviaObject o : list) {
            // Each record has its own try, so an exception from one upload or flag update is
            // printed and the loop goes on to the next record.
            try {
                if(((ZenleviaUploader)DataManager.getApi()).uploadZenlevia(o).isSuccessful()){
                    ZenleviaDao.getInstance().updateFsbz(o.getId().toString(),1);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
	}
}
