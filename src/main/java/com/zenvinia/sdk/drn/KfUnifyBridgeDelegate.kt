/*
 * Serves JS bridge calls from a hybrid container. Location comes from the location manager's
 * cached fix, sign-in and sign-out go through OneLoginFacade and SetupStore, and navigation and
 * toasts go through app helpers. Navigation bar visibility is sent as a UI update to the
 * container. Results go back through each call's UniBridgeCallback, although several calls never
 * answer it.
 */
package com.zenvinia.sdk.drn

import android.app.Activity
import com.didi.onehybrid.container.HybridableContainer
import com.didi.sdk.util.ToastHelper
import com.didi.unifylogin.api.OneLoginFacade
import com.didi.unifylogin.listener.LoginListeners
import com.didichuxing.bigdata.dp.locsdk.DIDILocation
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.didichuxing.unifybridge.core.adapter.UniBridgeContainer
import com.didichuxing.unifybridge.core.annotation.JSFun
import com.didichuxing.unifybridge.core.callback.UniBridgeCallback
import com.didichuxing.unifybridge.core.module.CommonUniBridgeModule
import com.didichuxing.unifybridge.core.module.bean.GetLocationData
import com.didichuxing.unifybridge.core.module.bean.GetUserInfoData
import com.didichuxing.unifybridge.core.module.bean.common.LocationDataBase
import com.didichuxing.unifybridge.core.module.params.LocationParam
import com.didichuxing.unifybridge.core.module.params.NavigateToParam
import com.didichuxing.unifybridge.core.module.params.NavigationBarColorParam
import com.didichuxing.unifybridge.core.module.params.NavigationBarTitleParam
import com.didichuxing.unifybridge.core.module.params.NavigationTitleColorParam
import com.didichuxing.unifybridge.core.module.params.ToastParam
import com.google.gson.JsonObject
import com.zenvinia.sdk.app.BusinessContextManager
import com.zenvinia.sdk.app.navigation.util.KFFrameNavigationUtil
import com.zenvinia.sdk.sidebar.setup.store.SetupStore
import com.zenvinia.sdk.util.LogUtil

import org.json.JSONObject

/**
 * JS bridge module. The navigation bar's color and title setters have empty bodies.
 */
class KfUnifyBridgeDelegate(container: UniBridgeContainer) : CommonUniBridgeModule(container) {


    /**
     * Writes each coordinate into both the latitude/longitude pair and the lat/lng pair as
     * strings, so 39.9 becomes "39.9" in both. verticalAccuracy is always "0.0", and the fix's
     * accuracy becomes horizontalAccuracy.
     */
    private fun <T : LocationDataBase> T.copyFromDIDILocation(didiLocation: DIDILocation): T {
        this.latitude = didiLocation.latitude.toString()
        this.longitude = didiLocation.longitude.toString()
        this.lat = didiLocation.latitude.toString()
        this.lng = didiLocation.longitude.toString()
        this.speed = didiLocation.speed.toString()
        this.altitude = didiLocation.altitude.toString()
        this.verticalAccuracy = 0.0.toString()
        this.horizontalAccuracy = didiLocation.accuracy.toString()
        return this
    }

    @JSFun("getLocation")
    override fun getLocation(
        param: LocationParam?,
        callback: UniBridgeCallback<GetLocationData.Result>
    ) {
        LogUtil.fi("KfUnifyBridgeDelegate getLocation()")
        // Uses the last cached fix without asking for a new one, and param is not read. A null fix
        // leads to callback.fail().
        val didiLocation = DIDILocationManager.getInstance(mContainer.context).getLastKnownLocation()
        didiLocation?.let {
            callback.success(GetLocationData.Result().copyFromDIDILocation(didiLocation))
            return
        }
        callback.fail()
    }

    @JSFun("login")
    override fun login(callback: UniBridgeCallback<GetUserInfoData.Result>) {
        LogUtil.fi("KfUnifyBridgeDelegate login()")
        // Signed in: answers with the user at once; else opens the sign-in and answers once signed in.
        val store = OneLoginFacade.getStore()
        // The store is read when answer runs, so the deferred path returns the values present
        // after sign-in.
        val answer = { callback.success(GetUserInfoData.Result().apply { uid = store.uid; phone = store.phone; token = store.token }) }
        if (store.isLoginNow) {
            answer()
            return
        }
        // The listener is added before sign-in starts and removes itself on its first success, so
        // it answers at most once. If sign-in never succeeds, the callback gets no answer.
        OneLoginFacade.getFunction().addLoginListener(object : LoginListeners.LoginListener {
            override fun onSuccess(activity: Activity?, token: String?) {
                OneLoginFacade.getFunction().removeLoginListener(this)
                answer()
            }
        })
        OneLoginFacade.getAction().startOneLogin(mContainer.context)
    }

    @JSFun("logout")
    override fun logout(callback: UniBridgeCallback<JsonObject>) {
        LogUtil.fi("KfUnifyBridgeDelegate logout()")
        // The callback is never answered here.
        SetupStore.getInstance().logout(BusinessContextManager.getInstance().curBusinessContext)
    }

    @JSFun("navigateBack")
    override fun navigateBack(callback: UniBridgeCallback<JsonObject>) {
        LogUtil.fi("KfUnifyBridgeDelegate navigateBack()")
        (mContainer.context as? Activity)?.finish()
        callback.success(JsonObject())
    }

    @JSFun("navigateTo")
    override fun navigateTo(param: NavigateToParam?, callback: UniBridgeCallback<JsonObject>) {
        val url = param?.url
        LogUtil.fi("KfUnifyBridgeDelegate navigateTo() $url")
        // A null or blank URL is ignored, and in neither case is the callback answered.
        if (!url.isNullOrBlank()) {
            KFFrameNavigationUtil.gotoNativePage(url)
        }
    }

    @JSFun("showNavigationBar")
    override fun showNavigationBar(callback: UniBridgeCallback<JsonObject>) {
        LogUtil.fi("KfUnifyBridgeDelegate showNavigationBar()")
        (mContainer.context as? HybridableContainer)?.updateUIHandler?.updateUI("set_title_and_status_bg", JSONObject().put("navihidden", 0))
        callback.success(JsonObject())
    }

    @JSFun("showToast")
    override fun showToast(param: ToastParam, callback: UniBridgeCallback<JSONObject>) {
        LogUtil.fi("KfUnifyBridgeDelegate showToast()")
        // param is non-null here, and its title is shown as a short toast.
        ToastHelper.showShortInfo(mContainer.context, param.title)
        callback.success(JSONObject())
    }

    @JSFun("hideNavigationBar")
    override fun hideNavigationBar(callback: UniBridgeCallback<JsonObject>) {
        (mContainer.context as? HybridableContainer)?.updateUIHandler?.updateUI("set_title_and_status_bg", JSONObject().put("navihidden", 1))
        callback.success(JsonObject())
    }

    @JSFun("setNavigationBarColor")
    override fun setNavigationBarColor(
        param: NavigationBarColorParam?,
        callback: UniBridgeCallback<JsonObject>
    ) {
    }

    @JSFun("setNavigationBarTitle")
    override fun setNavigationBarTitle(
        param: NavigationBarTitleParam?,
        callback: UniBridgeCallback<JsonObject>
    ) {
    }

    @JSFun("setNavigationTitleColor")
    override fun setNavigationTitleColor(
        param: NavigationTitleColorParam?,
        callback: UniBridgeCallback<JsonObject>
    ) {
    }

}
