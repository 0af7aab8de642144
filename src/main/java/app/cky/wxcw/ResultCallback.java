/*
 * Receives the ApiResult that each query task here delivers from onPostExecute.
 */
package app.cky.wxcw;

import com.dorbeza.lrapp.common.object.ApiResult;

public interface ResultCallback {
    void onResult(ApiResult result);
}
