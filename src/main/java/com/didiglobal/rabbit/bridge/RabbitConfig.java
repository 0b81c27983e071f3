/*
 * Central holder for the hooks and settings the host hands to the library. The Builder constructor
 * sets most hooks to their NONE or DEFAULT object and the DNS to Dns.SYSTEM, setters replace
 * single fields, and build() returns that same instance. The getters only return fields, so their
 * @NonNull marks hold as long as no setter was given null. userAgent is a static field, shared by
 * every config rather than kept per instance.
 */
package com.didiglobal.rabbit.bridge;

import androidx.annotation.NonNull;

import okhttp3.Dns;

/**
 * rabbit配置
 */
public class RabbitConfig {
    /**
     * Because it is static, one value serves every RabbitConfig; each new Builder, including the
     * one that creates NONE when the class loads, resets it to empty.
     */
    public static String userAgent = "";
    public TransHook transHook;
    public CronetHook cronetHook;
    public TransSender transSender;
    public LoaderInterceptor loaderInterceptor;
    public Dns dns;
    public String commonToggleName = "";
    public HookConfig hookConfig;
    public OmegaSender omegaSender;
    public CityIdGetter cityIdGetter;
    public WebUaGetter webUaGetter;
    public HttpLogConfig httpLogConfig;
    public HttpLogConfig2 httpLogConfig2;
    public CallIdApi callIdApi;
    public BusinessInfoApi businessInfoApi;
    public int callTimeout;
    public int connectTimeout;
    /**
     * The Builder leaves this null unless setHookByCronet is called, and appState below works the
     * same way, so callers of their getters must handle null.
     */
    public IGetHookByCronet hookByCronet;
    public IGetAppState appState;

    /**
     * Built once from an untouched Builder, so every defaulted hook is its NONE or default object
     * and both timeouts are 0; its fields are public and not final.
     */
    public static final RabbitConfig NONE = new Builder().build();

    /**
     * 获取cronet的寻址方法
     * @return cronetHook
     */
    @NonNull
    public CronetHook cronetHook() {
        return cronetHook;
    }

    /**
     * 获取请求的寻址方法
     * 该方法返回对象不能为null
     *
     * @return TransHook
     */
    @NonNull
    public TransHook transHook() {
        return transHook;
    }

    /**
     * 获取lte的连接网关和实现发送功能
     * 该方法返回对象不能为null
     *
     * @return TransSender
     */
    @NonNull
    public TransSender transSender() {
        return transSender;
    }

    /**
     * 获取LTE框架的拦截管理
     * 该方法返回对象不能为null
     *
     * @return LoaderInterceptor
     */
    @NonNull
    public LoaderInterceptor getLoaderInterceptor() {
        return loaderInterceptor;
    }

    /**
     * 获取拥有Call状态监听功能的DNS
     * 该方法返回对象不能为null
     *
     * @return Dns
     */
    @NonNull
    public Dns getDns() {
        return dns;
    }

    /**
     * 获取hook相关配置信息
     * 该方法返回对象不能为null
     *
     * @return HookConfig
     */
    @NonNull
    public HookConfig getHookConfig() {
        return hookConfig;
    }

    public String getCommonToggleName() {
        return commonToggleName;
    }

    /**
     * 该对象获取监控统计数据
     */
    @NonNull
    public OmegaSender omegaSender() {
        return omegaSender;
    }

    /**
     * 该对象获取cityId
     */
    @NonNull
    public CityIdGetter cityIdGetter() {
        return cityIdGetter;
    }

    @NonNull
    public HttpLogConfig getHttpLogConfig() {
        return httpLogConfig;
    }

    public HttpLogConfig2 getHttpLogConfig2() {
        return httpLogConfig2;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getCallTimeout() {
        return callTimeout;
    }

    public CallIdApi getCallIdApi() {
        return callIdApi;
    }

    public BusinessInfoApi getBusinessInfoApi() {
        return businessInfoApi;
    }

    public IGetHookByCronet getHookByCronet() {
        return hookByCronet;
    }

    public IGetAppState getAppState() {
        return appState;
    }

    public static class Builder {
        /**
         * The one instance that every setter writes into and build() returns; it exists from
         * construction on.
         */
        public final RabbitConfig config;

        /**
         * Sets each field that has a NONE or default object, so a config built without setters
         * holds no null in those fields.
         */
        public Builder() {
            config = new RabbitConfig();
            config.transHook = TransHook.NONE;
            config.cronetHook = CronetHook.NONE;
            config.transSender = TransSender.NONE;
            config.loaderInterceptor = LoaderInterceptor.NONE;
            config.dns = Dns.SYSTEM;
            config.hookConfig = HookConfig.NONE;
            config.omegaSender = OmegaSender.NONE;
            config.cityIdGetter = CityIdGetter.NONE;
            // Resets the shared static value, so a userAgent set earlier is lost whenever any
            // Builder is created; userAgent(...) has to be called after the last Builder is
            // constructed.
            userAgent = "";
            config.webUaGetter = WebUaGetter.Companion.getDefault();
            config.httpLogConfig = HttpLogConfig.DEFAULT;
            config.httpLogConfig2 = HttpLogConfig2.Companion.getDEFAULT();
            config.callIdApi = CallIdApi.NONE;
            config.businessInfoApi = BusinessInfoApi.NONE;
            config.callTimeout = 0;
            config.connectTimeout = 0;
        }

        /**
         * 设置寻址方法
         * 该方法不能为null
         *
         * @param transHook 寻址辅助类
         */
        public Builder transHook(@NonNull TransHook transHook) {
            config.transHook = transHook;
            return this;
        }

        /**
         * 设置请求方法
         * 该方法不能为null
         *
         * @param transSender 请求发送类
         */
        public Builder transSender(@NonNull TransSender transSender) {
            config.transSender = transSender;
            return this;
        }

        /**
         * 设置lte拦截器管理
         * 该方法不能为null
         *
         * @param loaderInterceptor lte拦截器管理类
         */
        public Builder localLoader(@NonNull LoaderInterceptor loaderInterceptor) {
            config.loaderInterceptor = loaderInterceptor;
            return this;
        }

        /**
         * 设置拥有Call状态监听功能的DNS
         * 该方法不能为null
         *
         * @param dns 支持Call生命周期状态管理
         */
        public Builder dns(@NonNull Dns dns) {
            config.dns = dns;
            return this;
        }

        /**
         * 设置通用开关模块名称
         *
         * @param commonToggleName 通用开关模块名称
         */
        public Builder commonToggleName(String commonToggleName) {
            config.commonToggleName = commonToggleName;
            return this;
        }

        public Builder hookConfig(@NonNull HookConfig hookConfig) {
            config.hookConfig = hookConfig;
            return this;
        }

        public Builder omegaSender(@NonNull OmegaSender omgSender) {
            config.omegaSender = omgSender;
            return this;
        }

        public Builder cityIdGetter(@NonNull CityIdGetter cityIdGetter) {
            config.cityIdGetter = cityIdGetter;
            return this;
        }

        /**
         * Writes the static field, not this Builder's config, so the change applies to every
         * RabbitConfig at once.
         */
        public Builder userAgent(@NonNull String userAgent) {
            RabbitConfig.userAgent = userAgent;
            return this;
        }

        public Builder webUaGetter(@NonNull WebUaGetter webUaGetter) {
            config.webUaGetter = webUaGetter;
            return this;
        }

        public Builder httpLogConfig(@NonNull HttpLogConfig httpLogConfig) {
            config.httpLogConfig = httpLogConfig;
            return this;
        }

        public Builder httpLogConfig2(@NonNull HttpLogConfig2 httpLogConfig2) {
            config.httpLogConfig2 = httpLogConfig2;
            return this;
        }

        public Builder connectTimeout(int connectTimeout) {
            config.connectTimeout = connectTimeout;
            return this;
        }

        public Builder callTimeout(int callTimeout) {
            config.callTimeout = callTimeout;
            return this;
        }

        public Builder callIdApi(CallIdApi callIdApi) {
            config.callIdApi = callIdApi;
            return this;
        }

        public Builder businessInfoApi(BusinessInfoApi businessInfoApi) {
            config.businessInfoApi = businessInfoApi;
            return this;
        }

        public Builder cronetHook(@NonNull CronetHook cronetHook) {
            config.cronetHook = cronetHook;
            return this;
        }

        /**
         * Returns the same object on every call without copying it, so setters called after
         * build() still change the built config.
         */
        public RabbitConfig build() {
            return config;
        }

        /**
         * Not set in the constructor, so hookByCronet stays null unless this is called.
         */
        public Builder setHookByCronet(IGetHookByCronet getHookByCronet) {
            config.hookByCronet = getHookByCronet;
            return this;
        }

        public Builder appState(IGetAppState getAppState) {
            config.appState = getAppState;
            return this;
        }
    }

    public interface IGetHookByCronet {
        boolean getHookByCronet();
    }

    public interface IGetAppState {
        int getAppState();
        int getAppStateRepair();
    }
}
