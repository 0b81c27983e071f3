package com.didi.mait.sdk.installer;

import com.didi.mait.sdk.app.IApp;
import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.common.CodeCallback;
import com.didi.mait.sdk.track.MaitTraceUtil;
import com.didi.mait.sdk.track.MasTraceUtil;
import com.didi.mait.sdk.track.TraceUtil;
import com.didi.mait.sdk.utils.BundleUtil;
import com.didi.mait.sdk.utils.LogUtil;

/**
 * 负责远程下载、解压、启动
 */
public class RemoteInstaller extends Installer {

    /**
     * Preview passes no app version and a fixed env of 3 instead of app.getEnv(), so it does not
     * follow the app's own environment.
     */
    public static void preview(
            IApp app,
            final CodeCallback<BundleConfig> callback
    ) {

        final String appId = app.getAppId();
        final int hostType = app.getHostType();
        final long requestStartTime = System.currentTimeMillis();

        LogUtil.i("RemoteInstaller", "preview, appId: " + appId + ", hostType = " + hostType);

        BundleConfigHelper.requestBundleConfig(appId, null, 3, hostType, new androidx.camera.core.impl.utils.futures.a_2(app, requestStartTime, callback));
    }

    /**
     * 远程启动，先请求group config，再下载解压
     */
    public static void start(final IApp app, final CodeCallback<BundleConfig> callback) {

        final String appId = app.getAppId();
        final String appVersion = app.getAppVersion();
        final int env = app.getEnv();
        final int hostType = app.getHostType();
        final long requestStartTime = System.currentTimeMillis();

        LogUtil.i("RemoteInstaller", "start, appId: " + appId + ", appVersion = " + appVersion + ", env = " + env + ", hostType = " + hostType);

        BundleConfigHelper.requestBundleConfig(appId, appVersion, env, hostType, new AgreementClickListener(appId, appVersion, requestStartTime, app, callback));
    }

    /**
     * errorCode 0 means every module downloaded. The download trace receives the config only on
     * success and null otherwise.
     */
    public static void onDownloadFinished(int errorCode, long startTime, IApp app, BundleConfig config, CodeCallback callback, String zipPath) {

        MaitTraceUtil.traceRemoteDownload(app.getAppId(), app.getAppVersion(), errorCode == 0 ? config : null, app.getEnv(), app.getHostType());
        MasTraceUtil.trackDownloadResult(app.getAppId(), app.getAppVersion(), errorCode == 0, errorCode, System.currentTimeMillis() - startTime);

        if (errorCode == 0) {
            // 下载成功，解压
            long unzipStartTime = System.currentTimeMillis();
            // Unzips into the directory for this appId and env. A null result is treated as an
            // install failure.
            BundleConfig result = install(zipPath, BundleUtil.getAppDir(app.getContext(), app.getAppId(), app.getEnv()));

            if (result == null) {
                // -123 marks an unzip failure, which is separate from the download error codes.
                errorCode = -123;
            }

            // Unzip time is measured from unzipStartTime only. The result later reports the whole
            // span from startTime.
            MasTraceUtil.trackUnzipResult(app.getAppId(), app.getAppVersion(), result != null, errorCode, System.currentTimeMillis() - unzipStartTime);
            notifyInstallResult(app, startTime, errorCode, result, callback);

        } else {
            // On a download failure the requested config is passed through unchanged with the
            // download error code.
            notifyInstallResult(app, startTime, errorCode, config, callback);
        }
    }

    /**
     * Traces are always written before the callback runs. lastConfig is read from the app so the
     * traces can compare the previous config with the new one. A null callback skips only the
     * notification.
     */
    public static void notifyInstallResult(IApp app, long startTime, int errorCode, BundleConfig config, CodeCallback<BundleConfig> callback) {

        String appId = app.getAppId();
        String appVersion = app.getAppVersion();
        BundleConfig lastConfig = app.getLastConfig();
        int env = app.getEnv();
        MaitTraceUtil.traceRemoteInstall(appId, appVersion, lastConfig, config, errorCode, env, app.getHostType());
        TraceUtil.traceRemoteInstall(appId, appVersion, lastConfig, config, env, errorCode, System.currentTimeMillis() - startTime);

        if (callback != null) {
            callback.onResult(errorCode, config);
        }
    }
}
