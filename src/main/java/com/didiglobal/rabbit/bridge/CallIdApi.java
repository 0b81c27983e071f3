/*
 * Per-URL predicate that decides whether a request gets a callid field added; NONE returns false
 * for every URL, so no request is marked.
 */
package com.didiglobal.rabbit.bridge;

import okhttp3.HttpUrl;

public interface CallIdApi {
    CallIdApi NONE = new CallIdApi() {
        @Override
        public final boolean hit(HttpUrl httpurl) {
            return false;
        }
    };

    /**
     * 是否需要对请求追加callid标识字段
     * @return 返回true表示命中打标
     */
    boolean hit(HttpUrl httpurl);
}
