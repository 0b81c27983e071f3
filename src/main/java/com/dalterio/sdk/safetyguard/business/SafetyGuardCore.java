/*
 * Process-wide singleton that holds the SDK configuration: client role, app version, app id,
 * application and the current request token. init must run before setHost, which throws otherwise,
 * and before getContext, which dereferences the stored application. The instance is created the
 * first time getInstance loads the Holder class.
 */
package com.dalterio.sdk.safetyguard.business;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.dalterio.sdk.safetyguard.net.RetrofitWrapperNode;

public final class SafetyGuardCore
{
    private int mClientType;

    private String mVersion;

    private String mAppId;

    private Application mApp;

    private boolean mInit;

    /**
     * Starts empty, and setToken turns null into empty, so getToken never returns null.
     */
    private String mToken = "";

    private SafetyGuardCore()
    {

    }

    private static class Holder
    {
        /**
         * The JVM initialises Holder once, on first access, so every caller shares this one
         * instance.
         */
        private static SafetyGuardCore sInstance = new SafetyGuardCore();
    }

    public static SafetyGuardCore getInstance()
    {
        return Holder.sInstance;
    }

    /**
     * 初始化SDK信息
     *
     * @param app
     */
    public final void init(@NonNull Application app, int role, String version, String appId)
    {
        // A later init overwrites every value. The role set here is what SafetyGuardView reads to
        // choose a passenger or driver proxy.
        mClientType = role;
        mVersion = version;
        mAppId = appId;
        mApp = app;
        mInit = true;
    }

    /**
     * 用户身份
     */
    public final int getClientType()
    {
        return mClientType;
    }

    /**
     * 接入应用版本号
     */
    public final String getVersion()
    {
        return mVersion;
    }

    /**
     * 接入应用id
     */
    public final String getAppId()
    {
        return mAppId;
    }

    public final Context getContext()
    {
        return mApp.getApplicationContext();
    }

    /**
     * 获取token
     */
    public final String getToken()
    {
        return mToken;
    }

    /**
     * 设置token
     */
    public final void setToken(String token)
    {
        mToken = (token == null ? "" : token);
    }

    /**
     * Set debug/release environment.
     *
     * @param env server environment.
     */
    public final void setHost(String env)
    {
        if (!mInit)
        {
            throw new RuntimeException("init sdk first");
        }
        RetrofitWrapperNode.getInstance().setEnv(env);
    }
}
