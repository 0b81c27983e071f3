/*
 * A process-wide singleton starts the monitoring modules once per process. init stores a context
 * that the no-argument start uses. start sets the started flag under a lock and swallows any
 * failure from initModules. initModules queues asynchronous init tasks and copies remote toggles
 * into SystemUtils.apolloExtras. It also sets debug mode, registers the app state monitor, arms
 * AppAutoCloser and, outside debug mode, installs the logcat filter. registerAutoCloser works only
 * after start: it hooks AppAutoCloser into background and foreground changes.
 */
package com.didi.sdk.apm;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.didi.sdk.apm.utils.BackgroundThread;
import com.didi.sdk.apm.utils.ConfigurationLoadListener;
import com.didi.sdk.apm.utils.ConfigurationUpdateListener;
import com.didi.sdk.apm.utils.DebugUtils;
import com.didi.sdk.apm.utils.RemoteConfiguration;
import com.didi.sdk.apm.utils.ThreadUtils;
import com.didi.sdk.apm.utils.TimingLogger;
import com.didichuxing.apollo.sdk.Apollo;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class ApmServiceManager {
    public static final ApmServiceManager instance = new ApmServiceManager();
    public boolean started;
    private Context context;

    public static ApmServiceManager getInstance() {
        return instance;
    }

    /** Keeps the application context for start(). */
    public final ApmServiceManager init(Context context) {
        // Prefers the application context so no activity is held. It falls back to the given
        // context when getApplicationContext returns null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return this;
    }

    /** Starts with the context given to init. */
    public final void start() {
        // If init was never called, nothing starts and started stays false.
        if (context != null) {
            start(context);
        }
    }

    public final synchronized void start(Context context) {
        if (started) {
            return;
        }

        // The flag is set before initModules runs, so a later call returns early even if
        // initialisation threw. registerAutoCloser still proceeds in that case.
        started = true;

        try {
            initModules(context);
        } catch (Throwable ignored) {

        }
    }

    public final void initModules(Context context) {
        TimingLogger timingLogger = new TimingLogger();
        // reset the logger
        if (!timingLogger.disabled) {
            ArrayList<Long> splits = timingLogger.splits;
            if (splits == null) {
                timingLogger.splits = new ArrayList<>();
                timingLogger.splitLabels = new ArrayList<>();
            } else {
                splits.clear();
                timingLogger.splitLabels.clear();
            }
            timingLogger.addSplit(null);
        }
        AtomicBoolean debugEnabled = DebugUtils.debugEnabled;
        // The debug flag is read here, before the step below sets it, so timing follows the flag's
        // earlier state.
        timingLogger.disabled = !debugEnabled.get();
        timingLogger.addSplit("runInitAsync");

        // The order is fixed: async tasks 1 and 2, sync task 1, async task 0, then sync task 0.
        // How they run relative to each other depends on ThreadUtils.
        ThreadUtils.execute(new InitTask(this, context, 1));
        ThreadUtils.execute(new InitTask(this, context, 2));
        ThreadUtils.execute(new SyncInitTask(1));
        ThreadUtils.execute(new InitTask(this, context, 0));
        ThreadUtils.execute(new SyncInitTask(0));

        timingLogger.addSplit("runInitSync");

        // init RemoteConfiguration (reading the field runs its static setup)
        ArrayList<RemoteConfiguration.OnConfigurationChangedListener> configListeners = RemoteConfiguration.listeners;
        // On each toggle update the apm flags in SystemUtils.apolloExtras are read again.
        Runnable configurationCallback = () -> {
            // These seven keys match those written in the system utils block below. Adding a key
            // in only one place makes the two disagree after a config change. Each missing toggle
            // defaults to true.
            for (String key : new String[]{"app_use_quicksilver", "app_apm_getdeviceid", "app_apm_getpackageinfo",
                    "app_apm_showdialog", "app_sp_commit2apply", "app_apm_getsystemservice", "app_apm_getactivenetworkinfo"}) {
                SystemUtils.apolloExtras.put(key, RemoteConfiguration.getBoolean(key, true));
            }
        };
        // The same callback is handed to both listener wrappers, so a load and an update each
        // refresh the extras.
        Apollo.a(new ConfigurationUpdateListener(configurationCallback, 0));
        Apollo.b(new ConfigurationLoadListener(configurationCallback, 0));

        // init DebugUtils: debuggable builds or a loggable tag enable debug mode
        try {
            boolean debuggable = (ApplicationInfo.FLAG_DEBUGGABLE & context.getApplicationInfo().flags) != 0;
            // Debug mode is on for a debuggable build or when the "didi" tag is loggable at DEBUG.
            // If reading the application info throws, the flag keeps its previous value.
            debugEnabled.set(debuggable || Log.isLoggable("didi", Log.DEBUG));
        } catch (Exception ignored) {

        }

        // init system utils
        try {
            ConcurrentHashMap apolloExtras = SystemUtils.apolloExtras;
            apolloExtras.put("app_use_quicksilver", RemoteConfiguration.getBoolean("app_use_quicksilver", true));
            apolloExtras.put("app_apm_getdeviceid", RemoteConfiguration.getBoolean("app_apm_getdeviceid", true));
            apolloExtras.put("app_apm_getpackageinfo", RemoteConfiguration.getBoolean("app_apm_getpackageinfo", true));
            apolloExtras.put("app_apm_showdialog", RemoteConfiguration.getBoolean("app_apm_showdialog", true));
            apolloExtras.put("app_sp_commit2apply", RemoteConfiguration.getBoolean("app_sp_commit2apply", true));
            apolloExtras.put("app_apm_getsystemservice", RemoteConfiguration.getBoolean("app_apm_getsystemservice", true));
            apolloExtras.put("app_apm_getactivenetworkinfo", RemoteConfiguration.getBoolean("app_apm_getactivenetworkinfo", true));
            SystemUtils.logger.g("init finish apollo extra:" + apolloExtras);
        } catch (Throwable ignored) {

        }

        // init preloaders
        BackgroundThread.getHandler().post(new PreLoaders$1(context));

        // track app state
        AppStateMonitor monitor = AppStateMonitor.instance;
        // The registered flag makes the lifecycle registration and the delayed check happen once,
        // even if initModules is called again.
        if (!monitor.registered) {
            monitor.registered = true;
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(monitor);
            AppStateMonitor$1 stateCheck = new AppStateMonitor$1(monitor);
            monitor.pendingCheck = stateCheck;
            // The first state check runs 15000 ms (15 s) after startup on the monitor's handler.
            monitor.handler.postDelayed(stateCheck, 15000L);
        }

        // system services
        try {
            SystemServiceHelper.init(context);
        } catch (Throwable ignored) {

        }

        // application auto-restart
        AppAutoCloser closer = AppAutoCloser.getInstance();
        synchronized (closer) {
            // Only the first call records the context that AppAutoCloser.run later uses to restart
            // the app.
            if (!closer.armed) {
                closer.armed = true;
                closer.context = context.getApplicationContext();
                if (closer.context == null) {
                    closer.context = context;
                }
            }
        }

        // logcat filter (reading the field runs its static setup)
        ConcurrentHashMap filterCache = LogcatFilter.cache;
        // Debug mode was set above, so debug builds skip the logcat filter. Otherwise the updater
        // runs once now and is re-run through a listener whenever the remote configuration
        // changes.
        if (!DebugUtils.debugEnabled.get()) {
            LogcatFilterUpdater filterUpdater = new LogcatFilterUpdater(context, 0);
            filterUpdater.run();
            LogcatFilterConfigListener filterListener = new LogcatFilterConfigListener(filterUpdater);
            ArrayList<RemoteConfiguration.OnConfigurationChangedListener> listeners = RemoteConfiguration.listeners;
            synchronized (listeners) {
                // The add is synchronized on the shared listener list because other code iterates
                // it.
                listeners.add(filterListener);
            }
        }

        // walk the recorded splits
        if (!timingLogger.disabled) {
            long first = timingLogger.splits.get(0);
            for (int i = 1; i < timingLogger.splits.size(); i++) {
                long now = timingLogger.splits.get(i);
                String label = timingLogger.splitLabels.get(i);
                long previous = timingLogger.splits.get(i - 1);
            }
        }
    }

    public final void registerAutoCloser() {
        // Before start, no listener is added, so backgrounding never schedules a close.
        if (!started) {
            return;
        }

        // close or restart the app once it stays in background
        try {
            AppAutoCloser closer = AppAutoCloser.getInstance();
            AppStateMonitor monitor = AppStateMonitor.instance;
            AppAutoCloser$1 listener = new AppAutoCloser$1(closer);
            synchronized (monitor.listeners) {
                monitor.listeners.add(listener);
            }
        } catch (Throwable ignored) {

        }
    }
}
