/*
 * Wraps one optional API result and derives a status code and a success flag from it.
 */
package com.xiaomi.security.xsof.internal;

public class Response<T extends ApiResult> {
    public T result;

    public Response() {
    }

    public Response(T result) {
        this.result = result;
    }

    public T getResult() {
        return this.result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    /**
     * Returns 1000 when either the result or its status is missing, and the status code otherwise.
     */
    public int getStatusCode() {
        if (result == null) {
            return 1000;
        }

        Status status = result.getStatus();
        return status == null ? 1000 : status.code;
    }

    /**
     * Success needs a status code of exactly 0, so a missing result gives code 1000 and false.
     */
    public boolean isSuccess() {
        return result != null &&
                result.getStatus() != null &&
                result.getStatus().code == 0;
    }
}
