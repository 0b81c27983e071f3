/*
 * Drives one bundle app through a two-phase install and serves loads and module queries against
 * whichever bundle config is current. install queues a task that runs once the instance is idle:
 * first the local install, then the remote install, each completion advancing installState and
 * possibly replacing curConfig. A load either runs at once with curConfig or waits in loadTasks
 * until a completion dispatches it. waitForInstall reuses that load queue, so config-dependent
 * queries resume at the same point. The static LOCK guards installState transitions across all
 * instances and the instance monitor guards both task lists; where both are taken, LOCK is taken
 * first.
 */
package com.didi.mait.sdk.app;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.app.processor.IMandatoryUpgradeProcessor;
import com.didi.mait.sdk.app.strategy.DefaultCrashDetectStrategy;
import com.didi.mait.sdk.app.strategy.ICrashDetectStrategy;
import com.didi.mait.sdk.bean.AppInfo;
import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.bean.BundleResult;
import com.didi.mait.sdk.bean.ModuleInfo;
import com.didi.mait.sdk.common.Callback;
import com.didi.mait.sdk.installer.BundleConfigHelper;
import com.didi.mait.sdk.installer.InstallCallback;
import com.didi.mait.sdk.installer.LocalInstaller;
import com.didi.mait.sdk.installer.ModuleInstallCallback;
import com.didi.mait.sdk.installer.ModuleInstallManager;
import com.didi.mait.sdk.installer.ModuleInstallTask;
import com.didi.mait.sdk.installer.RemoteInstaller;
import com.didi.mait.sdk.loader.Loader;
import com.didi.mait.sdk.loader.OnLoadListener;
import com.didi.mait.sdk.track.EventTracker;
import com.didi.mait.sdk.track.MaitTraceUtil;
import com.didi.mait.sdk.track.TraceUtil;
import com.didi.mait.sdk.utils.AssetsUtil;
import com.didi.mait.sdk.utils.BundleUtil;
import com.didi.mait.sdk.utils.LogUtil;

import java.util.ArrayList;

public class AppInstance implements IApp {

    /**
     * Static, so one monitor is shared by every AppInstance: installState reads and transitions of
     * separate apps serialize on it.
     */
    public static final Object LOCK = new Object();
    private static final String TAG = "AppInstance";

    @NonNull
    public final String appId;
    @NonNull
    public final String appDir;
    @NonNull
    public final String assetsDir;
    @NonNull
    public final Context context;
    @Mait.Env
    public int env = 1;
    @Mait.InstallMode
    public int installMode = 0;
    @Mait.HostType
    public int hostType = 1;
    @Nullable
    public String appVersion;
    /**
     * Read from the app directory when the instance is built, before any install of this run;
     * nothing in this class updates it afterwards.
     */
    @Nullable
    public volatile BundleConfig lastConfig;
    /**
     * Written only through updateCurConfig, by either install phase; it stays null until a phase
     * delivers a config.
     */
    @Nullable
    public volatile BundleConfig curConfig;
    /**
     * Rebuilt by updateCurConfig and filled lazily by getAppInfo(null); it always derives from
     * curConfig, never from a caller-supplied config.
     */
    @Nullable
    public volatile AppInfo cachedAppInfo;
    /**
     * Recomputed on every applyExtConfig call; while true, loads are held back until install is
     * idle instead of running early on curConfig.
     */
    public boolean lastAppCrashed;
    public boolean supportBreakPoint;
    @State
    public volatile int installState = State.IDLE;
    @State
    public volatile int loadState = State.IDLE;
    public ICrashDetectStrategy crashDetectStrategy;
    /**
     * FIFO of install requests: the head runs immediately only when install is idle, otherwise
     * onRemoteInstalled starts it after the running install ends.
     */
    public final ArrayList<Runnable> pendingInstallTasks = new ArrayList<>();
    /**
     * Loads and waits parked until an install completion dispatches them; guarded by the instance
     * monitor.
     */
    public final ArrayList<LoadTask> loadTasks = new ArrayList<>();
    public InstallCallback installCallback;
    public IMandatoryUpgradeProcessor mandatoryUpgradeProcessor;
    public boolean pendingFlag;

    /**
     * applyExtConfig must run before appDir is computed, because appDir depends on env, and
     * lastConfig is then read from that directory.
     */
    public AppInstance(@NonNull Context context, @NonNull String appId, @Nullable String assetsDir, @Nullable String appVersion, @Nullable Mait.ExtConfig config) {
        this.context = context;
        this.appId = appId;
        applyExtConfig(appVersion, config);
        appDir = BundleUtil.getAppDir(context, appId, env);
        this.assetsDir = AssetsUtil.toSafeAssetsDir(assetsDir);
        lastConfig = BundleUtil.getLocalBundleConfig(appDir);
    }

    public final void applyExtConfig(@Nullable String appVersion, @Nullable Mait.ExtConfig extConfig) {
        this.appVersion = appVersion;
        // With a null ExtConfig the values from earlier calls, or the field defaults, are kept as
        // they are.
        if (extConfig != null) {
            env = extConfig.getEnv();
            installMode = extConfig.getInstallMode();
            hostType = extConfig.getHostType();
            supportBreakPoint = extConfig.isSupportBreakPoint();
            installCallback = extConfig.getInstallCallback();
            crashDetectStrategy = extConfig.getCrashDetectStrategy();
            mandatoryUpgradeProcessor = extConfig.getMandatoryUpgradeProcessor();
            EventTracker.addEventTracker(appId, extConfig.getEventTracker());
        }
        // Reached both with no ExtConfig and with an ExtConfig that supplies no strategy; the
        // default is built on the Application context.
        if (crashDetectStrategy == null) {
            Application app = (Application) context.getApplicationContext();
            crashDetectStrategy = new DefaultCrashDetectStrategy(app);
        }
        lastAppCrashed = crashDetectStrategy.isLastCrashed();
        MaitTraceUtil.traceInit(appId, appVersion, env, hostType);
        TraceUtil.traceInit(appId, appVersion, lastAppCrashed);
    }

    /**
     * Builds a throwaway instance configured only with hostType; it never enters the install queue
     * or loadTasks. Success needs code 0 and a non-null config, and anything else fails the
     * listener with the code in the message.
     */
    public static void preview(@NonNull Context context, @NonNull String appId, @NonNull final String url,
                        @Mait.HostType int hostType, final boolean ignoreContent, @Nullable final OnLoadListener loadListener) {
        LogUtil.i(TAG, "preview, appId = " + appId + ", url = " + url + ", ignoreContent = " + ignoreContent);
        Mait.ExtConfig extConfig = new Mait.ExtConfig.Builder().setHostType(hostType).builder();
        AppInstance target = new AppInstance(context, appId, null, null, extConfig);
        // The previewed config is loaded at once from the preview (env 3) directory.
        RemoteInstaller.preview(target, (code, config) -> {
            if (code == 0 && config != null) {
                Loader.load(context, appId, url, config, ignoreContent, 3, loadListener);
            } else if (loadListener != null) {
                loadListener.onLoadFailed(new RuntimeException("preview failed, code = " + code));
            }
        });
    }

    /**
     * Static: fetches a config without installing or storing it. The result code is dropped, so
     * the callback receives only whatever config was delivered.
     */
    public static void peek(@NonNull String appId, @NonNull String appVersion, @Mait.Env int env,
                     @Mait.HostType int hostType, @Nullable Callback<BundleConfig> callback) {
        LogUtil.i(TAG, "peek, appId = " + appId + ", appVersion = " + appVersion + ", env = " + env + ", hostType = " + hostType);
        BundleConfigHelper.requestBundleConfig(appId, appVersion, env, hostType, (code, config) -> {
            if (callback != null) {
                callback.onResult(config);
            }
        });
    }

    /**
     * The task runs synchronously inside both locks when install is idle; otherwise it waits in
     * the queue. Example: with installMode 1 and the local phase done, isInstallIdle is already
     * true, so a second install starts at once while the first remote phase is still running.
     */
    public void install(@Nullable final String appVersion, @Nullable final Mait.ExtConfig extConfig) {
        Runnable pendingTask = () -> {
            pendingFlag = false;
            innerInstall(appVersion, extConfig, null);
        };
        synchronized (LOCK) {
            synchronized (this) {
                pendingInstallTasks.add(pendingTask);
                if (isInstallIdle() && !pendingInstallTasks.isEmpty()) { // 尽量避免同时安装或者时序混乱
                    Runnable task = pendingInstallTasks.remove(0);
                    task.run();
                }
            }
        }
    }

    /**
     * Re-applies the ext config so a later install can change env, mode or callbacks before the
     * local phase reads them; install always passes a null callback.
     */
    public void innerInstall(@Nullable String appVersion, @Nullable Mait.ExtConfig extConfig, Callback<BundleConfig> callback) {
        LogUtil.i(TAG, "install, appId = " + appId + ", appVersion = " + appVersion + ", env = " + env
                + ", assetsDir = " + assetsDir + ", installMode = " + installMode);

        applyExtConfig(appVersion, extConfig);
        installState = State.LOCAL_INSTALL_STARTED;
        LocalInstaller.start(this, (code, config) -> onLocalInstalled(code, config, callback));
    }

    /**
     * The local (assets) install finished: its config becomes current, loads may run in mode 1,
     * and the remote install starts.
     */
    public final void onLocalInstalled(int code, @Nullable BundleConfig config, @Nullable Callback<BundleConfig> callback) {
        LogUtil.i(TAG, "onLocalInstalled, code = " + code + ", config = " + config);
        // A null local config leaves curConfig unchanged, so it may still be null when loads are
        // dispatched below.
        if (config != null) {
            updateCurConfig(config);
        }
        synchronized (LOCK) {
            installState = State.LOCAL_INSTALL_COMPLETED;
        }
        // In the other modes queued loads stay parked until the remote phase ends, so they never
        // run on the local-only config.
        if (installMode == 1) {
            dispatchLoadTasks();
        }
        synchronized (LOCK) {
            installState = State.REMOTE_INSTALL_STARTED;
        }
        RemoteInstaller.start(this, (remoteCode, remoteConfig) -> onRemoteInstalled(remoteCode, remoteConfig, callback));
    }

    /**
     * The remote install finished: a new complete config becomes current (old module versions are
     * cleared, a mandatory one goes to the upgrade processor); queued loads run, the caller and the
     * install callback are told, and the next queued install starts.
     */
    public final void onRemoteInstalled(int code, @Nullable BundleConfig config, @Nullable Callback<BundleConfig> callback) {
        LogUtil.i(TAG, "onRemoteInstalled, code = " + code + ", config = " + config);
        boolean success = code == 0 && config != null;
        // A remote config equal to the current one causes no update, no module cleanup and no
        // upgrade notice, but completion, dispatch and callbacks below still happen.
        if (success && !config.equals(curConfig)) {
            boolean mandatory = config.isMandatory == 1;
            updateCurConfig(config);
            BundleUtil.clearUselessModules(appDir, config);
            if (mandatory && mandatoryUpgradeProcessor != null) {
                mandatoryUpgradeProcessor.onUpgradeRequired(env, appId);
            }
        }
        // Marking completion before dispatching means loads arriving from now on run directly
        // instead of being parked.
        synchronized (LOCK) {
            installState = State.REMOTE_INSTALL_COMPLETED;
        }
        dispatchLoadTasks();
        if (installCallback != null) {
            if (success) {
                installCallback.onInstallSuccess();
            } else {
                installCallback.onInstallFailure();
            }
        }
        // Receives curConfig even when the remote phase failed, so the result may be the local
        // config or null.
        if (callback != null) {
            callback.onResult(curConfig);
        }
        // The next install is taken under the monitor but run after releasing it, so its whole
        // local phase does not hold this lock.
        Runnable next = null;
        synchronized (this) {
            if (!pendingInstallTasks.isEmpty()) {
                next = pendingInstallTasks.remove(0);
            }
        }
        if (next != null) {
            next.run();
        }
    }

    /**
     * With installMode 1, a finished local install already counts as idle. Every other mode waits
     * for the remote install to finish. IDLE and a finished remote install count as idle in both cases.
     */
    public final boolean isInstallIdle() {
        // Read under LOCK so the answer agrees with the transitions the completion callbacks make
        // under the same lock.
        synchronized (LOCK) {
            if (installMode != 1) {
                return installState == State.REMOTE_INSTALL_COMPLETED || installState == State.IDLE;
            }
            return installState == State.LOCAL_INSTALL_COMPLETED || installState == State.REMOTE_INSTALL_COMPLETED
                    || installState == State.IDLE;
        }
    }

    /**
     * A null callback returns without waiting at all; otherwise the callback gets curConfig as it
     * is when the wait ends.
     */
    public void apply(@Nullable Callback<BundleConfig> callback) {
        if (callback == null) {
            return;
        }

        waitForInstall(result -> callback.onResult(curConfig));
    }

    public void load(@NonNull final String url, final boolean ignoreContent, @Nullable final OnLoadListener listener) {
        LogUtil.i(TAG, "load, appId = " + appId + ", url = " + url + ", ignoreContent = " + ignoreContent);

        //设置开始时间
        long startTime = System.currentTimeMillis();

        OnLoadListener actualListener = new OnLoadListener() {
            @Override
            public void onLoadPrepared(boolean prepared) {
                if (listener != null) {
                    listener.onLoadPrepared(prepared);
                }
            }

            @Override
            public void onLoadSucceed(BundleResult result) {
                if (listener != null) {
                    listener.onLoadSucceed(result);
                }

                // The module is looked up by url in curConfig as it stands when success arrives,
                // which may be a newer config than the one dispatched.
                BundleConfig.Module targetModule = BundleUtil.searchModuleByUrl(curConfig, url);


                MaitTraceUtil.traceLoad(appId, appVersion, curConfig, url, targetModule, env, hostType);

                TraceUtil.traceLoad(appId, url, lastAppCrashed, true, System.currentTimeMillis() - startTime);
            }

            @Override
            public void onLoadFailed(Exception e) {
                LogUtil.e(TAG, "load, onLoadFailed, e: " + e);
                if (listener != null) {
                    listener.onLoadFailed(e);
                }

                // Failures are traced with no module, since none was resolved.
                MaitTraceUtil.traceLoad(appId, appVersion, curConfig, url, null, env, hostType);

                TraceUtil.traceLoad(appId, url, lastAppCrashed, false, System.currentTimeMillis() - startTime);
            }
        };

        loadOrQueue(url, ignoreContent, actualListener);
    }

    public final void loadOrQueue(@NonNull final String url, final boolean ignoreContent, @Nullable final OnLoadListener actualListener) {
        synchronized (LOCK) {
            LogUtil.i(TAG, "load, installState = " + installState + ", isLastAppCrash = " + lastAppCrashed + ", installMode = " + installMode);
            // 安装未完成时，无可用配置、强制安装模式或上次崩溃都需先排队
            if (isInstallIdle() || (curConfig != null && installMode != 2 && !lastAppCrashed)) {
                LogUtil.i(TAG, "doLoad, " + url);
                loadState = State.LOAD_STARTED;
                // false reports a direct load; addLoadTask reports true for a parked one.
                actualListener.onLoadPrepared(false);
                Loader.load(context, appId, url, curConfig, ignoreContent, env, actualListener);
            } else {
                addLoadTask(url, ignoreContent, actualListener);
            }
        }
    }

    /**
     * Each parked load uses curConfig and env as they are at dispatch time; the list is cleared
     * only after every task was handed to Loader, and the monitor keeps addLoadTask from appending
     * mid-loop.
     */
    public final synchronized void dispatchLoadTasks() {
        if (!loadTasks.isEmpty()) {
            loadState = State.LOAD_STARTED;
            for (LoadTask loadTask : loadTasks) {
                LogUtil.i(TAG, "dispatchLoadTasks, " + loadTask.url);
                Loader.load(context, appId, loadTask.url, curConfig, loadTask.ignoreContent, env, loadTask.listener);
            }
            loadTasks.clear();
        }
    }

    /**
     * Called from loadOrQueue while it holds LOCK, so this monitor is taken second, matching the
     * order used by install.
     */
    public final synchronized void addLoadTask(String url, boolean ignoreContent, OnLoadListener listener) {
        LogUtil.i(TAG, "addLoadTask " + url);
        loadState = State.IDLE;
        listener.onLoadPrepared(true);
        LoadTask loadTask = new LoadTask();
        loadTask.url = url;
        loadTask.ignoreContent = ignoreContent;
        loadTask.listener = listener;
        loadTasks.add(loadTask);
    }

    /**
     * A null callback returns without installing; without a config, the module is resolved from
     * curConfig once install is idle enough for loads.
     */
    public void moduleInstall(@NonNull String moduleName, @Nullable BundleConfig config, @Nullable ModuleInstallCallback callback) {
        LogUtil.i(TAG, "moduleInstall, moduleName = " + moduleName + ", config = " + config);
        if (callback == null) {
            return;
        }
        if (config != null) {
            installModule(moduleName, config, callback);
        } else {
            waitForInstall(human -> installModule(moduleName, curConfig, callback));
        }
    }

    /**
     * The callback must be non-null, because every event is forwarded to it; moduleInstall guards
     * this. Without a config the trace carries an empty version, and only success traces the
     * module itself.
     */
    public final void installModule(@NonNull final String moduleName, @Nullable final BundleConfig config, @Nullable final ModuleInstallCallback callback) {
        final BundleConfig.Module module = BundleUtil.searchModule(config, moduleName);

        String moduleTempDir = BundleUtil.getCacheDir(context, appId, "lazy");
        ModuleInstallTask.TraceInfo traceInfo = new ModuleInstallTask.TraceInfo(appId, appVersion, config != null ? config.version : "", env);
        ModuleInstallManager.getInstance().install(module, appDir, moduleTempDir, traceInfo, hostType, config,
                new ModuleInstallCallback() {
                    @Override
                    public void onStart() {
                        callback.onStart();
                    }

                    @Override
                    public void onProgress(float progress) {
                        callback.onProgress(progress);
                    }

                    @Override
                    public void onSucceed(ModuleInfo moduleInfo) {
                        MaitTraceUtil.traceModuleInstall(appId, appVersion, config, module, 0, env, hostType);
                        callback.onSucceed(moduleInfo);
                    }

                    @Override
                    public void onFailed(@ModuleInstallTask.ErrorCode int errCode) {
                        MaitTraceUtil.traceModuleInstall(appId, appVersion, config, null, errCode, env, hostType);
                        callback.onFailed(errCode);
                    }
                });
    }

    /**
     * Because the wait goes through loadOrQueue, it ends under the same conditions that let a real
     * load run, which can be before remote completion when curConfig is set and mode and crash
     * flag allow it.
     */
    public final void waitForInstall(final Callback<Void> callback) {
        LogUtil.i(TAG, "** waitingInstall start");
        // 以空 url 排队加载，其失败回调即表示等待结束
        loadOrQueue("", true, new OnLoadListener() {
            @Override
            public void onLoadPrepared(boolean pending) {

            }

            @Override
            public void onLoadSucceed(BundleResult result) {

            }

            @Override
            public void onLoadFailed(Exception e) {
                LogUtil.i(TAG, "** waitingInstall finished");
                callback.onResult(null);
            }
        });
    }

    public void moduleCancelInstall(@NonNull String moduleName, @Nullable BundleConfig config) {
        LogUtil.i(TAG, "moduleCancelInstall, moduleName = " + moduleName + ", config = " + config);
        // Does not wait for install: with no config given it uses curConfig as it is now, which
        // may still be null.
        BundleConfig target = config != null ? config : curConfig;
        BundleConfig.Module module = BundleUtil.searchModule(target, moduleName);
        ModuleInstallManager.getInstance().cancelInstall(module);
        MaitTraceUtil.traceModuleCancelInstall(appId, appVersion, target, module, env, hostType);
    }

    public void getModuleInstallState(@NonNull String moduleName, @Nullable BundleConfig config, @Nullable Callback<Integer> callback) {
        LogUtil.i(TAG, "getModuleInstallState, moduleName = " + moduleName + ", config = " + config);
        if (callback == null) {
            return;
        }
        // A given config is used immediately; otherwise the lookup runs after waitForInstall,
        // against curConfig at that moment.
        if (config != null) {
            BundleConfig.Module module = BundleUtil.searchModule(config, moduleName);
            ModuleInstallManager.getInstance().getInstallState(module, appDir, callback);
        } else {
            waitForInstall(human -> {
                BundleConfig.Module module = BundleUtil.searchModule(curConfig, moduleName);
                ModuleInstallManager.getInstance().getInstallState(module, appDir, callback);
            });
        }
    }

    public void asyncAppInfo(@Nullable BundleConfig config, @Nullable Callback<AppInfo> callback) {
        LogUtil.i(TAG, "asyncAppInfo, appId = " + appId);
        if (callback == null) {
            return;
        }
        // In the waiting branch config is null, so getAppInfo falls back to the cached info for
        // curConfig.
        if (config != null) {
            AppInfo appInfo = getAppInfo(config);
            callback.onResult(appInfo);
        } else {
            waitForInstall(human -> {
                AppInfo appInfo = getAppInfo(config);
                callback.onResult(appInfo);
            });
        }
    }

    public AppInfo getAppInfo(@Nullable BundleConfig config) {
        LogUtil.i(TAG, "getAppInfo, appId = " + appId + ", config = " + config);
        // A caller-supplied config yields a fresh AppInfo on every call and is never cached.
        if (config != null) {
            return buildAppInfo(config);
        }

        BundleConfig bundleConfig = curConfig;
        // If curConfig is null the result is null and the cache stays empty, so a later call
        // builds it again.
        if (cachedAppInfo == null) {
            cachedAppInfo = buildAppInfo(bundleConfig);
        }
        return cachedAppInfo;
    }

    public final AppInfo buildAppInfo(BundleConfig config) {
        if (config == null) {
            return null;
        }
        AppInfo appInfo = new AppInfo(appId, appDir, config.version);
        // With no modules, moduleInfos is left unassigned; getModuleInfo checks for that null.
        if (config.modules == null || config.modules.isEmpty()) {
            return appInfo;
        }
        appInfo.moduleInfos = new ArrayList<>();
        // One ModuleInfo per module, in the config's order.
        for (BundleConfig.Module module : config.modules) {
            ModuleInfo moduleInfo = new ModuleInfo(appDir, module);
            appInfo.moduleInfos.add(moduleInfo);
        }
        return appInfo;
    }

    public void asyncModuleInfo(@NonNull final String moduleName, @Nullable BundleConfig config, @Nullable Callback<ModuleInfo> callback) {
        LogUtil.i(TAG, "asyncModuleInfo, appId = " + appId + ", moduleName = " + moduleName);
        if (callback == null) {
            return;
        }
        if (config != null) {
            ModuleInfo moduleInfo = getModuleInfo(moduleName, config);
            callback.onResult(moduleInfo);
        } else {
            waitForInstall(human -> {
                ModuleInfo moduleInfo = getModuleInfo(moduleName, config);
                callback.onResult(moduleInfo);
            });
        }
    }

    public ModuleInfo getModuleInfo(@NonNull final String moduleName, @Nullable BundleConfig config) {
        LogUtil.i(TAG, "getModuleInfo, appId = " + appId + ", moduleName = " + moduleName);
        AppInfo appInfo = getAppInfo(config);
        if (appInfo != null && appInfo.moduleInfos != null) {
            // Returns the first match in config order, skipping entries with an empty name; null
            // when nothing matches or no app info exists.
            for (ModuleInfo moduleInfo : appInfo.moduleInfos) {
                if (!TextUtils.isEmpty(moduleInfo.moduleName) && moduleInfo.moduleName.equals(moduleName)) {
                    return moduleInfo;
                }
            }
        }
        return null;
    }

    @NonNull
    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public boolean isLastAppCrash() {
        return lastAppCrashed;
    }

    @Mait.Env
    @Override
    public int getEnv() {
        return env;
    }

    @Override
    public BundleConfig getLastConfig() {
        return lastConfig;
    }

    @Override
    public BundleConfig getCurConfig() {
        return curConfig;
    }

    @Override
    public String getAppVersion() {
        return appVersion;
    }

    @Override
    public String getAppDir() {
        return appDir;
    }

    @Override
    public String getAssetsDir() {
        return assetsDir;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Mait.HostType
    @Override
    public int getHostType() {
        return hostType;
    }

    @Override
    public boolean isSupportBreakPoint() {
        return supportBreakPoint;
    }

    /**
     * The cache is rebuilt in the same step, keeping cachedAppInfo in step with curConfig.
     */
    public final void updateCurConfig(BundleConfig bundleConfig) {
        curConfig = bundleConfig;
        cachedAppInfo = buildAppInfo(bundleConfig);
        LogUtil.i(TAG, "updateCurBundleConfig, curConfig: " + curConfig);
        MaitTraceUtil.traceCurConfig(appId, appVersion, curConfig, env, hostType);
    }

    /**
     * One parked load; listener is the already-wrapped listener from load or waitForInstall.
     */
    public static class LoadTask {
        public String url;
        public boolean ignoreContent;
        public OnLoadListener listener;
    }

    /**
     * Shared by installState and loadState: each install moves installState 2, 3, 4, 5 in order,
     * starting from IDLE, while loadState only ever takes IDLE or LOAD_STARTED.
     */
    public @interface State {
        int IDLE = 1;
        int LOCAL_INSTALL_STARTED = 2;
        int LOCAL_INSTALL_COMPLETED = 3;
        int REMOTE_INSTALL_STARTED = 4;
        int REMOTE_INSTALL_COMPLETED = 5;
        int LOAD_STARTED = 6;
    }
}
