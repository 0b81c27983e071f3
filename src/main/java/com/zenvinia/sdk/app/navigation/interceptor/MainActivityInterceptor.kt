/*
 * Makes sure MainActivity exists and is in front before a navigation request continues. If
 * multi-home is not ready, it launches MainActivity and continues after a short UI-thread delay.
 * Requests for an activity, an http URL, or the thirdPartyWeb scheme path pass straight through.
 * Otherwise, when MainActivity is not on top, it is relaunched with clear-top, and the request
 * continues only when DRouter reports PATH_MAIN_ACTIVITY_ON_RESUME_FRAGMENTS. The register field
 * holds that one-shot registration.
 */
package com.zenvinia.sdk.app.navigation.interceptor

import android.content.Intent

import androidx.annotation.Keep
import androidx.annotation.RestrictTo

import com.didi.drouter.api.DRouter
import com.didi.drouter.store.IRegister
import com.didi.drouter.store.RouterKey
import com.didi.sdk.app.ActivityLifecycleManager
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.sdk.app.MainActivity
import com.zenvinia.sdk.app.navigation.NavigationRequest
import com.zenvinia.sdk.app.navigation.OneNavigation
import com.zenvinia.sdk.app.navigation.destinationIsActivity
import com.zenvinia.sdk.common.task.TaskScheduler
import com.zenvinia.sdk.util.KotlinUtils

@Keep
@RestrictTo(RestrictTo.Scope.LIBRARY)
class MainActivityInterceptor : INavigationInterceptor {

    private val TAG: String = "MainActivityInterceptor"

    /**
     * Set while a relaunch waits for the resume callback, and cleared when the callback runs.
     */
    private var register: IRegister? = null

    override fun handle(request: NavigationRequest) {
        if (!OneNavigation.multiHomeReady) {
            OneNavigation.log.info("multi home no ready")
            val intent = Intent(KotlinUtils.getApplicationContext(), MainActivity::class.java)
            // NEW_TASK is required because the start comes from the application context, not from
            // an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            KotlinUtils.getApplicationContext().startActivity(intent)
            // Continues after a fixed 16 ms delay instead of waiting for a callback, so the
            // request goes on even if multi-home is still not ready.
            TaskScheduler.getDefault().scheduleUiTask({ request.interceptor?.onContinue() }, 16)
            return
        }

        // These targets do not need MainActivity in front, so they skip the relaunch.
        if (destinationIsActivity(request)
            || request.intent.data?.toString()?.let { ConstantKit.isHttpUrl(it) } == true
            || request.intent.data?.toString()?.startsWith("kfhxztravel://king_flower/thirdPartyWeb") == true) {
            request.interceptor?.onContinue()
            return
        }

        if (!ActivityLifecycleManager.getInstance().isMainActivityOnTop) {
            OneNavigation.log.info(
                TAG + ", MainActivity is no top, topActivity is " +
                        ActivityLifecycleManager.getInstance().currentActivity
            )
            val intent = Intent(KotlinUtils.getApplicationContext(), MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // CLEAR_TOP finishes any activities stacked above an existing MainActivity in its
            // task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            KotlinUtils.getApplicationContext().startActivity(intent)
            // The handler unregisters itself and clears the field before continuing, so one resume
            // event continues this request once.
            register = DRouter.register(RouterKey.build(PATH_MAIN_ACTIVITY_ON_RESUME_FRAGMENTS)) { _, _ ->
                OneNavigation.log.info(
                    TAG + ", $PATH_MAIN_ACTIVITY_ON_RESUME_FRAGMENTS, topActivity is " +
                            ActivityLifecycleManager.getInstance().currentActivity
                )
                register?.unregister()
                register = null
                request.interceptor?.onContinue()
            }
        } else {
            request.interceptor?.onContinue()
        }
    }
}
