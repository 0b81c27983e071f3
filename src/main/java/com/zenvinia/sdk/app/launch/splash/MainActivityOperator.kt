/*
 * Adapts the splash service's listener interface to closures supplied by HomeActionManager. The
 * display and close callbacks ignore their arguments and forward to onShow and onEnd.
 * onStartDisplayThird either reveals the third-party ad container or asks for the placeholder
 * window. The activity is held weakly, so a collected activity just skips the container step.
 */
package com.zenvinia.sdk.app.launch.splash

import android.app.Activity
import android.view.ViewGroup
import com.didichuxing.publicservice.resourcecontrol.api.ResourceApi
import com.zenvinia.passenger.sdk.R
import com.zenvinia.sdk.util.KotlinUtils
import com.zenvinia.sdk.util.LogUtil
import java.lang.ref.WeakReference
import java.util.HashMap

internal class MainActivityOperator(
    private val activityRef: WeakReference<Activity>,
    private val onShow: () -> Unit,
    private val onEnd: () -> Unit,
    private val onStartShowSelfAd: () -> Unit,
    private val applyThirdAdContainerPadding: (ViewGroup) -> Unit
) : ResourceApi.OnSplashListener {

    /**
     * Synchronized on this operator, like onSplashCloseOrAbsent, so the show and end closures
     * never start concurrently from these callbacks.
     */
    @Synchronized
    override fun onDisplaySplash(
        isShown: Boolean,
        info: HashMap<String, Any>?,
        tags: HashMap<String, MutableList<String>>?
    ) {
        LogUtil.d("HomeActionManager MainActivityOperator onDisplaySplash")
        onShow.invoke()
    }

    @Synchronized
    override fun onSplashCloseOrAbsent() {
        LogUtil.d("HomeActionManager MainActivityOperator onSplashCloseOrAbsent")
        onEnd.invoke()
    }

    override fun onStartDisplayThird(isShown: Boolean) {
        LogUtil.d("HomeActionManager MainActivityOperator onStartDisplayThird")
        if (isShown) {
            // Does nothing if the activity reference has been cleared or the container cannot be
            // found.
            activityRef.get()?.findViewById<ViewGroup>(
                R.id.home_third_ad_container
            )?.let {
                applyThirdAdContainerPadding(it)
                KotlinUtils.setVisible(it, true)
            }
        } else {
            onStartShowSelfAd.invoke()
        }
    }
}
