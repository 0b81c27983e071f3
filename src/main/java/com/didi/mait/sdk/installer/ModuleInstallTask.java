/*
 * Installs one module on demand and passes its progress to every registered callback. start first
 * checks whether the module is already unpacked. If not, it asks the server, through
 * BundleConfigHelper.requestModulesUrls, for the download URL of the module key. It then downloads
 * the zip with a DownloadTask and unpacks it with Installer.unzip. The state field goes from 1 to
 * 2 when the download starts, and to 3 once success or failure has been reported.
 * ModuleInstallManager attaches further callbacks to a task only while its state is not 3.
 */
package com.didi.mait.sdk.installer;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.bean.ModuleInfo;
import com.didi.mait.sdk.common.MTConstant;
import com.didi.mait.sdk.http.DownloadCallback;
import com.didi.mait.sdk.http.HttpCallback;
import com.didi.mait.sdk.installer.download.DownloadTask;
import com.didi.mait.sdk.track.MaitTraceUtil;
import com.didi.mait.sdk.utils.BundleUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ModuleInstallTask {

    /**
     * 模块安装错误类型
     */
    public @interface ErrorCode {
        int SUCCESS = 0;
        int PARAMS_INVALID = -140;
        int KEY_TO_URL_FAILED = -141;
        int DOWNLOAD_FAILED = -142;
        int UNZIP_FAILED = -143;
    }

    /**
     * A copy-on-write list lets callbacks be added from another thread while a notification loop
     * is iterating, without a ConcurrentModificationException. A loop already running works on its
     * snapshot and misses the new entry.
     */
    public final List<ModuleInstallCallback> callbacks = new CopyOnWriteArrayList<>();

    /**
     * Stays 1 while the URL request is in flight; only the download's onStart moves it to 2.
     */
    public @InstallState
    int state = 1;

    /**
     * Used only for trace reporting. A task with a null TraceInfo runs the same steps but sends no
     * module-download traces.
     */
    public static class TraceInfo {
        //mait info
        public String appId;
        public String appVersion;
        public String publishVersion;

        @Mait.Env
        public int env;


        public TraceInfo(String appId, String appVersion, String publishVersion, @Mait.Env int env) {
            this.appId = appId;
            this.appVersion = appVersion;
            this.publishVersion = publishVersion;
            this.env = env;
        }
    }

    /**
     * Copied from module.id; ModuleInstallManager uses it as the key of its task map.
     */
    public final long id;
    public final BundleConfig.Module module;
    public final String installDir;
    public final String downloadDir;
    public final TraceInfo traceInfo;
    public final @Mait.HostType
    int hostType;
    public final @NonNull
    BundleConfig bundleConfig;


    /**
     * Null until the URL lookup succeeds, so a cancel issued before then has no download to stop.
     */
    public DownloadTask downloadTask;

    /**
     * Delegates with a null TraceInfo, so tasks built here send no traces.
     */
    public ModuleInstallTask(String logTag, BundleConfig.Module module, String installDir, String downloadDir,
                             @Mait.HostType int hostType, @NonNull BundleConfig bundleConfig) {
        this(module, installDir, downloadDir, null, hostType, bundleConfig);
    }

    /**
     * module must be non-null, since its id is read at once.
     */
    public ModuleInstallTask(BundleConfig.Module module, String installDir, String downloadDir,
                             TraceInfo traceInfo, @Mait.HostType int hostType, @NonNull BundleConfig bundleConfig) {
        this.id = module.id;
        this.module = module;
        this.installDir = installDir;
        this.downloadDir = downloadDir;
        this.traceInfo = traceInfo;
        this.hostType = hostType;
        this.bundleConfig = bundleConfig;

    }



    /**
     * Null callbacks are skipped. Returning this allows the add-then-start chain that
     * ModuleInstallManager uses.
     */
    public ModuleInstallTask addInstallCallback(ModuleInstallCallback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
        return this;
    }

    public void cancel() {
        if (downloadTask != null) {
            downloadTask.cancel();
        }
    }

    public long getId() {
        return id;
    }

    public @InstallState
    int getState() {
        return state;
    }

    public ModuleInstallTask start() {
        //1、检查模块目录
        String moduleName = module.moduleName;
        String moduleVersion = module.version;
        // An already unpacked module succeeds synchronously on the caller's thread, with no
        // network request and no trace.
        if (BundleUtil.isModuleExist(installDir, moduleName, moduleVersion)) {

            ModuleInfo moduleInfo = new ModuleInfo(installDir, module);
            notifySucceed(moduleInfo);

            return this;
        }

        //2、请求模块下载地址
        List<String> moduleKeys = new ArrayList<>();
        moduleKeys.add(module.key);
        String channel = bundleConfig.channel;
        // A bundle config without its own channel falls back to the header channel for the host
        // type.
        if (TextUtils.isEmpty(channel)) {
            channel = MTConstant.getHeaderChannel(hostType);
        }

        BundleConfigHelper.requestModulesUrls(MTConstant.getBundleUrlRequestUrl(hostType),
                MTConstant.getHeaderReferer(hostType), channel,
                moduleKeys,new HttpCallback<List<String>>() {
                    @Override
                    public void onSucceed(List<String> modulePathList) {
                        // A null or empty URL list is handled like a failed request and gives
                        // KEY_TO_URL_FAILED.
                        if (modulePathList == null || modulePathList.isEmpty()) {
                            if (traceInfo != null) {
                                String appId = traceInfo.appId;
                                String appVersion = traceInfo.appVersion;
                                String bundleVersion = traceInfo.publishVersion;
                                int env = traceInfo.env;
                                MaitTraceUtil.traceModuleDownload(appId, appVersion, bundleVersion, module, false, env,
                                        hostType);
                            }
                            notifyFailed(ModuleInstallTask.this, ErrorCode.KEY_TO_URL_FAILED);
                            return;
                        }
                        // Example: module "pay" at version "5", with downloadDir "/d" and
                        // installDir "/i", downloads to "/d/pay.zip" and unpacks to "/i/pay/5".
                        // This is the same layout Installer.install uses.
                        String zipFilePath = downloadDir + "/" + module.moduleName + ".zip";
                        //3、下载zip
                        downloadTask = new DownloadTask(module.id, module.md5, modulePathList.get(0), zipFilePath);
                        downloadTask.addDownloadCallback(new DownloadCallback() {

                            @Override
                            public void onStart() {
                                // Set before the callbacks run, so a callback, or
                                // ModuleInstallManager querying the state from here on, sees an
                                // install in progress.
                                state = 2;
                                if (callbacks != null && !callbacks.isEmpty()) {
                                    for (ModuleInstallCallback installCallback : callbacks) {
                                        if (installCallback != null) {
                                            installCallback.onStart();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onProgress(float progress) {
                                if (callbacks != null && !callbacks.isEmpty()) {
                                    for (ModuleInstallCallback installCallback : callbacks) {
                                        if (installCallback != null) {
                                            installCallback.onProgress(progress);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onSucceed(File file) {
                                //4、解压
                                String unzipDir = installDir + "/" + module.moduleName + "/" + module.version;

                                // The zip path built above is used, not the file passed in. unzip
                                // deletes the zip after extracting. A missing zip, a failed
                                // extraction or a failed marker file all end as UNZIP_FAILED.
                                boolean isUnzipSuccess = Installer.unzip(zipFilePath, unzipDir);
                                if (isUnzipSuccess) {
                                    if (traceInfo != null) {
                                        String appId = traceInfo.appId;
                                        String appVersion = traceInfo.appVersion;
                                        String bundleVersion = traceInfo.publishVersion;
                                        int env = traceInfo.env;
                                        MaitTraceUtil.traceModuleDownload(appId, appVersion, bundleVersion, module, true,
                                                env, hostType);
                                    }

                                    ModuleInfo moduleInfo = new ModuleInfo(installDir, module);
                                    // Success and its trace are reported only after unzip has
                                    // written the .SUCCESS marker.
                                    notifySucceed(moduleInfo);
                                } else {
                                    if (traceInfo != null) {
                                        String appId = traceInfo.appId;
                                        String appVersion = traceInfo.appVersion;
                                        String bundleVersion = traceInfo.publishVersion;
                                        int env = traceInfo.env;
                                        MaitTraceUtil.traceModuleDownload(appId, appVersion, bundleVersion, module, false,
                                                env, hostType);
                                    }
                                    notifyFailed(ModuleInstallTask.this, ErrorCode.UNZIP_FAILED);
                                }
                            }

                            @Override
                            public void onFailed(Exception e) {
                                if (traceInfo != null) {
                                    String appId = traceInfo.appId;
                                    String appVersion = traceInfo.appVersion;
                                    String bundleVersion = traceInfo.publishVersion;
                                    int env = traceInfo.env;
                                    MaitTraceUtil.traceModuleDownload(appId, appVersion, bundleVersion, module, false, env,
                                            hostType);
                                }
                                notifyFailed(ModuleInstallTask.this, ErrorCode.DOWNLOAD_FAILED);
                            }
                        }).start();
                    }

                    @Override
                    public void onFailed(Exception e) {
                        if (traceInfo != null) {
                            String appId = traceInfo.appId;
                            String appVersion = traceInfo.appVersion;
                            String bundleVersion = traceInfo.publishVersion;
                            int env = traceInfo.env;
                            MaitTraceUtil.traceModuleDownload(appId, appVersion, bundleVersion, module, false, env,
                                    hostType);
                        }
                        // Transport errors from the URL request report the same KEY_TO_URL_FAILED
                        // code as an unusable response.
                        notifyFailed(ModuleInstallTask.this, ErrorCode.KEY_TO_URL_FAILED);
                    }
                });
        return this;
    }

    /**
     * Sets state 3 before notifying. A callback that starts another install of the same module
     * then makes ModuleInstallManager create a fresh task instead of attaching to this one.
     */
    public static void notifyFailed(ModuleInstallTask moduleInstallTask, @ErrorCode int code) {
        moduleInstallTask.state = 3;

        if (moduleInstallTask.callbacks != null && !moduleInstallTask.callbacks.isEmpty()) {
            for (ModuleInstallCallback installCallback : moduleInstallTask.callbacks) {
                if (installCallback != null) {
                    installCallback.onFailed(code);
                }
            }
        }
    }

    /**
     * Marks the task finished before calling back, the same order notifyFailed uses.
     */
    public final void notifySucceed(ModuleInfo moduleInfo) {
        state = 3;

        if (callbacks != null && !callbacks.isEmpty()) {
            for (ModuleInstallCallback installCallback : callbacks) {
                if (installCallback != null) {
                    installCallback.onSucceed(moduleInfo);
                }
            }
        }
    }
}
