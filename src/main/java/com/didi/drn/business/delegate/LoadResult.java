/*
 * Deprecated load outcome with success flag, error message, error code and url. It is kept for the
 * older onSuccess and onError delegate callbacks, which DRNDelegate's default methods feed by
 * converting a DRNLoadResult.
 */
package com.didi.drn.business.delegate;

@Deprecated
public final class LoadResult {

    public boolean success;
    public String errorMsg;
    public String errorCode;
    public String url;

    public LoadResult() {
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

    /**
     * Setters return this so a result is built in one chain, as DRNDelegate does with setSuccess,
     * setErrorMsg and setErrorCode.
     */
    public LoadResult setErrorCode(String errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public LoadResult setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    public LoadResult setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public LoadResult setUrl(String url) {
        this.url = url;
        return this;
    }

    @Override
    public String toString() {
        return "LoadResult{" +
                "isSuccess=" + success +
                ", errorMsg='" + errorMsg + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
