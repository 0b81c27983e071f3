/*
 * Hosts a dynamic home card whose script URL comes from one of two experiment configs. On view
 * creation it resets the page's emotion background before the base template builds the view. It
 * registers a single global JS function that turns a script call into a home refresh event.
 * Loading is allowed unless the hosting MainActivity reports that it has left home.
 */
package com.zenvinia.onecar.lorretro.bronzedoor.template.home

import android.content.Context
import android.view.View
import com.didi.hummer.context.HummerContext
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.lorretro.bronzedoor.template.BaseDynamicTemplate
import com.zenvinia.onecar.lorretro.template.home.IBronzeDoorHomeView
import com.zenvinia.sdk.util.ApolloUtil
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.sdk.app.MainActivity

class HomeDynamicEmotionTemplate : BaseDynamicTemplate<String>() {
    override fun onCreateView(context: Context): View? {
        (bdPage as? IBronzeDoorHomeView)?.setEmotionBackground(null)
        return super.onCreateView(context)
    }

    override fun registerJsBridge(hummerContext: HummerContext) {
        try {
            // The JS arguments are ignored; listeners of event_home_refresh_feeds do the refresh.
            hummerContext.registerJSFunction("__GLOBAL__.refreshFeedData") {
                BaseEventPublisher.getInstance().publish("event_home_refresh_feeds")
                null
            }
        } catch (e: Exception) {
            // A failed registration is logged remotely and swallowed, so the card still loads
            // without the bridge function.
            LogUtil.logErrorRemote("DynamicEmotionTemplate refreshFeedData $e")
        }
    }

    override val cardTag: String
        get() = "kf_home_communicate"

    override fun getCdnUrl(isSfcUrl: Boolean): String? {
        // Each branch reads a different experiment and key, and both fall back to an empty string
        // when no value is configured.
        return if (isSfcUrl) {
            ApolloUtil.getApolloExperimentStringValue("kf_sfc_home_communicate_casper", "url", "")
        } else {
            ApolloUtil.getApolloExperimentStringValue("kf_hummer_home_communicate_card", "cdn_url", "")
        }
    }

    override fun supportClipChildren(): Boolean = false

    override fun checkToLoad(): Boolean {
        val mainActivity = context as? MainActivity
        // When the context is not a MainActivity, the safe cast yields null and the elvis gives
        // false, so loading proceeds.
        return !(mainActivity?.isLeavedHome ?: false)
    }
}
