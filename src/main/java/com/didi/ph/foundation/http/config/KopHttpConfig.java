/*
 * Holds the settings and injector callbacks that KopHttpManager reads when it builds its KopClient
 * and when it sends each request. The fields are public and mutable, so they can be set directly
 * or through the nested Builder, which copies its own public fields into a new instance. Nothing
 * is validated or defaulted here: unset strings and injectors stay null and timeout stays 0.
 * KopHttpManager treats a timeout of 0 or less as 30000 ms, and it reads the injectors again on
 * every request, so changing a field after the manager exists still changes later requests.
 */
package com.didi.ph.foundation.http.config;

import com.didi.ph.foundation.http.injector.HeaderInjector;
import com.didi.ph.foundation.http.injector.IHttpListenerDelegate;
import com.didi.ph.foundation.http.injector.LocationInjector;
import com.didi.ph.foundation.http.injector.ParamInjector;
import com.didi.ph.foundation.http.injector.TraceIdInjector;
import com.didi.ph.foundation.http.injector.UserInfoInjector;
import com.didichuxing.kop.utils.LogUtil;

import java.util.List;
import java.util.Map;

/**
 * @ClassName KopHttpConfig
 * @Description 网络配置
 */
public class KopHttpConfig {
    /**
     * header参数注入
     */
    public HeaderInjector headerInjector;

    /**
     * 公共参数注入
     */
    public ParamInjector paramInjector;

    /**
     * 用户信息注入
     */
    public UserInfoInjector userInfoInjector;

    /**
     * 位置信息注入
     */
    public LocationInjector locationInjector;

    /**
     * kop网关地址
     */
    public String gateway;

    /**
     * appKey
     */
    public String appKey;

    /**
     * appSecret
     */
    public String appSecret;

    /**
     * 语言
     */
    public String language;

    /**
     * ttid
     */
    public String ttid;

    /**
     * sso-id
     */
    public String ssoAppId;

    /**
     * 一身传递登录类型
     */
    public String subAuthType;

    /**
     * 设置网络请求超时时间，默认30000（单位：毫秒）
     */
    public long timeout;

    /**
     * kop签名version
     */
    public String kopSignVersion;

    /**
     * 加密字段key集合
     */
    public Map<String, List<String>> secretKeys;

    /**
     * 网络监听
     */
    public IHttpListenerDelegate httpListenerDelegate;

    /**
     * 日志traceId的注入
     */
    public TraceIdInjector traceIdInjector;

    /**
     * 日志的打印注入
     */
    public LogUtil.ILogger loggerInjector;

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getGateway() {
        return gateway;
    }

    public HeaderInjector getHeaderInjector() {
        return headerInjector;
    }

    public IHttpListenerDelegate getHttpListenerDelegate() {
        return httpListenerDelegate;
    }

    public String getKopSignVersion() {
        return kopSignVersion;
    }

    public String getLanguage() {
        return language;
    }

    public LocationInjector getLocationInjector() {
        return locationInjector;
    }

    public LogUtil.ILogger getLoggerInjector() {
        return loggerInjector;
    }

    public ParamInjector getParamInjector() {
        return paramInjector;
    }

    /**
     * Returns the stored map itself, not a copy. Keys are compared against the request method
     * string passed to KopHttpManager.post, and each list names the parameter keys whose values
     * are encrypted for that method.
     */
    public Map<String, List<String>> getSecretKeys() {
        return secretKeys;
    }

    public String getSsoAppId() {
        return ssoAppId;
    }

    public String getSubAuthType() {
        return subAuthType;
    }

    /**
     * Returns the raw stored value, which is 0 when never set; the fallback to 30000 ms happens
     * only in KopHttpManager.
     */
    public long getTimeout() {
        return timeout;
    }

    public TraceIdInjector getTraceIdInjector() {
        return traceIdInjector;
    }

    public String getTtid() {
        return ttid;
    }

    public UserInfoInjector getUserInfoInjector() {
        return userInfoInjector;
    }

    /**
     * Mirrors every field of the outer class with the same public visibility, so a Builder can be
     * filled by assignment or by the chained setters. Unset fields keep Java defaults: null for
     * references and 0 for timeout.
     */
    public static class Builder {
        public HeaderInjector headerInjector;

        public ParamInjector paramInjector;

        public UserInfoInjector userInfoInjector;

        public LocationInjector locationInjector;

        public String gateway;

        public String appKey;

        public String appSecret;

        public String language;

        public String ttid;

        public String ssoAppId;

        public String subAuthType;

        public long timeout;

        public String kopSignVersion;

        public Map<String, List<String>> secretKeys;

        public IHttpListenerDelegate httpListenerDelegate;

        public TraceIdInjector traceIdInjector;

        public LogUtil.ILogger loggerInjector;

        /**
         * Each call returns a new config, but references are copied as they are. Two configs built
         * from one Builder therefore share the same injector instances and the same secretKeys
         * map. No field is checked, so a null gateway or appKey reaches the KopClient builder
         * unchanged.
         */
        public KopHttpConfig builder() {
            KopHttpConfig config = new KopHttpConfig();
            config.headerInjector = headerInjector;
            config.paramInjector = paramInjector;
            config.userInfoInjector = userInfoInjector;
            config.locationInjector = locationInjector;
            config.gateway = gateway;
            config.appKey = appKey;
            config.appSecret = appSecret;
            config.language = language;
            config.ttid = ttid;
            config.ssoAppId = ssoAppId;
            config.subAuthType = subAuthType;
            config.timeout = timeout;
            config.kopSignVersion = kopSignVersion;
            config.secretKeys = secretKeys;
            config.httpListenerDelegate = httpListenerDelegate;
            config.traceIdInjector = traceIdInjector;
            config.loggerInjector = loggerInjector;
            return config;
        }

        /**
         * Each setter overwrites the previous value and returns this Builder so calls can be
         * chained; when a setter is called twice, the last call wins.
         */
        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public Builder setGateway(String gateway) {
            this.gateway = gateway;
            return this;
        }

        public Builder setHeaderInjector(HeaderInjector headerInjector) {
            this.headerInjector = headerInjector;
            return this;
        }

        public Builder setHttpListenerDelegate(IHttpListenerDelegate httpListenerDelegate) {
            this.httpListenerDelegate = httpListenerDelegate;
            return this;
        }

        public Builder setKopSignVersion(String kopSignVersion) {
            this.kopSignVersion = kopSignVersion;
            return this;
        }

        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public Builder setLocationInjector(LocationInjector locationInjector) {
            this.locationInjector = locationInjector;
            return this;
        }

        public Builder setLoggerInjector(LogUtil.ILogger loggerInjector) {
            this.loggerInjector = loggerInjector;
            return this;
        }

        public Builder setParamInjector(ParamInjector paramInjector) {
            this.paramInjector = paramInjector;
            return this;
        }

        /**
         * Stores the caller's map by reference, so entries added to it after build() are still
         * seen by later post calls.
         */
        public Builder setSecretKeys(Map<String, List<String>> secretKeys) {
            this.secretKeys = secretKeys;
            return this;
        }

        public Builder setSsoAppId(String ssoAppId) {
            this.ssoAppId = ssoAppId;
            return this;
        }

        public Builder setSubAuthType(String subAuthType) {
            this.subAuthType = subAuthType;
            return this;
        }

        /**
         * No range check is done: 0 or a negative value is stored as given and later replaced by
         * the 30000 ms default, while for example 15000 is used as 15 seconds.
         */
        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setTraceIdInjector(TraceIdInjector traceIdInjector) {
            this.traceIdInjector = traceIdInjector;
            return this;
        }

        public Builder setTtid(String ttid) {
            this.ttid = ttid;
            return this;
        }

        public Builder setUserInfoInjector(UserInfoInjector userInfoInjector) {
            this.userInfoInjector = userInfoInjector;
            return this;
        }
    }
}
