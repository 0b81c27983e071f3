package com.didi.mait.sdk.app;

import android.content.Context;

import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.bean.BundleConfig;

/**
 * What the installers read of an app: ids, directories, env/host, the configs before and now.
 */
public interface IApp {
    String getAppId();

    boolean isLastAppCrash();

    @Mait.Env
    int getEnv();

    BundleConfig getLastConfig();

    BundleConfig getCurConfig();

    String getAppVersion();

    String getAppDir();

    String getAssetsDir();

    Context getContext();

    @Mait.HostType
    int getHostType();

    boolean isSupportBreakPoint();
}
