/*
 * a reloads CeWeiListActivity by running CeweiListTask with a null first argument and the
 * project's id. CeWeiResultCallback in mode 1 then takes its list-screen path, so target must be a
 * CeWeiListActivity for this call.
 */
package app.privitor.handler;

import android.view.View;

import com.dorbeza.lrapp.wxcw.activity.CeWeiListActivity;
import com.dorbeza.lrapp.wxcw.activity.YqListActivity;

import app.adapter.ItemHolder;
import app.base.BaseActivity;
import app.cky.wxcw.CeweiListTask;

public final class YqCallback implements x6.c_2, ItemHolder.ItemClickListener {

    public final Object target;

    public YqCallback(BaseActivity target) {
        this.target = target;
    }

    @Override
    public void a(r6.i_2 layout) {
        CeWeiListActivity a = (CeWeiListActivity) target;
        new CeweiListTask(null,
                a.gc.getId(), new CeWeiResultCallback(a, 1)).execute();
    }

    @Override
    public void onItemClick(View v, int position) {
        YqListActivity a = (YqListActivity) target;
    }

}
