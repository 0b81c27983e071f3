/*
 * Per-URL switch that sends a request through this library instead; NONE answers false, so no
 * request is diverted.
 */
package com.didiglobal.rabbit.bridge;

import okhttp3.HttpUrl;

public interface TransHook {
    TransHook NONE = new TransHook() {
        @Override
        public final boolean useTrans(HttpUrl httpurl) {
            return false;
        }
    };

    /**
     * 是否需要把请求转到本框架
     *
     * @return 返回true表示此请求从custom转发
     */
    boolean useTrans(HttpUrl httpurl);
}
