/*
 * Shows a waiting dialog that cannot be cancelled, then runs ZenleviaDao.listByGjh with the first
 * parameter in the background. On the UI thread it replaces the contents of the activity's
 * zenleviaList. A viewType of 1 means pager mode: the indicator resets to page 1 of the new count
 * and the pager adapter is notified. Any other viewType notifies the list adapter. The dialog is
 * dismissed last.
 */
package app.hty.ui;

import android.app.Dialog;
import android.os.AsyncTask;

import app.hty.dao.ZenleviaDao;
import app.update.DialogHelper;

import com.dorbeza.lrapp.hty.activity.HtyZenleviaPagerActivity;
import com.dorbeza.lrapp.hty.object.ZenleviaObject;

import java.util.List;

/**
 * Loads zenlevia off the UI thread, then refreshes whichever view the activity is showing.
 */
public class ZenleviaQueryTask extends AsyncTask<String, Void, List<ZenleviaObject>> {

	public Dialog progressDialog = null;
	
	public HtyZenleviaPagerActivity activity = null;
	
	public ZenleviaQueryTask(HtyZenleviaPagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPreExecute() { // 可以利用该方法在执行任务之前显示进度对话框。
		super.onPreExecute();
		progressDialog = DialogHelper.showWaitingDialogWithFlag(activity,
				"正在查询...", false);
	}

	@Override
	public List<ZenleviaObject> doInBackground(String... params) { // 耗时任务。
		// execute must be given at least one string; only params[0] is used.
		return ZenleviaDao.getInstance().listByGjh(params[0]);
    }

	@Override
    public void onPostExecute(final List<ZenleviaObject> result) {
        super.onPostExecute(result);
		activity.zenleviaList.clear();
		// A null result leaves the list empty instead of failing, so pager mode shows "1/0".
		if (result != null) {
			activity.zenleviaList.addAll(result);
		}
		if (1 == activity.viewType) {
			activity.indicator.setText(new StringBuilder("1/").append(activity.zenleviaList.size()).toString());
			activity.pagerAdapter.notifyDataSetChanged();
		} else {
			activity.listAdapter.notifyDataSetChanged();
		}
		DialogHelper.dismissDialog(progressDialog);
    }

}
