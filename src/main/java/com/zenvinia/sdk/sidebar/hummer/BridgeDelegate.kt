/*
 * Implements DynamicBridge.BridgeDelegate, the host side that dynamic Hummer cards call for
 * toasts, sharing, tracking, the address book, Apollo values, network requests, scheme routing,
 * user and system info, web pages and popups. The class holds no state, and each callback stands
 * alone. Several callbacks return early on a null context or empty input; otherwise they forward
 * to an app utility. The class is open, so a subclass can override single callbacks.
 */
package com.zenvinia.sdk.sidebar.hummer

import android.content.Context
import android.os.Build
import android.text.TextUtils

import com.didi.drouter.api.DRouter
import com.didi.hummer.core.engine.base.ICallback
import com.didi.hummer.core.engine.napi.NAPICallback
import com.didi.hummerx.utils.LogUtil
import com.didi.one.login.CoreLoginFacade
import com.didi.sdk.app.NimbleApplication
import com.didi.sdk.util.ChannelUtil
import com.didi.sdk.util.SystemUtil
import com.didi.sdk.util.ToastHelper
import com.didichuxing.bigdata.dp.locsdk.DIDILocation
import com.didichuxing.foundation.io.JSON
import com.zenvinia.sdk.KFConst
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore
import com.zenvinia.sdk.map.LocationPerformer
import com.zenvinia.sdk.misconfig.store.MisConfigStore
import com.zenvinia.sdk.sidebar.hummer.model.ShareDataModel
import com.zenvinia.sdk.sidebar.hummer.utils.AddressBookUtil
import com.zenvinia.sdk.sidebar.hummer.utils.CasperNetUtils
import com.zenvinia.sdk.sidebar.hummer.utils.DynamicDialogRenderHelper
import com.zenvinia.sdk.sidebar.hummer.utils.LogicUtil
import com.zenvinia.sdk.sidebar.hummer.utils.ShareUtils
import com.zenvinia.sdk.sidebar.setup.mutilocale.MultiLocaleStore
import com.zenvinia.sdk.sidebar.util.GSonUtil
import com.zenvinia.sdk.util.ApolloUtil
import com.zenvinia.sdk.util.KFOmegaHelper
import com.lorretro.libdynamic.bridge.DynamicBridge
import com.lorretro.libdynamic.model.RequestOptions

open class BridgeDelegate : DynamicBridge.BridgeDelegate {
    /**
     * type picks the toast style: 0 completed, 1 info, 2 error. Any other type, a null context or
     * empty content shows nothing.
     */
    override fun onToastShow(context: Context?, type: Int, content: String?) {
        if (context == null || TextUtils.isEmpty(content)) {
            return
        }
        LogUtil.d("Hummer content", JSON.toJsonString(content))
        if (type == 0) {
            ToastHelper.showShortCompleted(
                context,
                content
            )
        } else if (type == 1) {
            ToastHelper.showShortInfo(
                context,
                content
            )
        } else if (type == 2) {
            ToastHelper.showShortError(
                context,
                content
            )
        }
    }

    override fun onShareMoments(context: Context?, momentsUrl: String?) {
        LogUtil.d("HummerBridge onShareMoments >", momentsUrl)
        if (context == null) {
            return
        }
        if (TextUtils.isEmpty(momentsUrl)) {
            return
        }
        ShareUtils.shareMoments(context,momentsUrl)
    }

    override fun onShareMiniProgram(context: Context?, jsonStr: String?) {

        LogUtil.d("HummerBridge onShareMiniProgram > ", jsonStr)
        if (context == null) {
            return
        }
        if (TextUtils.isEmpty(jsonStr)) {
            return
        }
        // The JSON string is parsed into a ShareDataModel with GSonUtil and handed to
        // ShareUtils.shareMiniProgram.
        val shareDataModel =
            GSonUtil.objectFromJson(jsonStr, ShareDataModel::class.java)
        ShareUtils.shareMiniProgram(context, shareDataModel)
    }

    override fun onEventTrack(eventId: String?, map: MutableMap<Any, Any>?) {
        // A null map is replaced by a new empty one. Every event gets hummer_card = 1, which
        // overwrites any value the card sent under that key, before the map is cast to string keys
        // for KFOmegaHelper.
        val param: MutableMap<Any, Any> = map ?: mutableMapOf()
        param["hummer_card"] = 1
        KFOmegaHelper.trackEvent(eventId, param as MutableMap<String, Any>)
        LogUtil.d("HummerBridge onEventTrack > ", eventId + param)
    }

    override fun onOpenAddressBook(context: Context?, callbackFunction: ICallback?) {
        if (context==null || callbackFunction==null) return
        // Whatever AddressBookUtil passes to this lambda goes unchanged to the card's callback.
        AddressBookUtil.getAddressBook(context){
            callbackFunction.call(it)
        }
    }

    override fun getApollo(apolloName: String?, defaultStatus: Boolean?): Boolean? {
        // An empty name returns defaultStatus; a non-empty name returns ApolloUtil's status and
        // ignores defaultStatus. For example, getApollo("", true) gives true.
        val value: Boolean? = if (!TextUtils.isEmpty(apolloName)) {
            ApolloUtil.getStatus(apolloName!!)
        } else {
            defaultStatus
        }
        return value
    }

    override fun getApolloStringParam(apolloName: String?, paramKey: String?, defaultExperimentValue: String?): String? {
        LogUtil.d("HummerBridge getApolloStringParam > ", apolloName + paramKey + defaultExperimentValue)
        // The default is returned directly when either the name or the key is empty; otherwise
        // ApolloUtil receives it as the fallback value.
        val value: String? = if (!TextUtils.isEmpty(apolloName) && !TextUtils.isEmpty(paramKey)) {
            ApolloUtil.getApolloExperimentStringValue(apolloName, paramKey, defaultExperimentValue)
        } else {
            defaultExperimentValue
        }
        return value
    }

    override fun requestNetwork(context: Context?, requestOptions: RequestOptions?, callback: NAPICallback?) {
        if (context == null) return
        // A new CasperNetUtils is built for each request, and requestOptions and callback are
        // passed on as received.
        CasperNetUtils(context).request(requestOptions, callback)
    }

    override fun onHandleScheme(context: Context?, scheme: String?) {
        LogUtil.d("HummerBridge onHandleScheme ", scheme)
        DRouter.build(scheme).start(context)
    }

    /**
     * A new map is built on each call with the token, uid and phone read from CoreLoginFacade at
     * that moment.
     */
    override fun getUserInfo(): Map<String, Any?> {
        return hashMapOf<String, Any?>(
            "token" to CoreLoginFacade.getToken(),
            "uid" to CoreLoginFacade.getUid(),
            "phone" to CoreLoginFacade.getPhone()
        )
    }

    override fun getSystemInfo(context: Context?): Map<String, Any?> {
        // A fresh map is built per call from a fixed product_id, the KFConst keys, city ids from
        // ReverseLocationStore (city_id) and MisConfigStore (trip_cityId), and device, version,
        // network, channel, locale and OS fields.
        val map = HashMap<String, Any>()
        map["product_id"] = 430
        map["city_id"] = ReverseLocationStore.getsInstance().getCityId()
        map["trip_cityId"] = MisConfigStore.getInstance().getCityId()
        // 只有拿到定位时才带上经纬度
        val lastLocation: DIDILocation? = LocationPerformer.getInstance().getLastLocation()
        if (lastLocation != null) {
            map["lat"] = lastLocation.latitude
            map["lng"] = lastLocation.longitude
        }
        map["access_key_id"] = KFConst.ACCESS_KEY_ID
        map["appid"] = KFConst.APP_ID
        map["ddfp"] = SystemUtil.getIMEI()
        map["app_version"] = SystemUtil.getVersionName(context)
        map["net_type"] = SystemUtil.getNetworkType()
        // The channel is read through the application context, while app_version uses the context
        // argument.
        map["channel"] = ChannelUtil.getChannel(NimbleApplication.getAppContext())
        map["lang"] = MultiLocaleStore.getInstance().localeCode
        map["os"] = Build.VERSION.RELEASE
        map["model"] = SystemUtil.getModel()
        return map
    }

    override fun onTripShare(context: Context?, shareParams: MutableMap<Any, Any>?) {

    }

    /**
     * The context is only checked for null; LogicUtil.openWebPage opens the page from the URL
     * alone.
     */
    override fun startWebActivity(context: Context?, url: String?) {
        if (context == null) {
            return
        }
        LogicUtil.openWebPage(url)
    }

    override fun showPopUp(context: Context?, popupData: MutableMap<Any, Any>?, callback: ICallback?) {
        // The popup data and callback go to DynamicDialogRenderHelper.showHummerDialog without any
        // checks here.
        DynamicDialogRenderHelper.showHummerDialog(context, popupData, callback)
    }
}
