/*
 * Loads rows of the hty_zenlevia table in the background while a waiting dialog is shown.
 * onPreExecute opens the dialog on the UI thread, and doInBackground queries the table, optionally
 * filtered by one keyword. For each row it also attaches the objects that ApiService returns for
 * that row's id. onPostExecute then replaces the activity's devices list, refreshes its
 * deviceAdapter and dismisses the dialog. The activity must have devices and deviceAdapter ready
 * before execute is called.
 */
package app.hty.ui;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.dorbeza.lrapp.hty.activity.HtyPrintActivity;
import com.dorbeza.lrapp.hty.object.ZenleviaObject;

import app.format.ApiService;
import app.hty.dao.DatabaseHelper;
import app.hty.dao.ZenleviaDao;
import app.update.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public class QueryZenleviaTask extends AsyncTask {
    public HtyPrintActivity activity = null;
    public Dialog progressDialog = null;

    public QueryZenleviaTask(HtyPrintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // The false flag is handed to DialogHelper along with the message; the dialog is kept in a
        // field so onPostExecute can dismiss it.
        progressDialog = DialogHelper.showWaitingDialogWithFlag(activity, "正在查询...", false);
    }

    @Override
    public void onPostExecute(Object o) {
        // The raw AsyncTask hands back the List built in doInBackground, so this cast holds as
        // long as that method returns the list.
        List<ZenleviaObject> lst = (List<ZenleviaObject>) o;
        super.onPostExecute(lst);
        activity.devices.clear();
        activity.devices.addAll(lst);
        activity.deviceAdapter.notifyDataSetChanged();
        DialogHelper.dismissDialog(progressDialog);
    }

    @Override
    public Object doInBackground(Object[] objects) {
        // Every parameter must be a String, or copying into String[] throws ArrayStoreException.
        String[] p = java.util.Arrays.copyOf(objects, objects.length, String[].class);

        ZenleviaDao dao = ZenleviaDao.getInstance();
        List<ZenleviaObject> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase database = DatabaseHelper.getInstance().getReadableDatabase();
            // With no parameters, every row is returned, ordered by gjh descending.
            if (p == null || p.length == 0) {
                cursor = database.query("hty_zenlevia", null, null, null, null, null, "gjh desc", null);
            } else {
                // Only the first parameter is used. It is matched as a substring of either gjh or
                // gcmc, so "12" finds "A-120" as well as "12".
                String keyword = p[0];
                cursor = database.query("hty_zenlevia", null, "gjh like ? or gcmc like ?",
                        new String[]{"%" + keyword + "%", "%" + keyword + "%"}, null, null, "gjh desc", null);
            }
            while (cursor.moveToNext()) {
                ZenleviaObject object = dao.fromCursor(cursor);
                // The related objects are read through the same open database, once per row, while
                // the cursor is still open.
                object.setCeiquObjects(ApiService.getInstance().queryCeiquObjects(database, object.getId()));
                list.add(object);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;

    }

}
