/*
 * Configures a Hummer-driven card through BaseDynamicTemplate: this class provides the script
 * location, the initial data map and two native functions that the script can call. The script and
 * popup URLs are read from Apollo experiments on each call, and an empty string is the fallback.
 * registerJsBridge receives the HummerContext and exposes two functions: cancelOrder, which
 * refreshes this template, and openWebTransparentContainer, which opens a transparent web layer.
 */
package com.zenvinia.onecar.lorretro.bronzedoor.template.onservice

import com.didi.hummer.context.HummerContext
import com.didi.sdk.foundation.bronzedoor.model.ComponentData
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.lorretro.bronzedoor.template.BaseDynamicTemplate
import androidx.fragment.app.FragmentActivity
import com.zenvinia.sdk.util.ApolloUtil
import com.zenvinia.sdk.webview.KFWebViewUtils
import com.zenvinia.onecar.utils.LogUtil

class InserviceDynamicEmotionTemplate : BaseDynamicTemplate<String>() {
    override val cardTag: String
        get() = "kf_inservice_communicate"

    override fun getCdnUrl(isSfcUrl: Boolean): String? {
        return ApolloUtil.getApolloExperimentStringValue("kf_hummer_inservice_communicate_cards", "cdn_url", "")
    }

    /**
     * Bundles the current order id, the raw component data under emotionData and three URLs read
     * from experiments. The safety-dialog URL comes from getApolloExperimentValue rather than the
     * String variant used for the others.
     */
    override fun getData(data: ComponentData?): MutableMap<*, *>? {
        val caspiaUrl =
            ApolloUtil.getApolloExperimentValue(
                "kf_wait_pick_up_safety_dialog",
                "url",
                ""
            )
        return mutableMapOf("oid" to CarOrderHelper.getOrderId(), "mini_popup_js" to
            ApolloUtil.getApolloExperimentStringValue("kf_hummer_inservice_communicate_cards", "mini_popup_url", ""),
            "cancel_popup_js" to
            ApolloUtil.getApolloExperimentStringValue("kf_hummer_inservice_communicate_cards", "cancel_popup_url", ""),
            "emotionData" to data ,
            "upgrade_casper_url" to caspiaUrl )
    }

    override fun registerJsBridge(hummerContext: HummerContext) {
        try {
            //取消行程
            hummerContext.registerJSFunction("__GLOBAL__.cancelOrder") {
                // The script's cancel call only triggers refresh; the null return is handed back
                // to the script.
                refresh()
                null
            }
            //打开H5弹层
            hummerContext.registerJSFunction("__GLOBAL__.openWebTransparentContainer") { args ->
                // The script passes the page url, alone or as the "url" key of an object.
                val arg = args?.firstOrNull()
                val url = if (arg is Map<*, *>) arg["url"]?.toString() else arg?.toString()
                KFWebViewUtils.openTransparentWeb(context as? FragmentActivity, url)
                null
            }
        } catch (e: Exception) {
            LogUtil.logErrorRemote("InserviceDynamicEmotionTemplate cancelOrder $e")
        }
    }

    override fun supportClipChildren() = false
}
