/*
 * Receives one of three outcomes: success, failure with no data, or error response.
 */
package com.garmetro.finance.hebe.net;

public interface IHebeResponseListener<T> {

    /**
     * 返回正常
     */
    void onSuccess(T response);

    /**
     * 操作失败
     */
    void onFailure();

    /**
     * 错误码不为10000的信息
     */
    void onError(T response);

}
