/*
 * Drives a remote install from config request to unpacked bundle. preview and start only differ in
 * the version and env they request with; both hand the answer to onConfigReceived. That method
 * either finishes at once or has RemoteInstaller$1 fetch urls and download zips, after which
 * onDownloadFinished unpacks them into the app dir. Every path ends in notifyInstallResult, which
 * traces the outcome and calls the callback with the final code and config.
 */
package com.didi.mait.sdk.installer;

import android.text.TextUtils;

import com.didi.mait.sdk.app.IApp;
import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.common.CodeCallback;
import com.didi.mait.sdk.common.MTConstant;
import com.didi.mait.sdk.track.MaitTraceUtil;
import com.didi.mait.sdk.track.MasTraceUtil;
import com.didi.mait.sdk.track.TraceUtil;
import com.didi.mait.sdk.utils.BundleUtil;
import com.didi.mait.sdk.utils.FilesUtil;
import com.didi.mait.sdk.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 负责远程下载、解压、启动
 */
public class RemoteInstaller extends Installer {

    /**
     * Sends no app version and a fixed env of 3 instead of the app's own values; otherwise it
     * takes the same path as start.
     */
    public static void preview(
            IApp app,
            final CodeCallback<BundleConfig> callback
    ) {

        final String appId = app.getAppId();
        final int hostType = app.getHostType();
        // This start time is carried through every stage, so the traces in onDownloadFinished and
        // notifyInstallResult measure time since the config request.
        final long requestStartTime = System.currentTimeMillis();

        LogUtil.i("RemoteInstaller", "preview, appId: " + appId + ", hostType = " + hostType);

        BundleConfigHelper.requestBundleConfig(appId, null, 3, hostType, (code, config) -> onConfigReceived(code, config, app, requestStartTime, callback));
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

        BundleConfigHelper.requestBundleConfig(appId, appVersion, env, hostType, (code, config) -> onConfigReceived(code, config, app, requestStartTime, callback));
    }

    /**
     * A config answer: a failed or empty answer ends the install with the code (-121 for an empty
     * one); a config equal to the complete installed one needs no download; otherwise the config
     * goes with its eager modules into a bundle dir, the modules' download urls are requested and
     * the zips downloaded there (RemoteInstaller$1), then unpacked by onDownloadFinished.
     */
    static void onConfigReceived(int code, BundleConfig config, IApp app, long startTime,
                                 CodeCallback<BundleConfig> callback) {
        if (code != 0 || config == null) {
            notifyInstallResult(app, startTime, code != 0 ? code : -121, config, callback);
            return;
        }
        String appDir = BundleUtil.getAppDir(app.getContext(), app.getAppId(), app.getEnv());
        BundleConfig installed = BundleUtil.getLocalBundleConfig(appDir);
        // Both checks are needed: an equal config whose files on disk are not complete is
        // downloaded again.
        if (config.equals(installed) && BundleUtil.isAppIntegral(installed, appDir)) {
            notifyInstallResult(app, startTime, 0, installed, callback);
            return;
        }
        String bundleDir = BundleUtil.getCacheDir(app.getContext(), app.getAppId(), "remote");
        // The bundle dir is emptied and recreated so zips from an earlier attempt are not mixed
        // in, and the config is written there before any download.
        FilesUtil.deleteFile(bundleDir);
        new File(bundleDir).mkdirs();
        BundleUtil.saveLocalBundleConfig(bundleDir, config);
        ArrayList<BundleConfig.Module> modules = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        for (BundleConfig.Module module : config.modules) {
            // Modules with lazy_download equal to 1 are skipped; all others are fetched now.
            // modules and keys stay index-aligned, which RemoteInstaller$1 relies on when pairing
            // urls.
            if (module.lazy_download != 1) {
                modules.add(module);
                keys.add(module.key);
            }
        }
        // When every module is lazy there is nothing to fetch, so the bundle dir holding only the
        // config goes straight to onDownloadFinished with code 0.
        if (modules.isEmpty()) {
            onDownloadFinished(0, startTime, app, config, callback, bundleDir);
            return;
        }
        int hostType = app.getHostType();
        // The config's own channel wins; an empty one falls back to the default header channel for
        // the host type.
        String channel = TextUtils.isEmpty(config.channel) ? MTConstant.getHeaderChannel(hostType) : config.channel;
        BundleConfigHelper.requestModulesUrls(MTConstant.getBundleUrlRequestUrl(hostType),
                MTConstant.getHeaderReferer(hostType), channel, keys,
                new RemoteInstaller$1(modules, app, startTime, config, callback, bundleDir));
    }

    /**
     * Traces the download outcome, including the config only on success. On success it installs
     * zipPath into the app dir and reports the installed result; on failure it reports the
     * requested config with the given code.
     */
    public static void onDownloadFinished(int errorCode, long startTime, IApp app, BundleConfig config, CodeCallback callback, String zipPath) {

        MaitTraceUtil.traceRemoteDownload(app.getAppId(), app.getAppVersion(), errorCode == 0 ? config : null, app.getEnv(), app.getHostType());
        MasTraceUtil.trackDownloadResult(app.getAppId(), app.getAppVersion(), errorCode == 0, errorCode, System.currentTimeMillis() - startTime);

        if (errorCode == 0) {
            // 下载成功，解压
            long unzipStartTime = System.currentTimeMillis();
            BundleConfig result = install(zipPath, BundleUtil.getAppDir(app.getContext(), app.getAppId(), app.getEnv()));

            // A null result from install turns a successful download into -123, which is both
            // traced and reported.
            if (result == null) {
                errorCode = -123;
            }

            MasTraceUtil.trackUnzipResult(app.getAppId(), app.getAppVersion(), result != null, errorCode, System.currentTimeMillis() - unzipStartTime);
            notifyInstallResult(app, startTime, errorCode, result, callback);

        } else {
            notifyInstallResult(app, startTime, errorCode, config, callback);
        }
    }

    /**
     * Common exit for every install path. It traces the app's last config next to the new one,
     * then calls the callback, which may be null.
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
