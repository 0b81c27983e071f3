/*
 * Adds cold-start details to InitTrack extras for users who are at least partially authorized: the
 * importance of the app's own process, and whether the first app task started at SplashActivity.
 * Any error from the system queries is ignored.
 */
package com.didi.sdk.app.initialize

import android.app.ActivityManager
import android.content.Context
import com.didi.sdk.apm.SystemUtils
import com.didi.sdk.app.initialize.track.InitTrack
import com.didichuxing.security.safecollector.WsgSecInfo
import com.zenvinia.sdk.app.launch.manager.UserStateService
import com.zenvinia.sdk.app.launch.splash.SplashActivity
import com.zenvinia.sdk.util.KotlinUtils

object LaunchAppRecorder {


    fun checkSchemeDispatchColdBoot(context: Context, listener: SchemeDispatchColdBootListener?) {
        LogPrinter.d("checkSchemeDispatchColdBoot")
        // UserState values are ordered, so this check also passes for every state above
        // PartialAuthorized.
        if (UserStateService.state.value >= UserStateService.UserState.PartialAuthorized.value) {
            try {
                val am = SystemUtils.getSystemService(context, Context.ACTIVITY_SERVICE) as ActivityManager
                val pis = am.runningAppProcesses
                // Each process whose name matches the package writes the same key, so the last
                // match in the list wins.
                for (ai in pis) {
                    if (WsgSecInfo.packageName(context) == ai.processName) {
                        InitTrack.addOrUpdateExtrasParams("app_create_importance", ai.importance)
                    }
                }
                val appTasks = am.appTasks
                if (KotlinUtils.isNotNullOrEmpty(appTasks)) {
                    // Only the first task is checked: app_startup_home is 1 when its base intent
                    // targets SplashActivity, and 0 otherwise, including when the component is
                    // null.
                    val mainTaskClassName = appTasks[0].taskInfo.baseIntent.component?.className
                    if (mainTaskClassName == SplashActivity::class.java.name) {
                        InitTrack.addOrUpdateExtrasParams("app_startup_home", 1)
                    } else {
                        InitTrack.addOrUpdateExtrasParams("app_startup_home", 0)
                    }
                }
            } catch (ignored: Throwable) {
            }
        }
    }


    interface SchemeDispatchColdBootListener {
        fun onCallBack(intentData: String)
    }
}
