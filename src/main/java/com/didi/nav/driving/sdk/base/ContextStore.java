/*
 * Holds one process-wide Context in a volatile static field. getContext fills the field from
 * SelfDrivingProvider's base provider the first time it is read while still null. setContext
 * stores the application context of a non-null argument and ignores null.
 */
package com.didi.nav.driving.sdk.base;

import android.annotation.SuppressLint;
import android.content.Context;

import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;

/**
 * Context工具类
 */
public class ContextStore {

    // 上下文
    @SuppressLint("StaticFieldLeak")
    public static volatile Context appContext;

    /** 获取全局上下文 */
    public static Context getContext() {
        if (appContext == null) {
            appContext = SelfDrivingProvider.getBaseProvider().getApplicationContext();
        }
        return appContext;
    }

    /** 设置全局上下文 */
    public static void setContext(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }


}
