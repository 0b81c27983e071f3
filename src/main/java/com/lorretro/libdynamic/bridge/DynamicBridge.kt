package com.lorretro.libdynamic.bridge

import android.content.Context
import com.didi.hummer.core.engine.base.ICallback
import com.didi.hummer.core.engine.napi.NAPICallback
import com.lorretro.libdynamic.model.RequestOptions

/**
 * Stands in for the missing JS bridge object behind KFHummerBridge: each call that a card script
 * makes is passed to the app's [BridgeDelegate] (set by KfDynamic.initialize). Without a delegate
 * the calls do nothing, and the queries answer null or the caller's default.
 */
class DynamicBridge {

    /** What the app does for the bridge calls. */
    interface BridgeDelegate {
        fun onToastShow(context: Context?, type: Int, content: String?)
        fun onShareMoments(context: Context?, momentsUrl: String?)
        fun onShareMiniProgram(context: Context?, jsonStr: String?)
        fun onEventTrack(eventId: String?, map: MutableMap<Any, Any>?)
        fun onOpenAddressBook(context: Context?, callbackFunction: ICallback?)
        fun getApollo(apolloName: String?, defaultStatus: Boolean?): Boolean?
        fun getApolloStringParam(apolloName: String?, paramKey: String?, defaultExperimentValue: String?): String?
        fun requestNetwork(context: Context?, requestOptions: RequestOptions?, callback: NAPICallback?)
        fun onHandleScheme(context: Context?, scheme: String?)
        fun getUserInfo(): Map<String, Any?>
        fun getSystemInfo(context: Context?): Map<String, Any?>
        fun onTripShare(context: Context?, shareParams: MutableMap<Any, Any>?)
        fun startWebActivity(context: Context?, url: String?)
        fun showPopUp(context: Context?, popupData: MutableMap<Any, Any>?, callback: ICallback?)
    }

    companion object {
        @JvmStatic
        var bridgeDelegate: BridgeDelegate? = null

        /** A copy without null values, as the delegate takes it. */
        private fun toAnyMap(map: Map<String, Any?>?): MutableMap<Any, Any>? =
            map?.let { src -> HashMap<Any, Any>().apply { src.forEach { (k, v) -> if (v != null) put(k, v) } } }

        @JvmStatic
        fun getUserInfo(): Map<String, Any?>? = bridgeDelegate?.getUserInfo()

        @JvmStatic
        fun getSystemInfo(context: Context?): Map<String, Any?>? = bridgeDelegate?.getSystemInfo(context)

        @JvmStatic
        fun onToastShow(context: Context?, type: Int, msg: String?) {
            bridgeDelegate?.onToastShow(context, type, msg)
        }

        @JvmStatic
        fun getApollo(name: String?, def: Boolean): Boolean = bridgeDelegate?.getApollo(name, def) ?: def

        @JvmStatic
        fun getApolloStringParam(key: String?, param: String?, defaultValue: String?): String? =
            bridgeDelegate?.getApolloStringParam(key, param, defaultValue) ?: defaultValue

        @JvmStatic
        fun showPopup(context: Context?, popupRequest: Map<String, Any?>?, callback: ICallback?) {
            bridgeDelegate?.showPopUp(context, toAnyMap(popupRequest), callback)
        }

        @JvmStatic
        fun startWebActivity(context: Context?, url: String?) {
            bridgeDelegate?.startWebActivity(context, url)
        }

        @JvmStatic
        fun onHandleScheme(context: Context?, scheme: String?) {
            bridgeDelegate?.onHandleScheme(context, scheme)
        }

        @JvmStatic
        fun requestNetwork(context: Context?, requestOptions: RequestOptions?, callback: NAPICallback?) {
            bridgeDelegate?.requestNetwork(context, requestOptions, callback)
        }

        @JvmStatic
        fun onEventTrack(event: String?, map: Map<String, Any?>?) {
            bridgeDelegate?.onEventTrack(event, toAnyMap(map))
        }

        @JvmStatic
        fun onShareMoments(context: Context?, params: String?) {
            bridgeDelegate?.onShareMoments(context, params)
        }

        @JvmStatic
        fun onShareMiniProgram(context: Context?, miniParams: String?) {
            bridgeDelegate?.onShareMiniProgram(context, miniParams)
        }

        @JvmStatic
        fun onOpenAddressBook(context: Context?, callbackFunc: ICallback?) {
            bridgeDelegate?.onOpenAddressBook(context, callbackFunc)
        }

        @JvmStatic
        fun onTripShare(context: Context?, shareParams: Map<String, Any?>?) {
            bridgeDelegate?.onTripShare(context, toAnyMap(shareParams))
        }
    }
}
