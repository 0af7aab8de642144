/*
 * Gathers rebound records for export by looking up each given number with ZenleviaDao.listByGjh,
 * in array order, and hands them to ExportGoujianTask through records().
 */
package app.hty.dao;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import com.dorbeza.lrapp.hty.object.ZenleviaObject;

import java.util.ArrayList;
import java.util.List;

import dao.ExportGoujianTask;

/**
 * Exports every rebound record of the given entrust numbers, with its measuring areas.
 */
public class ExportZenleviaTask extends ExportGoujianTask {

    private final String[] wtbhs;

    public ExportZenleviaTask(Activity activity, String[] wtbhs) {
        super(activity, null);
        this.wtbhs = wtbhs;
    }

    @Override
    protected List<ZenleviaObject> records() {
        List<ZenleviaObject> records = new ArrayList<>();
        // A number given twice adds its records twice, and a null array fails here.
        for (String wtbh : wtbhs) {
            records.addAll(ZenleviaDao.getInstance().listByGjh(wtbh));
        }
        return records;
    }
}
