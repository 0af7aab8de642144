/*
 * Runs one of three background jobs, fixed in mode by the chosen constructor: a device test over
 * the serial Bluetooth link (0), a single key/value configuration update (1), or reporting a
 * warning list (2). Mode 0 shows a waiting dialog, sends a fixed frame through DataReadThread's
 * listener mechanism and closes the dialog afterwards. Modes 1 and 2 post to the server through
 * HttpClient and pass the parsed ApiResult to the ResultCallback in dispatchResult. The fields
 * extra and listener change meaning with mode, so every cast depends on it.
 */
package app.csy;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dorbeza.lrapp.common.object.ApiResult;
import com.dorbeza.lrapp.wxcw.object.Warn;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.update.DialogHelper;
import app.cky.wxcw.ResultCallback;
import app.api.ApiConfig;
import q5.HexUtils;
import app.error.ApiException;
import app.bluetooth.SerialBluetoothManager;
import app.util.HttpClient;

/**
 * mode:
 * 0: 测试
 * 1: 更新配置
 * 2: 更新预警状态
 */
public class ActionTask extends AsyncTask {

    /**
     * Mode 2 keeps the warning list here. In mode 0, onPreExecute stores the waiting dialog here,
     * and listener then holds the Context rather than a ResultCallback.
     */
    public Object extra;
    public Object listener;
    public final int mode;

    public ActionTask(ResultCallback listener) {
        this.mode = 1;
        this.extra = null;
        this.listener = listener;
    }

    public ActionTask(List<Warn> warns, ResultCallback listener) {
        this.mode = 2;
        this.extra = warns;
        this.listener = listener;
    }

    /**
     * Mode 0 never reaches dispatchResult, whose cast to ResultCallback would not fit the Context
     * stored here.
     */
    public ActionTask(Context context) {
        this.mode = 0;
        this.listener = context;
    }

    @Override
    public void onPreExecute() {
        switch (mode) {
            case 0:
                super.onPreExecute();
                this.extra = DialogHelper.showWaitingDialogWithFlag((Context) this.listener, "正在测试", false);
                break;
            default:
                super.onPreExecute();
        }
    }

    /**
     * Reached from onPostExecute on the UI thread. A null callback is skipped, and mode 1 also
     * closes a dialog if extra holds one.
     */
    public void dispatchResult(ApiResult result) {
        switch (mode) {
            case 1:
                super.onPostExecute(result);
                if (extra != null) {
                    DialogHelper.dismissDialog((Dialog) extra);
                }
                ResultCallback linster = (ResultCallback) this.listener;
                if (linster != null) {
                    linster.onResult(result);
                }
                break;
            default:
                super.onPostExecute(result);
                ResultCallback callback = (ResultCallback) listener;
                if (callback != null) {
                    callback.onResult(result);
                }
                break;
        }
    }

    @Override
    public Object doInBackground(Object[] objects) {
        switch (mode) {
            case 0: {
                DeviceCommander commander = DeviceCommander.getInstance();
                // 包头、长度2、指令码、校验和
                byte[] command = {64, 0, 2, 85, 87};
                // Only a frame whose byte 3 equals the sent code 85 reaches this waiter. The last
                // byte 87 is 0 + 2 + 85, the same sum that DeviceCommander.checksum takes from
                // index 1.
                DeviceCommander.ResponseWaiter waiter = new DeviceCommander.ResponseWaiter(command[3]);
                boolean success = true;
                try {
                    Log.e(commander.tag, "发送测量指令：" + HexUtils.toHexString(command));
                    // Registering before writing keeps an immediate reply from being missed. The
                    // finally block unregisters the waiter even when write or the wait throws.
                    DataReadThread.getInstance().addListener(waiter);
                    SerialBluetoothManager.instance.write(command);
                    byte[] response = waiter.awaitResponse();
                    Log.e(commander.tag, "测量指令收到回复：" + HexUtils.toHexString(response));
                    // The test passes only when a reply arrived before the waiter's timeout, has
                    // at least five bytes, and carries zero in byte 4.
                    if (response == null || response.length <= 4 || response[4] != 0) {
                        success = false;
                    }
                } finally {
                    DataReadThread.getInstance().removeListener(waiter);
                }
                return success;
            }
            case 1:
                // Mode 1 expects a String array with the key first and the value second.
                String key = ((String[])objects)[0];
                String value = ((String[])objects)[1];
                ApiResult rst = new ApiResult();
                try {
                    JSONObject object = new JSONObject();
                    object.put(key, value);
                    String resp = HttpClient.request(60, ApiConfig.cfgUrl, object.toString(), "api/common/cfg/update");
                    JSONObject responseObject = new JSONObject(resp);
                    // optInt returns 0 when the reply has no code field, so such a reply also
                    // counts as success, here and in mode 2. A body that is not JSON becomes a
                    // failed result with the parser's message.
                    rst.setSuccessful(responseObject.optInt("code") == 0);
                    rst.setMsg(responseObject.optString("msg"));
                } catch (ApiException e) {
                    rst.setMsg(e.getMessage());
                    rst.setSuccessful(false);
                } catch (JSONException e) {
                    rst.setMsg(e.getMessage());
                    rst.setSuccessful(false);
                }
                return rst;
            default:
                List<Warn> warns = (List<Warn>) extra;
                StringBuilder builder = new StringBuilder();
                // Every id is followed by a comma, so ids 3 and 7 give yjids=3,7, and an empty
                // list sends just yjids=.
                for (Warn warn : warns) {
                    builder.append(warn.getId()).append(",");
                }
                ApiResult rst1 = new ApiResult();
                try {
                    String resp = HttpClient.request(60, ApiConfig.yjUrl, "yjids=" + builder.toString(),
                            "api/common/yj/update");
                    JSONObject responseObject = new JSONObject(resp);
                    rst1.setSuccessful(responseObject.optInt("code") == 0);
                    rst1.setMsg(responseObject.optString("msg"));
                } catch (ApiException e) {
                    rst1.setMsg(e.getMessage());
                    rst1.setSuccessful(false);
                } catch (JSONException e) {
                    rst1.setMsg(e.getMessage());
                    rst1.setSuccessful(false);
                }
                return rst1;
        }
    }

    @Override
    public void onPostExecute(Object o) {
        switch (mode) {
            case 0:
                // The Boolean test outcome is not passed on; this branch only closes the dialog
                // created in onPreExecute.
                super.onPostExecute((Boolean) o);
                DialogHelper.dismissDialog((Dialog) extra);
                break;
            case 1:
                dispatchResult((ApiResult) o);
                break;
            default:
                dispatchResult((ApiResult) o);
                break;
        }
    }
}
