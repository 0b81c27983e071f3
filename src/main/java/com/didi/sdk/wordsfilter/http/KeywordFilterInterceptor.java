/*
 * Holds the state the request and response keyword interceptors share: the keyword list, the
 * intercept callback, a bit mask of which parts to filter, and a per-thread request used to
 * attribute replacements. filterCallback is the hook each WordsFilter calls on a match.
 */
package com.didi.sdk.wordsfilter.http;

import android.text.TextUtils;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.wordsfilter.IFilterCallBack;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;

import java.util.Arrays;

/**
 * 请求与响应中敏感词过滤的配置
 */
public class KeywordFilterInterceptor {

    private static volatile String[] keywords;
    /**
     * Defaults to NO_OP, whose shouldIntercept is false, so both interceptors pass traffic
     * unchanged until setKeywords installs another callback.
     */
    private static volatile KeywordInterceptCallback callback = KeywordInterceptCallback.NO_OP;
    private static final ThreadLocal<HttpRpcRequest> requestHolder = new ThreadLocal<>();

    // 默认只处理响应体
    private static int mask = 16;

    public static final int REQUEST_URL = 1 << 0;
    public static final int REQUEST_HEADER = 1 << 1;
    public static final int REQUEST_BODY = 1 << 2;
    public static final int RESPONSE_HEADER = 1 << 3;
    public static final int RESPONSE_BODY = 1 << 4;

    static final IFilterCallBack filterCallback = new IFilterCallBack() {
        @Override
        public void onLog(int level, String msg) {
            new StringBuilder("native log[").append(level).append("]").append(msg);
        }

        @Override
        public String onReplace(int panelType, String s, byte[] reason) {
            if (!TextUtils.isEmpty(s)) {
                HttpRpcRequest request = requestHolder.get();
                KeywordInterceptCallback callback = KeywordFilterInterceptor.callback;
                String ret = "***";

                if (request != null && callback != null) {
                    callback.onIntercept(request, s, ret);
                }
                return ret;
            }
            return null;
        }
    };


    /**
     * Null or empty arrays are logged and ignored, leaving the old keywords and callback in place.
     * Otherwise the array is stored as passed, not copied, and a null callback becomes NO_OP.
     */
    public static void setKeywords(String[] keywords, KeywordInterceptCallback callback) {
        if (keywords == null || keywords.length <= 0) {
            SystemUtils.a(6, "KeywordFilter", "keywords must not be empty: " + keywords, null);
        } else {
            KeywordFilterInterceptor.keywords = keywords;
            KeywordFilterInterceptor.callback = callback == null ? KeywordInterceptCallback.NO_OP : callback;
            new StringBuilder("set keywords:").append(Arrays.toString(keywords));
        }
    }

    static String[] getKeywords() {
        return keywords;
    }

    static KeywordInterceptCallback getCallback() {
        return callback;
    }

    static ThreadLocal<HttpRpcRequest> getRequestHolder() {
        return requestHolder;
    }

    /**
     * Every bit of flag must be set: with mask 16, hasFlag(RESPONSE_BODY) is true, while
     * hasFlag(REQUEST_URL) gives 16 & 1 = 0, so false.
     */
    static boolean hasFlag(int flag) {
        return (mask & flag) == flag;
    }

}
