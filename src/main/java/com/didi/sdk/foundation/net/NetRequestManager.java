/*
 * Single entry point for sending HTTP requests through one NetRequestClient built from the app
 * context. request validates a NetParam and joins the base URL and path. When
 * RequestParamsController is enabled, it asks it for an optional parameter-removal rule. It then
 * passes the client common headers, the parameters merged with common ones, and a callback wrapper
 * that carries the thread type and tag. The client's return value comes back as a handle that
 * cancel accepts.
 */
package com.didi.sdk.foundation.net;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.business.api.LogService;
import com.didi.sdk.foundation.net.biz.CommonRequestCallback;
import com.didi.sdk.foundation.net.biz.CommonRequestHeader;
import com.didi.sdk.foundation.net.biz.CommonRequestParams;
import com.didi.sdk.foundation.net.biz.RequestParamsController;
import com.didi.sdk.foundation.net.core.NetRequestClient;

/**
 * HTTP request manager
 *
 */
public final class NetRequestManager {

    private static final NetRequestManager instance;

    static {
        instance = new NetRequestManager();
    }

    public static NetRequestManager getInstance() {
        return instance;
    }

    private final NetRequestClient client;

    public NetRequestManager() {
        client = new NetRequestClient(ContextProviderService.getInstance().getContext());
    }

    /**
     * @param params   request parameter object NetParam
     * @param callback business callback
     * @return request handle, or null if the parameters are illegal
     */
    public final <T> Object request(final NetParam params,
            final NetRequestCallback<T> callback) {
        return requestWithLifecycle(null, params, callback);
    }

    /**
     * Sends a request built from the given parameters.
     *
     * @param lifecycle currently not used
     * @param params    request parameters
     * @param callback  business callback
     */
    private <T> Object requestWithLifecycle(@Nullable final Lifecycle lifecycle,
            final NetParam params,
            final NetRequestCallback<T> callback) {

        // A null NetParam or an empty base URL is logged as fatal and yields null instead of a
        // handle; the log shows the path, or nothing when params is null.
        if (params == null || params.isBaseUrlEmpty()) {
            LogService.getInstance().logFatal(
                    "Illegal request NetParam was found: " + (params != null ? params.getPath() : ""));
            return null;
        }

        final String url = buildUrl(params);
        RequestParamsController.Config.RemoveParamOpI removeParamCall;
        if (RequestParamsController.INSTANCE.isEnabled()) {
            // This rule, or null when the controller is off, goes to both the header builder and
            // the parameter builder.
            removeParamCall = RequestParamsController.INSTANCE.matchConfig(url);
        } else {
            removeParamCall = null;
        }

        Object result = client.request(params.getRequestType(),
                url,
                CommonRequestHeader.buildHeaders(removeParamCall, url),
                CommonRequestParams.appendCommonParams(params, removeParamCall, url),
                CommonRequestCallback.create(callback, params.getThreadType(), params.getTag(),
                        null));

        return result;
    }


    private String buildUrl(@NonNull NetParam params) {
        StringBuilder url = new StringBuilder();
        url.append(params.getBaseUrl());
        // Plain concatenation with no separator added, e.g. base "B/" and path "api" give "B/api";
        // a null or empty path leaves only the base.
        url.append(TextUtils.isEmpty(params.getPath()) ? "" : params.getPath());
        return url.toString();
    }

    /**
     * Cancels the request identified by the given tag.
     *
     * @param requestTag request tag
     */
    public final void cancel(Object requestTag) {
        client.cancelRequest(requestTag);
    }

    /**
     * Ensure the url is https
     */
    public static String ensureHttps(String url) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url is empty");
        }
        int pos = url.indexOf("://");
        if (pos >= 0) {
            return String.format("%s://%s", "https", url.substring(pos + 3));
        }
        return String.format("%s://%s", "https", url);
    }

}
