/*
 * Plain result holder. failedResult sets only the message, so successful stays false, data stays
 * null and errorCode stays 0. successResult sets successful and the payload and leaves msg null.
 * Callers check isSuccessful before they read data or msg.
 */
package com.dorbeza.lrapp.common.object;

/**
 * Outcome of a server call or a local task: success flag, message, payload and the server's error code.
 */
public class ApiResult {

    private boolean successful;
    private String msg;
    private Object data;
    /**
     * Neither factory sets this; it stays 0 unless a caller sets it.
     */
    private int errorCode;

    public static ApiResult failedResult(String msg) {
        ApiResult result = new ApiResult();
        result.setMsg(msg);
        return result;
    }

    public static ApiResult successResult(Object data) {
        ApiResult result = new ApiResult();
        result.setSuccessful(true);
        result.setData(data);
        return result;
    }

    public static ApiResult successResult() {
        return successResult(null);
    }

    public boolean isSuccessful() {
        return successful;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
