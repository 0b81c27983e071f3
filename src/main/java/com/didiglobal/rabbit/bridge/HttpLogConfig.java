/*
 * Chooses a logging level per request for HttpLoggingInterceptor; DEFAULT ignores the request and
 * returns BODY for every one.
 */
package com.didiglobal.rabbit.bridge;

import com.didiglobal.rabbit.interceptor.HttpLoggingInterceptor;

import okhttp3.Request;

/**
 * 日志级别配置
 */
public interface HttpLogConfig {
    HttpLogConfig DEFAULT = new HttpLogConfig() {
        @Override
        public final HttpLoggingInterceptor.Level getLevel(Request request) {
            return HttpLoggingInterceptor.Level.BODY;
        }
    };

    /**
     * 根据请求获取日志级别
     *
     * @param request 当前请求
     * @return 该请求应使用的日志级别
     */
    HttpLoggingInterceptor.Level getLevel(Request request);
}
