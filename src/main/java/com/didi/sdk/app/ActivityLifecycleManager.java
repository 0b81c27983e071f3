/*
 * Tracks the app's activities through two lifecycle callback sets that init registers on the
 * Application. One set counts live main-activity instances. The other keeps the list of started
 * activities, the last resumed activity and per-activity start, stop, resume and pause counters.
 * When the started list goes from empty to non-empty or back, the foreground flag flips and
 * app-state listeners are told. A broadcast receiver for the close-system-dialogs action turns a
 * home-key reason into home-key listener calls. Until init has run with the Application, the
 * register methods do nothing and the state stays at its defaults.
 */
package com.didi.sdk.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.didi.sdk.util.SingletonHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class ActivityLifecycleManager {

    /**
     * Set only by init; while it is null, registering and unregistering callbacks silently does
     * nothing.
     */
    private Application application;

    /**
     * Created-minus-destroyed count of main-activity instances, so a value above zero means at
     * least one is still alive.
     */
    private int mainActivityCount = 0;
    private Activity currentActivity;
    /**
     * Holds activities between onStart and onStop; its empty and non-empty transitions drive the
     * foreground flag.
     */
    private ArrayList<Activity> startedActivities = new ArrayList<>();
    private ArrayList<AppStateListener> appStateListeners = new ArrayList<>();
    /**
     * One trace per created, not yet destroyed activity, keyed by the instance itself.
     */
    private HashMap<Activity, ActivityTrace> activityTraces = new HashMap<>();
    /**
     * Volatile so readers on other threads see the latest value the lifecycle callbacks wrote.
     */
    private volatile boolean foreground = false;
    /**
     * Task id of the most recently created main activity; stays -1 until one is created.
     */
    private int mainTaskId = -1;
    private ArrayList<HomeKeyEventListener> homeKeyListeners = new ArrayList<>();
    private HomeKeyEventReceiver homeKeyReceiver;

    private ActivityLifecycleManager() {

    }

    public static ActivityLifecycleManager getInstance() {
        return SingletonHolder.getInstance(ActivityLifecycleManager.class);
    }

    /**
     * The application must be stored first: registerLifecycleCallbacks ignores calls while it is
     * null, and registerHomeKeyReceiver dereferences it.
     */
    public static void init(Application application) {
        ActivityLifecycleManager.getInstance().application = application;
        ActivityLifecycleManager.getInstance().registerCountCallbacks();
        ActivityLifecycleManager.getInstance().registerTraceCallbacks();
        ActivityLifecycleManager.getInstance().registerHomeKeyReceiver();
    }

    public final void registerLifecycleCallbacks(Application.ActivityLifecycleCallbacks callbacks) {
        if (application == null) {
            return;
        }
        // Activity lifecycle callbacks exist only from API 14, so older devices get a silent no-op
        // here and in the unregister method.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return;
        }
        application.registerActivityLifecycleCallbacks(callbacks);
    }

    public final void unregisterLifecycleCallbacks(Application.ActivityLifecycleCallbacks callbacks) {
        if (application == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return;
        }
        application.unregisterActivityLifecycleCallbacks(callbacks);
    }

    public final boolean hasMainActivity() {
        return mainActivityCount > 0;
    }

    public final boolean isForeground() {
        return foreground;
    }

    /** Whether the app is in the foreground (some activity started and not stopped). */
    public final boolean isAppActive() {
        return isForeground();
    }

    /**
     * Returns true at once if the last resumed activity is a main activity. Otherwise returns
     * false when any traced non-main activity has started at least once and shares the main task.
     * For example, with the main activity in task 5, a second screen started once in task 5 gives
     * false, but in task 7 it gives true. No traces at all gives true.
     */
    public final boolean isMainActivityOnly() {
        if (currentActivity != null) {
            final Class clazz = currentActivity.getClass();
            if (isMainActivityClass(clazz)) {
                return true;
            }
        }

        final Collection<ActivityTrace> values = activityTraces.values();
        if (values != null) {
            for (ActivityTrace activityTrace : values) {
                final boolean isMainActivity = isMainActivityClass(activityTrace.activity.getClass());
                // startCount never decreases, so this means the activity has been started at least
                // once, not that it is started now.
                final boolean isStarted = activityTrace.startCount > 0;
                final boolean isSameTask = activityTrace.activity.getTaskId() == mainTaskId;
                if (!isMainActivity && isStarted && isSameTask) {
                    return false;
                }
            }
        }
        return true;
    }

    public final Activity getCurrentActivity() {
        return currentActivity;
    }

    public final void addAppStateListener(AppStateListener listener) {
        synchronized (appStateListeners) {
            appStateListeners.add(listener);
        }
    }

    public final void removeAppStateListener(AppStateListener listener) {
        synchronized (appStateListeners) {
            appStateListeners.remove(listener);
        }
    }

    private void registerCountCallbacks() {
        registerLifecycleCallbacks(countCallbacks);
    }

    private void registerTraceCallbacks() {
        registerLifecycleCallbacks(traceCallbacks);
    }

    /**
     * Only create and destroy matter here, so the count returns to zero once every main-activity
     * instance is gone.
     */
    private AbsActivityLifecycleCallbacks countCallbacks = new AbsActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            final Class clazz = activity.getClass();
            if (isMainActivityClass(clazz)) {
                mainActivityCount++;
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            final Class clazz = activity.getClass();
            if (isMainActivityClass(clazz)) {
                mainActivityCount--;
            }
        }
    };

    private AbsActivityLifecycleCallbacks traceCallbacks = new AbsActivityLifecycleCallbacks() {
        @Override
        public void onActivityStarted(final Activity activity) {
            if (startedActivities.isEmpty()) {
                foreground = true;
                ActivityLifecycleManager.this.notifyAppStateChanged(AppStateListener.STATE_FOREGROUND);
            }
            startedActivities.add(activity);
            ActivityTrace trace = activityTraces.get(activity);
            if (trace != null) {
                trace.startCount += 1;
            }
        }

        @Override
        public void onActivityStopped(final Activity activity) {
            startedActivities.remove(activity);
            if (startedActivities.isEmpty()) {
                foreground = false;
                ActivityLifecycleManager.this.notifyAppStateChanged(AppStateListener.STATE_BACKGROUND);
            }
            ActivityTrace trace = activityTraces.get(activity);
            if (trace != null) {
                trace.stopCount += 1;
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Set on resume and never cleared on pause or destroy, so this keeps the last resumed
            // activity even after it has gone away.
            currentActivity = activity;
            ActivityTrace trace = activityTraces.get(activity);
            if (trace != null) {
                trace.resumeCount += 1;
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            ActivityTrace trace = activityTraces.get(activity);
            if (trace != null) {
                trace.pauseCount += 1;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // A later main activity overwrites the stored task id, so isMainActivityOnly compares
            // against the newest main task.
            if (isMainActivityClass(activity.getClass())) {
                mainTaskId = activity.getTaskId();
            }
            activityTraces.put(activity, new ActivityTrace(activity));
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activityTraces.remove(activity);
        }
    };

    /**
     * Works on a snapshot array, so listeners may add or remove themselves during the callback,
     * and the list lock is not held while they run.
     */
    private void notifyAppStateChanged(int state) {
        final Object[] listeners = getAppStateListeners();
        if (listeners != null) {
            for (int i = 0; i < listeners.length; i += 1) {
                if (listeners[i] != null) {
                    ((AppStateListener) listeners[i]).onStateChanged(state);
                }
            }
        }
    }

    /**
     * Returns null rather than an empty array when there are no listeners; both notify methods
     * check for that.
     */
    private Object[] getAppStateListeners() {
        synchronized (appStateListeners) {
            return (appStateListeners.size() > 0) ? appStateListeners.toArray() : null;
        }
    }

    private Object[] getHomeKeyListeners() {
        synchronized (homeKeyListeners) {
            return (homeKeyListeners.size() > 0) ? homeKeyListeners.toArray() : null;
        }
    }

    /**
     * The system sends ACTION_CLOSE_SYSTEM_DIALOGS with a "reason" extra; the receiver reacts only
     * when that reason is "homekey".
     */
    private void registerHomeKeyReceiver() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        homeKeyReceiver = new HomeKeyEventReceiver();
        application.registerReceiver(homeKeyReceiver, filter);
    }

    private void notifyHomeKeyPressed() {
        final Object[] listeners = getHomeKeyListeners();
        if (listeners != null) {
            for (int i = 0; i < listeners.length; i += 1) {
                ((HomeKeyEventListener) listeners[i]).onHomeKeyPressed();
            }
        }
    }

    /**
     * The class test is an exact == comparison, so subclasses of NimbleMainActivity match only if
     * their name equals the given string.
     */
    private boolean isMainActivityClass(Class clazz) {
        return clazz == NimbleMainActivity.class
                || clazz.getName().equals("com.zenvinia.sdk.app.MainActivity");
    }

    /**
     * A no-op adapter, so anonymous subclasses override only the events they need.
     */
    @TargetApi(14)
    public static class AbsActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

        @Override
        public void onActivityStarted(Activity activity) {}

        @Override
        public void onActivityResumed(Activity activity) {}

        @Override
        public void onActivityPaused(Activity activity) {}

        @Override
        public void onActivityStopped(Activity activity) {}

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

        @Override
        public void onActivityDestroyed(Activity activity) {}
    }

    final class HomeKeyEventReceiver extends BroadcastReceiver {
        private final String reasonKey = "reason";
        private final String homeKeyValue = "homekey";

        HomeKeyEventReceiver() {}

        @Override
        final public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra(reasonKey);
                if (reason != null) {
                    if (reason.equals(homeKeyValue)) {
                        notifyHomeKeyPressed();
                    }
                }
            }
        }
    }

    /**
     * All four counters only ever increase for as long as the trace stays in the map.
     */
    static class ActivityTrace {

        public Activity activity;

        public int startCount;
        public int stopCount;
        public int resumeCount;
        public int pauseCount;

        public ActivityTrace(Activity activity) {
            this.activity = activity;
        }
    }

    /**
     * Values passed to onStateChanged: 1 when the first activity starts and 0 when the last one
     * stops.
     */
    public interface AppStateListener {

        int STATE_FOREGROUND = 1;

        int STATE_BACKGROUND = 0;

        void onStateChanged(int state);
    }

    public interface HomeKeyEventListener {

        void onHomeKeyPressed();
    }

    /** Short names used by callers: a() is getInstance, c() isForeground, e() the current activity. */
    public static ActivityLifecycleManager a() {
        return getInstance();
    }

    public final boolean c() {
        return isForeground();
    }

    public final Activity e() {
        return getCurrentActivity();
    }

    public final void a(AppStateListener listener) {
        addAppStateListener(listener);
    }

    public final void b(AppStateListener listener) {
        removeAppStateListener(listener);
    }

    public final void a(Application.ActivityLifecycleCallbacks callbacks) {
        registerLifecycleCallbacks(callbacks);
    }

    public final void b(Application.ActivityLifecycleCallbacks callbacks) {
        unregisterLifecycleCallbacks(callbacks);
    }

    public final void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callbacks) {
        registerLifecycleCallbacks(callbacks);
    }

    public final void unregisterActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callbacks) {
        unregisterLifecycleCallbacks(callbacks);
    }

    public final void registerCallback(Application.ActivityLifecycleCallbacks callbacks) {
        registerLifecycleCallbacks(callbacks);
    }

    public final void unregisterCallback(Application.ActivityLifecycleCallbacks callbacks) {
        unregisterLifecycleCallbacks(callbacks);
    }

    /** A main activity has been created and not yet destroyed. */
    public final boolean isMainActivityRunning() {
        return hasMainActivity();
    }

    public final boolean isMainActivityAlive() {
        return hasMainActivity();
    }

    /** The resumed activity is the main activity. */
    public final boolean isMainActivityOnTop() {
        return currentActivity != null && isMainActivityClass(currentActivity.getClass());
    }

    public final boolean isMainActivityTop() {
        return isMainActivityOnTop();
    }

    /** An activity of this app is resumed now. */
    public final boolean isAppActivity() {
        return currentActivity != null;
    }
}
