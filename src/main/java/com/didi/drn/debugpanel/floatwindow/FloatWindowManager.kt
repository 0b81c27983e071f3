/*
 * Keeps the debug panel's floating icon and monitor windows attached to whichever activity is in
 * front. init must run first: it loads the icon visibility flag from preferences, storing true
 * once when no value exists and the debug panel reports debug mode. It then registers lifecycle
 * callbacks that track the current activity through a weak reference and recreate or remove both
 * windows on each resume. Both windows are removed when the tracked activity is destroyed.
 */
package com.didi.drn.debugpanel.floatwindow

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import com.didi.drn.DRNEngine
import com.didi.drn.debugpanel.floatwindow.view.DebugPanelDialogFragment
import com.didi.drn.debugpanel.floatwindow.view.IconFloatWindow
import com.didi.drn.debugpanel.floatwindow.view.MonitorFloatWindow
import com.didi.drn.util.Logger
import com.didi.sdk.apm.SystemUtils
import java.lang.ref.WeakReference

object FloatWindowManager {
    /**
     * Weak so a tracked activity can still be garbage collected; it is cleared when that activity
     * is destroyed.
     */
    private var activityRef: WeakReference<Activity>? = null;
    private var preferences: SharedPreferences? = null;
    /**
     * Read again on every resume, so changing it takes effect the next time an activity resumes.
     */
    var showFloatWindow : Boolean = false;
    /**
     * Not loaded from preferences, so it starts false after each launch.
     */
    var showMonitorFloatWindow : Boolean = false;

    @JvmStatic
    fun init(application: Application) {
        preferences = SystemUtils.getSharedPreferences(application, Context.MODE_PRIVATE, "drn_debug_panel_sp");
        // The default is written only when no value is stored, so an earlier choice, including
        // false, survives later launches.
        if (!(preferences?.contains("isShowFloatWindow") ?: false) && DRNEngine.debugPanel.isDebug()) {
            preferences?.edit()?.putBoolean("isShowFloatWindow", true)?.apply();
        };
        showFloatWindow = preferences?.getBoolean("isShowFloatWindow", false) ?: false;

        application?.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                activityRef = WeakReference(activity);
            }
            override fun onActivityStarted(activity: Activity) {
                activityRef = WeakReference(activity);
            }
            override fun onActivityResumed(activity: Activity) {
                activityRef = WeakReference(activity);
                // Each resume re-evaluates both flags, so the windows follow the newly shown
                // activity or are removed if their flag was turned off.
                openFloatIcon(activity);
                openFloatMonitor(activity);
            }
            override fun onActivityPaused(activity: Activity) {
                Logger.log("123", activity.javaClass.name);
            }
            override fun onActivityStopped(activity: Activity) {
            }
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }
            override fun onActivityDestroyed(activity: Activity) {
                // Only the tracked activity triggers removal; destroying some other activity
                // leaves the windows in place.
                if (activityRef?.get() == activity) {
                    if (showFloatWindow) {
                        IconFloatWindow.remove();
                    }
                    if (showMonitorFloatWindow) {
                        MonitorFloatWindow.remove();
                    }
                    activityRef = null;
                }
            }
        });
    }

    var dialogFragment : DebugPanelDialogFragment? = null;

    fun openFloatIcon(activity: Activity) {
        Logger.log("DRN-Float-Window", "openFloatIcon, isShowFloatWindow = $showFloatWindow");
        if (showFloatWindow) {
            IconFloatWindow.create(activity);
        } else {
            IconFloatWindow.remove();
        }
    }

    fun openFloatMonitor(activity: Activity) {
        Logger.log("DRN-Float-Window", "openFloatMonitor, isShowMonitorFloatWindow = $showMonitorFloatWindow");
        if (showMonitorFloatWindow) {
            MonitorFloatWindow.create(activity);
        } else {
            MonitorFloatWindow.remove();
        }
    }
}
