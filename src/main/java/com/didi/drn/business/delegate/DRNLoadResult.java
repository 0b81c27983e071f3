/*
 * Mutable load outcome passed to DRNDelegate callbacks, carrying success, error message and code,
 * url and an optional JSON payload; setters return this for chaining.
 */
package com.didi.drn.business.delegate;

import org.json.JSONObject;

public final class DRNLoadResult {

    /**
     * Defaults to false until set, so a freshly built result reads as a failure.
     */
    public boolean success;
    public String errorMsg;
    public String errorCode;
    public String url;
    public JSONObject data;

    /**
     * Converts the legacy LoadResult field by field. A null input yields success true with all
     * other fields null, and data is always null because LoadResult has no such field.
     */
    public static DRNLoadResult fromLoadResult(LoadResult result) {
        DRNLoadResult resultNew = new DRNLoadResult();
        if (result == null) {
            return resultNew.setSuccess(true);
        }
        return resultNew.setSuccess(result.isSuccess())
                .setErrorMsg(result.getErrorMsg())
                .setErrorCode(result.getErrorCode())
                .setUrl(result.getUrl())
                .setData(null);
    }

    public JSONObject getData() {
        return data;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSuccess() {
        return success;
    }

    public DRNLoadResult setData(JSONObject data) {
        this.data = data;
        return this;
    }

    public DRNLoadResult setErrorCode(String errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public DRNLoadResult setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    public DRNLoadResult setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public DRNLoadResult setUrl(String url) {
        this.url = url;
        return this;
    }


    /**
     * Includes every field, with data printed through JSONObject's own toString.
     */
    @Override
    public String toString() {
        return "DRNLoadResult{" +
                "isSuccess=" + success +
                ", errorMsg='" + errorMsg + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", url='" + url + '\'' +
                ", data=" + data +
                '}';
    }
}
