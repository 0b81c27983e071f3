package com.didi.drn.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implemented by the business layer. A JSONException from reading args or building the result
 * propagates to the caller.
 */
public interface DRNFunction {
    /**
     * 交给业务层实现的function
     *
     * @param args 入参
     * @param callback 回调
     *
     * @return 返回一个执行结果对象
     */
    JSONObject invoke(JSONObject args, DRNFunctionCallback callback) throws JSONException;
}
