/*
 * Immutable description of one HTTP request: method type, base URL, path, parameters, async and
 * cache flags, callback thread and tag. Instances are made only through Builder, whose constructor
 * fills defaults and whose setters chain; build copies the builder's state into a new NetParam.
 * clone goes the other way, loading an instance into a fresh Builder and building again, so the
 * copy gets its own parameter map.
 */
package com.didi.sdk.foundation.net;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.didi.sdk.business.api.RequestEnvService;
import com.didi.sdk.foundation.net.biz.NetRequestObserver;
import com.didi.sdk.foundation.net.core.NetRequestType;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Request parameters and configuration
 *  
 */
public final class NetParam implements NetRequestObserver.RequestTagProvider, Cloneable {

    private final NetRequestType requestType;
    private final String baseUrl;
    private final String path;
    private final Map<String, Object> params;
    private final boolean async;
    private final boolean cacheable;
    private final ThreadType threadType;
    @Nullable
    private final String tag;
    /**
     * Unlike the other fields, this one is not final and is package-visible, so code in this
     * package can set it after build; getRequestTag returns it.
     */
    Object requestTag;


    @Override
    public final Object clone() throws CloneNotSupportedException {
        // Rebuilds through Builder instead of Object.clone, so it never throws
        // CloneNotSupportedException.
        return copy();
    }

    private NetParam(Builder builder) {
        this.requestType = builder.requestType;
        this.baseUrl = builder.baseUrl;
        this.path = builder.path;
        // This is a read-only copy of the builder's map. Later addParam calls on the same
        // builder do not show up in this instance.
        this.params = Collections.unmodifiableMap(new HashMap<>(builder.params));
        this.async = builder.async;
        this.cacheable = builder.cacheable;
        this.threadType = builder.threadType;
        this.tag = builder.tag;
    }

    public final NetRequestType getRequestType() {
        return requestType;
    }

    public final String getBaseUrl() {
        return baseUrl;
    }

    public final String getPath() {
        return path;
    }

    public final Map<String, Object> getParams() {
        return params;
    }

    public final boolean isAsync() {
        return async;
    }

    public final boolean isCacheable() {
        return cacheable;
    }

    @Nullable
    public final String getTag() {
        return tag;
    }

    public final ThreadType getThreadType() {
        return threadType;
    }

    private Builder toBuilder() {
        return new Builder(this);
    }

    private NetParam copy() {
        return toBuilder().build();
    }

    public final boolean isBaseUrlEmpty() {
        return TextUtils.isEmpty(baseUrl);
    }

    @Override
    public final Object getRequestTag() {
        return requestTag;
    }


    public static class Builder {

        private NetRequestType requestType = NetRequestType.getDefault();
        private String baseUrl;
        private String path;

        private boolean async;


        private final Map<String, Object> params;
        private boolean cacheable;
        private ThreadType threadType;

        public String tag;

        /**
         * The defaults are async, cacheable, callback on ThreadType.MAIN, and the current request
         * environment's base URL. NetRequestManager refuses a NetParam whose base URL is empty.
         */
        public Builder() {
            this.params = new HashMap<>();
            // Default initialization
            this.baseUrl = RequestEnvService.getInstance().getBaseUrl();
            this.async = true;
            this.cacheable = true;
            this.threadType = ThreadType.MAIN;
        }

        private Builder(NetParam request) {
            // this() runs first to create params and set the defaults, then every field is
            // overwritten from the source, base URL included.
            this();
            requestType = request.requestType;
            baseUrl = request.baseUrl;
            path = request.path;
            async = request.async;
            cacheable = request.cacheable;
            // Entries go into this builder's own map, so later addParam calls leave the source
            // instance untouched.
            params.putAll(request.params);
            threadType = request.threadType;
            tag = request.tag;
        }


        public final Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public final Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public final Builder setRequestType(NetRequestType requestType) {
            this.requestType = requestType;
            return this;
        }

        public final Builder setAsync(boolean async) {
            this.async = async;
            return this;
        }

        public final Builder addParam(String key, Object param) {
            // Blank keys such as "" or " " are dropped, and so are values that are null, the empty
            // string or the text "null"; such calls return the builder unchanged.
            if (key != null && key.trim().length() > 0) {
                if (param != null && !"".equals(param) && !"null".equals(param)) {
                    params.put(key, param);
                }
            }
            return this;
        }

        public final Builder setThreadType(ThreadType threadType) {
            this.threadType = threadType;
            return this;
        }

        /**
         * Each call makes a new instance with its own snapshot of the parameters, so one builder
         * can produce several NetParams.
         */
        public final NetParam build() {
            return new NetParam(this);
        }
    }

}
