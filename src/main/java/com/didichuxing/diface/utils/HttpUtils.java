package com.didichuxing.diface.utils;

import android.text.TextUtils;

import com.didichuxing.dfbasesdk.utils.HttpParamUtils;
import com.didichuxing.diface.core.DiFaceFacade;
import com.didichuxing.diface.utils.http.AbsHttpCallback;
import com.didichuxing.diface.utils.http.BaseResult;

import java.io.IOException;
import java.util.Map;

public final class HttpUtils {

    /**
     * A non-empty debug env replaces the default host only while debug is on. A missing trailing
     * slash is added before the common path is appended.
     */
    public static String getBaseUrl() {
        String baseUrl = "https://gateway.example/";
        DiFaceFacade facade = DiFaceFacade.getInstance();
        if (facade.isDebug() && !TextUtils.isEmpty(facade.getDebugEnv())) {
            baseUrl = facade.getDebugEnv();
        }
        if (baseUrl.charAt(baseUrl.length() - 1) != '/') {
            baseUrl += "/";
        }
        return baseUrl + "sec/risk-gateway/common/";
    }

    public static String buildUrl(String api) {
        return getBaseUrl() + api + "?apiVersion=1.0.0&appKey=YOUR_APP_KEY";
    }

    /** Same as buildUrl. */
    public static String getUrl(String api) {
        return buildUrl(api);
    }

    /** The query part of a request JSON (see HttpParamUtils). */
    public static Map<String, Object> getQueryParams(String json) {
        return HttpParamUtils.getQueryParams(json);
    }

    /** The body part of a request JSON (see HttpParamUtils). */
    public static Map<String, Object> getBodyParams(String json) {
        return HttpParamUtils.getBodyParams(json);
    }

    public static <T extends BaseResult> void handleSuccess(AbsHttpCallback<T> callback, T result) {
        HttpParamUtils.handleSuccess(callback, result);
    }

    public static <T extends BaseResult> void handleFailure(AbsHttpCallback<T> callback, IOException e) {
        HttpParamUtils.handleFailure(callback, e);
    }
}
