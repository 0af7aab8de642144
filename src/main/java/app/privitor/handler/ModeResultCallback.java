/*
 * Serves as one result callback for two kinds of WdViewActivity request, chosen by the mode given
 * at construction. Mode 0 handles the configuration query: it stores the returned AppConfig
 * app-wide, or on failure it alerts with the server message. Any other mode passes the result to
 * WdViewActivity.handleApiResult.
 */
package app.privitor.handler;

import app.cky.wxcw.ResultCallback;
import app.session.AppApplication;
import app.update.DialogHelper;
import com.dorbeza.lrapp.common.object.ApiResult;
import com.dorbeza.lrapp.common.object.AppConfig;
import com.dorbeza.lrapp.wxcw.activity.WdViewActivity;

/**
 * 查询配置信息及其他请求结果回调
 */
public final class ModeResultCallback implements ResultCallback {
    public final int mode;
    public final WdViewActivity activity;

    @Override
    public final void onResult(ApiResult result) {
        switch (mode) {
            case 0:
                WdViewActivity wdActivity = activity;
                // On failure setAppConfig is not called, so the stored config stays as it was.
                if (!result.isSuccessful()) {
                    DialogHelper.showAlertMessage(wdActivity, "查询配置信息出错：" + result.getMsg());
                } else {
                    // The payload is cast to AppConfig unchecked, so mode 0 must be paired only
                    // with the configuration request.
                    AppConfig config = (AppConfig) result.getData();
                    AppApplication.setAppConfig(config);
                }
                break;
            // Every non-zero mode, such as 1, ends here.
            default:
                WdViewActivity.handleApiResult(activity, result);
                break;
        }
    }

    public ModeResultCallback(WdViewActivity wdViewActivity, int value) {
        this.mode = value;
        this.activity = wdViewActivity;
    }
}
