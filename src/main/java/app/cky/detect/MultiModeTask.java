package app.cky.detect;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.widget.Toast;

import app.csy.DeviceCommander;
import com.dorbeza.lrapp.cky.object.CkyZenleviaObject;
import com.dorbeza.lrapp.common.object.ApiResult;
import core.ServiceLocator;
import dao.BusinessFactory;

import com.dorbeza.lrapp.hty.activity.HtyWtbhListActivity;
import com.dorbeza.lrapp.hty.object.ZenleviaObject;

import java.util.ArrayList;
import java.util.List;

import app.hty.dao.DatabaseHelper;

/**
 * Background work by mode. Mode 0: the crack-width structures given are uploaded in turn, each
 * marked uploaded on success; the first failure ends it. Mode 1: the crack-depth tester re-measures one spacing (mm), asked
 * from a crack-depth screen. Mode 2: the rebound records' entrust numbers (one row each, with its
 * project name), newest first, filtered by an optional keyword on either, shown in the
 * HtyWtbhListActivity that started it.
 */
public class MultiModeTask extends AsyncTask {

    public final Context context;
    public final int mode;

    public MultiModeTask(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    public MultiModeTask(Context context) {
        this(context, 1);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        if (mode == 0) {
            ApiResult result = ApiResult.successResult();
            for (Object item : params) {
                CkyZenleviaObject zenlevia = BusinessFactory.getInstance().findById(((CkyZenleviaObject) item).getId());
                result = ((remote.DataManager) ServiceLocator.getService()).uploadZenlevia(zenlevia);
                if (!result.isSuccessful()) {
                    break;
                }
                BusinessFactory.getInstance().updateUploadStatus(String.valueOf(zenlevia.getId()), 1, zenlevia.getServerId());
                ((CkyZenleviaObject) item).setFsbz(1);
            }
            return result;
        }
        if (mode == 1) {
            DeviceCommander.getInstance().sendValue('C', (Integer) params[0]);
            return null;
        }
        String keyword = params.length > 0 && params[0] != null ? params[0].toString() : "";
        String selection = keyword.isEmpty() ? null : "GJH like ? or GCMC like ?";
        String[] args = keyword.isEmpty() ? null : new String[] {"%" + keyword + "%", "%" + keyword + "%"};
        List<ZenleviaObject> list = new ArrayList<>();
        try (Cursor cursor = DatabaseHelper.getInstance().getReadableDatabase().query("hty_zenlevia",
                new String[] {"GJH", "max(GCMC)", "max(ID)"}, selection, args, "GJH", null, "max(ID) desc")) {
            while (cursor.moveToNext()) {
                ZenleviaObject entry = new ZenleviaObject();
                entry.setWeituobianhao(cursor.getString(0));
                entry.setGongchengmingcheng(cursor.getString(1));
                list.add(entry);
            }
        }
        return list;
    }

    /** Tells the user how an upload went. */
    public void showUploadResult(ApiResult result) {
        Toast.makeText(context, result.isSuccessful() ? "上传成功" : result.getMsg(), Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onPostExecute(Object result) {
        if (mode == 1) {
            return;
        }
        HtyWtbhListActivity activity = (HtyWtbhListActivity) context;
        activity.zenleviaList.clear();
        activity.zenleviaList.addAll((List<ZenleviaObject>) result);
        activity.adapter.notifyDataSetChanged();
    }
}
