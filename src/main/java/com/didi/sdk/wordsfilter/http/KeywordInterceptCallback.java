/*
 * Lets the host choose which HTTP requests are keyword-filtered and be told of each replacement;
 * NO_OP opts out of all requests.
 */
package com.didi.sdk.wordsfilter.http;

import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;

/**
 * 敏感词被拦截时的回调
 */
public interface KeywordInterceptCallback {

    KeywordInterceptCallback NO_OP = new KeywordInterceptCallback() {
        @Override
        public void onIntercept(HttpRpcRequest request, String keyword, String replacement) {
        }

        @Override
        public boolean shouldIntercept(HttpRpcRequest request) {
            return false;
        }
    };

    /**
     * Receives the matched text and its replacement, which onReplace fixes at "***".
     */
    void onIntercept(HttpRpcRequest request, String keyword, String replacement);

    boolean shouldIntercept(HttpRpcRequest request);
}
