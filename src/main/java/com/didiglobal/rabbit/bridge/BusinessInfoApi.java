/*
 * Per-URL predicate that decides whether a request gets a business id attached; NONE answers false
 * for every URL, so nothing is tagged.
 */
package com.didiglobal.rabbit.bridge;

import okhttp3.HttpUrl;

public interface BusinessInfoApi {
    BusinessInfoApi NONE = new BusinessInfoApi() {
        @Override
        public final boolean hit(HttpUrl httpurl) {
            return false;
        }
    };

    /**
     * 是否需要对请求追加业务标识Id
     * @return 返回true表示命中打B标
     */
    boolean hit(HttpUrl httpurl);
}
