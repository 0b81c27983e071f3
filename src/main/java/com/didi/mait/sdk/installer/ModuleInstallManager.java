package com.didi.mait.sdk.installer;

import android.text.TextUtils;

import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.common.Callback;
import com.didi.mait.sdk.utils.BundleUtil;
import com.didi.mait.sdk.utils.LogUtil;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide registry of module install tasks, keyed by module id.
 */
public class ModuleInstallManager {
    public static final String TAG = "ModuleInstallManager";
    public static volatile ModuleInstallManager instance;

    public final ConcurrentHashMap<Long, ModuleInstallTask> tasks = new ConcurrentHashMap<>();

    /**
     * Double-checked locking; instance is volatile so other threads never see a half-built
     * manager.
     */
    public static ModuleInstallManager getInstance() {
        if (instance == null) {
            synchronized (ModuleInstallManager.class) {
                if (instance == null) {
                    instance = new ModuleInstallManager();
                }
            }
        }
        return instance;
    }

    /**
     * 取消 task
     *
     * @param module 模块信息{@link BundleConfig.Module}
     */
    public void cancelInstall(BundleConfig.Module module) {
        if (module == null) {
            return;
        }
        // Removed before cancelling, so state queries no longer report DOING for it. Cancel only
        // reaches the download; a URL request still in flight is not stopped.
        ModuleInstallTask task = tasks.remove(module.id);
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * 获取安装状态
     *
     * @param module              模块信息{@link BundleConfig.Module}
     * @param appInstalledBaseDir app 基础文件文件夹
     * @param stateCallback       状态返回
     */
    public void getInstallState(BundleConfig.Module module, String appInstalledBaseDir, Callback<Integer> stateCallback) {
        // Without a callback there is nowhere to report, so nothing is checked.
        if (stateCallback == null) {
            return;
        }
        if (module == null || TextUtils.isEmpty(appInstalledBaseDir)) {

            LogUtil.i(TAG, "getInstallState, InstallState.IDLE 0");
            // States: 1 idle, 2 doing, 3 done. Invalid input is reported as idle.
            stateCallback.onResult(1);
            return;
        }
        ModuleInstallTask task = tasks.get(module.id);
        // Only a running task counts. A finished task also has state 3 whether it failed or not,
        // so completion is judged from the files on disk.
        if (task != null && task.getState() == 2) {

            LogUtil.i(TAG, "getInstallState, InstallState.DOING");
            stateCallback.onResult(2);
            return;
        }
        if (BundleUtil.isModuleExist(appInstalledBaseDir, module.moduleName, module.version)) {

            LogUtil.i(TAG, "getInstallState, InstallState.DONE");
            stateCallback.onResult(3);
            return;
        }
        LogUtil.i(TAG, "getInstallState, InstallState.IDLE");
        stateCallback.onResult(1);
    }

    /**
     * 模块安装
     *
     * @param module               模块信息{@link BundleConfig.Module}
     * @param bundleRootDir        模块安装（解压）的根目录
     * @param downloadBaseDir      模块压缩包下载的根目录
     * @param hostType             宿主类型
     * @param bundleConfig         bundleConfig
     * @param moduleInstallCallback 安装回调
     */
    public void install(BundleConfig.Module module, String bundleRootDir, String downloadBaseDir,
                        @Mait.HostType int hostType, BundleConfig bundleConfig,
                        ModuleInstallCallback moduleInstallCallback) {
        // Same as the full overload without trace info, so no trace events are reported.
        install(module, bundleRootDir, downloadBaseDir, null, hostType, bundleConfig, moduleInstallCallback);
    }

    /**
     * 模块安装
     *
     * @param module               模块信息{@link BundleConfig.Module}
     * @param bundleRootDir        模块安装（解压）的根目录
     * @param downloadBaseDir      模块压缩包下载的根目录
     * @param traceInfo            trace 上报信息
     * @param hostType             宿主类型
     * @param bundleConfig         bundleConfig
     * @param moduleInstallCallback 安装回调
     */
    public void install(BundleConfig.Module module, String bundleRootDir, String downloadBaseDir,
                        ModuleInstallTask.TraceInfo traceInfo,
                        @Mait.HostType int hostType, BundleConfig bundleConfig,
                        ModuleInstallCallback moduleInstallCallback) {
        if (module == null || TextUtils.isEmpty(bundleRootDir) || TextUtils.isEmpty(downloadBaseDir) ||
                bundleConfig == null) {
            if (moduleInstallCallback != null) {
                // Reported synchronously, before any task is created or registered.
                moduleInstallCallback.onFailed(ModuleInstallTask.ErrorCode.PARAMS_INVALID);
            }
            return;
        }
        synchronized (this) {
            // A task still running (URL request or download) for the same module id takes the new
            // callback instead.
            ModuleInstallTask running = tasks.get(module.id);
            if (running != null && running.getState() != 3) {
                running.addInstallCallback(moduleInstallCallback);
                return;
            }
            ModuleInstallTask task =
                    new ModuleInstallTask(module, bundleRootDir, downloadBaseDir, traceInfo, hostType, bundleConfig);
            // start runs before the task is registered, so an already installed module notifies
            // success before put. put replaces any finished task with the same module id.
            task.addInstallCallback(moduleInstallCallback).start();
            tasks.put(task.getId(), task);
        }
    }
}
