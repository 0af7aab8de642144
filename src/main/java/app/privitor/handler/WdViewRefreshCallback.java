/*
 * Passes each query result on to WdViewActivity.onCedianResult, the same handling
 * WdViewQueryCallback uses. WdViewQueryCallback supplies it as its CedianListTask callback.
 */
package app.privitor.handler;

import com.dorbeza.lrapp.common.object.ApiResult;
import com.dorbeza.lrapp.wxcw.activity.WdViewActivity;

import app.cky.wxcw.ResultCallback;

public final class WdViewRefreshCallback implements l8.g_2.a_2, ResultCallback {

    public final WdViewActivity activity;

    public WdViewRefreshCallback(WdViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResult result) {
        WdViewActivity.onCedianResult(activity, result);
    }

}
