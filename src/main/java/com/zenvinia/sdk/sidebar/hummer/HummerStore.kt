/*
 * Builds and sends the sidebar member-equity request, then hands the result back by callback or as
 * a posted event. getKfEquity merges the common device and account fields from
 * createBaseParamsForBronzeDoor with the equity fields and calls HummerService.
 * getSideBarHummerData wraps that call and posts a VipCardResponseEvent for both success and
 * failure.
 */
package com.zenvinia.sdk.sidebar.hummer

import android.content.Context
import com.didi.one.login.CoreLoginFacade
import com.didi.sdk.security.SecurityUtil
import com.didi.sdk.store.BaseStore
import com.didi.sdk.util.SystemUtil
import com.didichuxing.foundation.gson.GsonDeserializer
import com.didichuxing.foundation.gson.GsonSerializer
import com.didichuxing.foundation.net.rpc.http.annotation.Post
import com.didichuxing.foundation.rpc.RpcService
import com.didichuxing.foundation.rpc.RpcServiceFactory
import com.didichuxing.foundation.rpc.annotation.BodyParameter
import com.didichuxing.foundation.rpc.annotation.Deserialization
import com.didichuxing.foundation.rpc.annotation.Path
import com.didichuxing.foundation.rpc.annotation.Serialization
import com.didichuxing.foundation.rpc.annotation.TargetThread
import com.didichuxing.foundation.rpc.annotation.ThreadType
import com.didichuxing.security.safecollector.WsgSecInfo
import com.zenvinia.sdk.Constant
import com.zenvinia.sdk.KFConst
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore
import com.zenvinia.sdk.misconfig.store.VipCardResponseEvent
import com.zenvinia.sdk.sidebar.setup.mutilocale.MultiLocaleStore
import com.zenvinia.sdk.util.ChannelUtil
import java.io.IOException

object HummerStore : BaseStore("framework-HummerStore") {

    /**
     * The equity fields are added after the base fields, so a key present in both takes the equity
     * value. The callback is forwarded unchanged, and the RPC layer delivers it on the main
     * thread.
     */
    @JvmStatic
    fun getKfEquity(context: Context, callback: RpcService.Callback<HummerVipCardResponse>) {
        val m = mutableMapOf<String, Any>().apply {
            this["page_name"] = "kf_sidebar"
            this["equity_type"] = "kf_member"
            this["component_name"] = arrayOf("kf_equity")
            this["equity_sub_type"] = "kf_member2_normal_type"
            // The city id is sent as a string, taken from whatever ReverseLocationStore holds when
            // the request is built.
            this["city_id"] = ReverseLocationStore.getsInstance().cityId.toString()
        }

        val params = createBaseParamsForBronzeDoor(context)
        params.putAll(m)

        // The host can be overridden by the "kf.common.host" system property; if the property is
        // unset, KFConst.COMMON_URL is used.
        RpcServiceFactory(context).newRpcService(
                HummerService::class.java, System.getProperty("kf.common.host", KFConst.COMMON_URL)
        ).getKFEquity(
                params,
                object : RpcService.Callback<HummerVipCardResponse> {
                    override fun onSuccess(value: HummerVipCardResponse?) {
                        callback.onSuccess(value)
                    }

                    override fun onFailure(exception: IOException) {
                        callback.onFailure(exception)
                    }
                }
        )
    }

    /**
     * Returns a new mutable map on each call, so callers such as getKfEquity can add their own
     * keys without affecting other requests.
     */
    fun createBaseParamsForBronzeDoor(context: Context): HashMap<String, Any> {
        val m = HashMap<String, Any>()
        // Parsing to Int and back gives a plain decimal string, so a key written as "0042" is sent
        // as "42". A value that is not numeric throws NumberFormatException here.
        m["access_key_id"] = "" + KFConst.ACCESS_KEY_ID.toInt()
        m["channel"] = ChannelUtil.getChannelId(context)
        m["client_type"] = "1"
        m["ddfp"] = SystemUtil.getIMEI()
        m["lang"] = MultiLocaleStore.getInstance().localeCode
        m["origin_id"] = "1"
        m["suuid"]=SecurityUtil.getSUUID()
        m["terminal_id"] = KFConst.TERMINAL_ID
        m["token"] = CoreLoginFacade.getToken()
        m["model"] = SystemUtil.getModel()
        // A null OS version or brand becomes an empty string, so the key is always present in the
        // body.
        m["os"] = WsgSecInfo.osVersion() ?: ""
        m["brand"] = WsgSecInfo.brand() ?: ""
        m["app_version"] = SystemUtil.getVersionName(context)
        m["vcode"] = SystemUtil.getVersionCode().toString()
        m["pixels"] = Constant.SCREEN_PIXELS
        m["platform_type"] = "2"
        m["data_type"] = "android"

        return m
    }



    /**
     * A failure posts an event with a null response, so subscribers get one event per request
     * whatever the outcome and must handle null.
     */
    fun getSideBarHummerData(context: Context){
        HummerStore.getKfEquity(context, object: RpcService.Callback<HummerVipCardResponse> {
            override fun onSuccess(value: HummerVipCardResponse?) {
                post(VipCardResponseEvent(value))
            }

            override fun onFailure(exception: IOException) {
                post(VipCardResponseEvent(null))
            }
        })

    }

    /**
     * The callback is marked for the main thread, and the Gson serializer and deserializer set the
     * body and response format. The declared Any? return value is ignored by getKfEquity.
     */
    private interface HummerService : RpcService {
        @Path("/general/adaptergetkfequity")
        @Post
        @Serialization(GsonSerializer::class)
        @Deserialization(GsonDeserializer::class)
        fun getKFEquity(
                @BodyParameter("") params: HashMap<String, Any>,
                @TargetThread(ThreadType.MAIN) callBack: RpcService.Callback<HummerVipCardResponse>?
        ):Any?
    }
}
