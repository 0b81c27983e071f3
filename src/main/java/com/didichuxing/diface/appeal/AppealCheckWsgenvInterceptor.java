/*
 * Passes each request on unchanged. When its URL lacks the text "wsgenv", it logs event 3001
 * through LogEvents with the URL's last path segment. Any throwable raised while checking or
 * logging is swallowed, so the request still proceeds.
 */
package com.didichuxing.diface.appeal;

import com.didichuxing.diface.appeal.internal.LogEvents;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.io.IOException;
import java.util.HashMap;

/**
 * 人脸申诉检查是否存在wsgenv拦截器
 *
 */
public class AppealCheckWsgenvInterceptor implements RpcInterceptor<HttpRpcRequest, HttpRpcResponse> {

    @Override
    public HttpRpcResponse intercept(RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        return chain.proceed(wsgEnvCheck(chain.getRequest()));
    }

    /**
     * 检查wsgEnv是否存在
     */
    private HttpRpcRequest wsgEnvCheck(HttpRpcRequest params) {
        try {
            String reqUrl = params.getUrl();
            if (!reqUrl.contains("wsgenv")) {
                // With no '?', the whole URL is used as the base.
                int queryIndex = reqUrl.indexOf("?");
                String baseUrl = queryIndex >= 0 ? reqUrl.substring(0, queryIndex) : reqUrl;
                HashMap<String, Object> paramMap = new HashMap<>();
                paramMap.put("collectUrl",baseUrl.substring(baseUrl.lastIndexOf("/")+1));
                LogEvents.logMap("3001", paramMap);
            }
        } catch (Throwable t) {
        }
        return params;
    }
}
