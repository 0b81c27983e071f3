package com.zenvinia.onecar.lorretro.utils

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.zenvinia.onecar.base.compstate.ComponentAction

/**
 * Stands in for the missing KotlinKit object: the helpers of KotlinKit.kt called as KotlinKit.xxx
 * (tracking, component actions, background images); each hands over to the function of the same
 * name in KotlinKit.kt.
 */
object KotlinKit {

    @JvmStatic
    @JvmOverloads
    fun asTrackEvent(name: String, map: Map<String, Any?>? = null) {
        @Suppress("UNCHECKED_CAST")
        name.asTrackEvent(map?.filterValues { it != null } as Map<String, Any>?)
    }

    @JvmStatic
    @JvmOverloads
    fun trackEvent(name: String, map: Map<String, Any?>? = null) = asTrackEvent(name, map)

    @JvmStatic
    fun <T : ComponentAction> dispatchAction(action: T) = com.zenvinia.onecar.lorretro.utils.dispatchAction(action)

    @JvmStatic
    fun <T : ComponentAction> registerAction(owner: LifecycleOwner?, action: Class<T>, observer: Observer<ComponentAction>) =
        owner.registerAction(action, observer)

    @JvmStatic
    fun loadViewImage(context: Context?, url: String?, view: View) = context.loadViewImage(url, view)
}
