/*
 * Installs the bundle shipped in the app's assets on one background thread and reports the
 * outcome. start reads the installed config on the caller's thread. On the executor it then
 * compares that config with the shipped one, copies the assets into a cache directory with
 * fetchBundleFiles and unpacks them with Installer.install. Each path ends in reportLocalInstall,
 * which traces the result and hands the callback a code and the config to use.
 */
package com.didi.mait.sdk.installer;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.didi.mait.sdk.app.IApp;
import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.common.CodeCallback;
import com.didi.mait.sdk.track.MaitTraceUtil;
import com.didi.mait.sdk.track.TraceUtil;
import com.didi.mait.sdk.utils.AssetsUtil;
import com.didi.mait.sdk.utils.BundleUtil;
import com.didi.mait.sdk.utils.LogUtil;
import com.didi.mait.sdk.utils.SafeThread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocalInstaller extends Installer {
    /**
     * A single thread makes the installs queued by start run one at a time, in submission order.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void reportLocalInstall(IApp app, long startTime,
                                          int code, BundleConfig localConfig, CodeCallback<BundleConfig> finalCallback) {
        final String appId = app.getAppId();
        String appVersion = app.getAppVersion();
        final String assetsDir = app.getAssetsDir();
        final BundleConfig lastConfig = app.getLastConfig();
        final boolean lastAppCrash = app.isLastAppCrash();
        MaitTraceUtil.traceLocalInstall(appId, appVersion, lastConfig, localConfig, code, app.getEnv(), app.getHostType());

        // The duration counts from the start call, so it includes the time spent waiting in the
        // executor queue.
        TraceUtil.traceLocalInstall(appId, assetsDir, lastAppCrash, lastConfig, localConfig, code, System.currentTimeMillis() - startTime);

        // The mandatory flag is cleared on the passed object itself, after both traces have
        // recorded it.
        if (localConfig != null && localConfig.isMandatory == 1) {
            localConfig.isMandatory = 0;
        }
        if (finalCallback != null) {
            finalCallback.onResult(code, localConfig);
        }
    }

    public static boolean fetchBundleFiles(Context context, String srcRelativePath, String targetDir) {
        LogUtil.i("LocalInstaller", "fetchBundleFiles, srcDir = " + srcRelativePath + ", dstDir = "
                + targetDir);

        boolean isFetchSuccess = false;
        // An empty path returns false before the assets are touched.
        if (TextUtils.isEmpty(srcRelativePath) || TextUtils.isEmpty(targetDir)) {
            return false;
        }
        //复制文件夹
        AssetManager assetManager = context.getAssets();
        String[] fileList = null;
        try {
            fileList = assetManager.list(srcRelativePath);
        } catch (Exception e) {
            LogUtil.w("LocalInstaller", "getAssetsFiles, Failed to get asset file "
                    + "list.", e);
        }
        //获得文件数量
        if (fileList != null && fileList.length > 0) {

            for (String fileName : fileList) {
                AssetsUtil.copyAssetsFile(context, srcRelativePath + "/" + fileName, targetDir);
            }
            isFetchSuccess = true;
        }

        LogUtil.i("LocalInstaller", "fetchBundleFiles, ret: " + isFetchSuccess);
        return isFetchSuccess;
    }

    /**
     * 本地安装
     *
     * @param app      mait 安装 app
     * @param callback 安装结果
     */
    public synchronized static void start(IApp app, CodeCallback<BundleConfig> callback) {
        final long startTime = System.currentTimeMillis();
        final Context context = app.getContext();
        final String appId = app.getAppId();
        final String appDir = app.getAppDir();
        final String assetsDir = app.getAssetsDir();
        // This is read on the caller's thread before submission, so the executor compares against
        // the config as it stood when start was called.
        final BundleConfig localConfig = BundleUtil.getLocalBundleConfig(appDir);
        LogUtil.i("LocalInstaller", "start, localConfig = " + localConfig);
        SafeThread.submit(executor, () -> {
            // The shipped bundle is installed only when it is newer than the installed one, or
            // when nothing complete is installed yet.
            BundleConfig assetsConfig = BundleUtil.getAssetsBundleConfig(context, assetsDir);
            // An installed config counts only if its modules are complete; otherwise the shipped
            // bundle is installed whatever its version. Example: if compareVersion ranks a shipped
            // 2.0 above a complete installed 1.9, the bundle is installed. An equal version
            // reports the installed config with 0.
            boolean localUsable = localConfig != null && BundleUtil.isAppIntegral(localConfig, appDir);
            if (assetsConfig == null
                    || (localUsable && BundleUtil.compareVersion(assetsConfig.version, localConfig.version) <= 0)) {
                // -110: nothing shipped and nothing installed.
                reportLocalInstall(app, startTime, localUsable ? 0 : -110, localUsable ? localConfig : null, callback);
                return;
            }
            String bundleDir = BundleUtil.getCacheDir(context, appId, "local");
            if (!fetchBundleFiles(context, assetsDir, bundleDir)) {
                // -111: the shipped bundle could not be copied out of the assets.
                reportLocalInstall(app, startTime, -111, localUsable ? localConfig : null, callback);
                return;
            }
            BundleConfig installed = install(bundleDir, appDir);
            // -112: the shipped bundle did not unpack completely.
            reportLocalInstall(app, startTime, installed != null ? 0 : -112,
                    installed != null ? installed : (localUsable ? localConfig : null), callback);
        });

    }
}
