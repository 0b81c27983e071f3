package com.fennevex.pay.pay.net.listener;

import com.fennevex.pay.pay.net.response.FinPayBaseResponse;

/**
 * 接口返回监听
 */
public interface FinPayResponseListener<T extends FinPayBaseResponse> {
    /**
     * @param response 成功
     */
    void onSuccess(T response);

    /**
     * @param response 失败
     */
    void onFailure(T response);

    /**
     * @param response 用户取消
     */
    void onCancel(T response);
}
