/*
 * Callback for an HTTP request: the response body on success, or an error map.
 */
package com.weltetor.didispeech.asr;

import java.util.HashMap;

/**
 * HTTP请求结果（回调接口）
 */
public interface HttpCallBack {
    void onSuccess(String content);

    void onFail(HashMap<String, String> errorInfo);
}
