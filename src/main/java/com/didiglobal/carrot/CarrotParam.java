/*
 * Defines the settings a host gives to Carrot. Subclasses must supply the DNS input, the
 * application context and the transport hook, and every other method has a default that can be
 * overridden. The per-URL predicates return false for any URL, the timeouts default to 7000 and
 * 30000, and the hook, log and city-id getters return shared NONE or DEFAULT instances.
 */
package com.didiglobal.carrot;

import android.content.Context;

import com.didiglobal.carrot.dns.DnsInput;
import com.didiglobal.rabbit.bridge.CityIdGetter;
import com.didiglobal.rabbit.bridge.HookConfig;
import com.didiglobal.rabbit.bridge.HttpLogConfig;
import com.didiglobal.rabbit.bridge.HttpLogConfig2;
import com.didiglobal.rabbit.bridge.TransHook;

import okhttp3.HttpUrl;

/**
 * Describe:carrot的调用参数
 **/
public abstract class CarrotParam {

    /**
     * 域的对象
     */
    public abstract DnsInput getDnsInput();

    public abstract Context getAppContext();

    public abstract TransHook getTransHook();

    /**
     * The default is an empty string rather than null.
     */
    public String webUA() {
        return "";
    }

    public HookConfig getHookConfig() {
        return HookConfig.NONE;
    }

    public HttpLogConfig getHttpLogConfig() {
        return HttpLogConfig.DEFAULT;
    }

    public HttpLogConfig2 getHttpLogConfig2() {
        return HttpLogConfig2.Companion.getDEFAULT();
    }

    /**
     * 是否是response msg与bodyCode 错误码为分离 （按需实现）
     */
    public boolean bodyCodeApi(HttpUrl httpUrl) {
        return false;
    }

    /**
     * 业务相关信息由 application_info 字段传递 （按需实现）
     */
    public boolean businessInfoApi(HttpUrl httpUrl) {
        return false;
    }

    /**
     * 是否传递了callId的API （按需实现）
     */
    public boolean callIdApi(HttpUrl httpUrl) {
        return false;
    }

    /**
     * 连接超时时间
     */
    public int connectTimeout() {
        return 7000;
    }

    /**
     * 整个调用超时时间
     */
    public int callTimeout() {
        return 30000;
    }

    /**
     * 配置版本
     */
    public int configVersion() {
        // Zero is the default value unless a subclass overrides it.
        return 0;
    }


    public CityIdGetter cityIdGetter() {
        return CityIdGetter.NONE;
    }
}
