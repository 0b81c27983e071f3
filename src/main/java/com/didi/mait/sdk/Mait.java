package com.didi.mait.sdk;

import android.content.Context;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.mait.sdk.app.AppInstance;
import com.didi.mait.sdk.app.processor.IMandatoryUpgradeProcessor;
import com.didi.mait.sdk.app.strategy.ICrashDetectStrategy;
import com.didi.mait.sdk.installer.InstallCallback;
import com.didi.mait.sdk.loader.OnLoadListener;
import com.didi.mait.sdk.track.EventTracker;
import com.didi.mait.sdk.utils.LogUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Entry of the Mait bundle SDK: install(...) registers an app (its bundle shipped in the assets and
 * updated from the config host), load(...) reads a bundle file of an installed app. It also holds
 * the value types its parts share: the bundle environment, the install mode and the host (region)
 * the configs are fetched from.
 */
public class Mait {

    private static final String TAG = "Mait";

    /** Device id reported with the SDK's events ("ua"); set by the host with setUUID. */
    public static volatile String UUID = "";

    private static volatile Context sContext;
    private static final ConcurrentHashMap<String, AppInstance> sApps = new ConcurrentHashMap<>();

    /** Bundle environment: 1 release, 2 stable (debug), 3 preview. */
    @IntDef({Env.RELEASE, Env.STABLE, Env.PREVIEW})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Env {
        int RELEASE = 1;
        int STABLE = 2;
        int PREVIEW = 3;
    }

    /**
     * When loads may run: 0 after the remote install finished, 1 as soon as the local (assets)
     * install finished, 2 only after the remote install, even with a usable config.
     */
    @IntDef({InstallMode.DEFAULT, InstallMode.LOCAL_FIRST, InstallMode.REMOTE_ONLY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface InstallMode {
        int DEFAULT = 0;
        int LOCAL_FIRST = 1;
        int REMOTE_ONLY = 2;
    }

    /** Region whose config host is used. */
    @IntDef({HostType.CHINA, HostType.US_EAST})
    @Retention(RetentionPolicy.SOURCE)
    public @interface HostType {
        int CHINA = 1;
        int US_EAST = 2;
    }

    /** The application context given to install; null before the first install. */
    public static Context getContext() {
        return sContext;
    }

    public static void setUUID(String uuid) {
        UUID = uuid == null ? "" : uuid;
    }

    /**
     * Installs (or re-installs) the app appId: its bundle ships in the assets under assetsDir and
     * is updated from the config host. A second call for the same app re-applies the config and
     * installs again.
     */
    public static void install(@NonNull Context context, @NonNull String appId, @Nullable String appVersion,
                               @Nullable String assetsDir, @Nullable ExtConfig config) {
        LogUtil.i(TAG, "install, appId = " + appId + ", appVersion = " + appVersion);
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sContext = appContext;
        AppInstance app = sApps.get(appId);
        if (app == null) {
            app = new AppInstance(appContext, appId, assetsDir, appVersion, config);
            AppInstance previous = sApps.putIfAbsent(appId, app);
            if (previous != null) {
                app = previous;
            }
        }
        app.install(appVersion, config);
    }

    /** Loads url from the installed bundle of appId; fails at once when the app was never installed. */
    public static void load(@NonNull String appId, @NonNull String url, @Nullable OnLoadListener listener) {
        load(appId, url, false, listener);
    }

    public static void load(@NonNull String appId, @NonNull String url, boolean ignoreContent,
                            @Nullable OnLoadListener listener) {
        AppInstance app = sApps.get(appId);
        if (app == null) {
            LogUtil.e(TAG, "load, app not installed: " + appId);
            if (listener != null) {
                listener.onLoadFailed(new IllegalStateException("Mait app not installed: " + appId));
            }
            return;
        }
        app.load(url, ignoreContent, listener);
    }

    /** The installed app appId, or null. */
    @Nullable
    public static AppInstance getApp(@NonNull String appId) {
        return sApps.get(appId);
    }

    /** Options of an install: env, install mode, host, resume of downloads and the hooks. */
    public static class ExtConfig {
        private final int env;
        private final int installMode;
        private final int hostType;
        private final boolean supportBreakPoint;
        private final InstallCallback installCallback;
        private final ICrashDetectStrategy crashDetectStrategy;
        private final IMandatoryUpgradeProcessor mandatoryUpgradeProcessor;
        private final EventTracker.Tracker eventTracker;

        ExtConfig(Builder b) {
            env = b.env;
            installMode = b.installMode;
            hostType = b.hostType;
            supportBreakPoint = b.supportBreakPoint;
            installCallback = b.installCallback;
            crashDetectStrategy = b.crashDetectStrategy;
            mandatoryUpgradeProcessor = b.mandatoryUpgradeProcessor;
            eventTracker = b.eventTracker;
        }

        @Env
        public int getEnv() {
            return env;
        }

        @InstallMode
        public int getInstallMode() {
            return installMode;
        }

        @HostType
        public int getHostType() {
            return hostType;
        }

        public boolean isSupportBreakPoint() {
            return supportBreakPoint;
        }

        public InstallCallback getInstallCallback() {
            return installCallback;
        }

        public ICrashDetectStrategy getCrashDetectStrategy() {
            return crashDetectStrategy;
        }

        public IMandatoryUpgradeProcessor getMandatoryUpgradeProcessor() {
            return mandatoryUpgradeProcessor;
        }

        public EventTracker.Tracker getEventTracker() {
            return eventTracker;
        }

        public static class Builder {
            private int env = Env.RELEASE;
            private int installMode = InstallMode.DEFAULT;
            private int hostType = HostType.CHINA;
            private boolean supportBreakPoint;
            private InstallCallback installCallback;
            private ICrashDetectStrategy crashDetectStrategy;
            private IMandatoryUpgradeProcessor mandatoryUpgradeProcessor;
            private EventTracker.Tracker eventTracker;

            public Builder setEnv(@Env int env) {
                this.env = env;
                return this;
            }

            public Builder setInstallMode(@InstallMode int installMode) {
                this.installMode = installMode;
                return this;
            }

            public Builder setHostType(@HostType int hostType) {
                this.hostType = hostType;
                return this;
            }

            public Builder setSupportBreakPoint(boolean supportBreakPoint) {
                this.supportBreakPoint = supportBreakPoint;
                return this;
            }

            public Builder setInstallCallback(InstallCallback installCallback) {
                this.installCallback = installCallback;
                return this;
            }

            public Builder setCrashDetectStrategy(ICrashDetectStrategy crashDetectStrategy) {
                this.crashDetectStrategy = crashDetectStrategy;
                return this;
            }

            public Builder setMandatoryUpgradeProcessor(IMandatoryUpgradeProcessor processor) {
                this.mandatoryUpgradeProcessor = processor;
                return this;
            }

            public Builder setEventTracker(EventTracker.Tracker eventTracker) {
                this.eventTracker = eventTracker;
                return this;
            }

            /** (sic) the SDK's name for build. */
            public ExtConfig builder() {
                return new ExtConfig(this);
            }
        }
    }
}
