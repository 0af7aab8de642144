package app.hty.ui;

import android.content.Context;
import android.content.DialogInterface;

import app.hty.dao.ZenleviaDao;
import app.format.ApiService;
import app.session.ActivityUtils;
import app.session.AppApplication;

import com.dorbeza.lrapp.base.activity.GongchengActivity;
import com.dorbeza.lrapp.common.object.Gongcheng;
import com.dorbeza.lrapp.common.object.Shiyan;
import com.dorbeza.lrapp.hty.activity.HtyCaiyangActivity;
import com.dorbeza.lrapp.hty.activity.HtyMainActivity;
import com.dorbeza.lrapp.hty.object.BaseZenleviaObject;
import com.dorbeza.lrapp.hty.object.ZenleviaObject;

import java.util.List;

public class ClearCacheDialogListener implements DialogInterface.OnClickListener {

	public final Context context;

	public final List zenleviaList;

	public ClearCacheDialogListener(HtyMainActivity activity, Context context, List zenleviaList) {
		this.context = context;
		this.zenleviaList = zenleviaList;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Clears the cached projects and tests and the cached carbonation depths. Then it
		// deletes the first zenlevia locally and through ApiService, and reopens sampling.
		ActivityUtils.clearCache(context, Gongcheng.class);
		ActivityUtils.clearCache(context, Shiyan.class);
		AppApplication.removeSetting("hty_cache_key_thsd_set");
		AppApplication.removeSetting("hty_cache_key_thsd_array");
		// Only element 0 is used. The list must be non-empty and hold ZenleviaObject items.
		BaseZenleviaObject gj = (ZenleviaObject)this.zenleviaList.get(0);
		ZenleviaDao.getInstance().deleteById(gj.getId());
		ApiService.getInstance().deleteByZenleviaId(gj.getId());
		GongchengActivity.start(context, HtyCaiyangActivity.class, "hty", false, true);
	}
}
