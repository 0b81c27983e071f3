/*
 * Collects the actions behind the settings page's items: app upgrade check, feedback, phone number
 * change, common addresses, sign settings and MFA verification. Each method pulls what it needs
 * from the current business context, the login facade or the location and config stores, then
 * hands off to an SDK screen. Methods that need login either return early or start login first and
 * continue in a listener. Only `historyRefreshCallback` holds state here; MFA results read it when
 * they arrive.
 */
package com.zenvinia.sdk.app.navigation.util

import android.app.Activity
import android.content.Context
import android.net.Uri

import androidx.fragment.app.FragmentActivity

import com.didi.one.login.CoreLoginFacade
import com.didi.payment.sign.SignApi
import com.didi.payment.sign.constant.KFSignParms
import com.didi.sdk.util.collection.CollectionUtil
import com.didi.unifylogin.api.OneLoginFacade
import com.didi.unifylogin.listener.LoginListeners
import com.didichuxing.foundation.rpc.RpcService
import com.zenvinia.sdk.KFConst
import com.zenvinia.sdk.app.BusinessContext
import com.zenvinia.sdk.app.BusinessContextManager
import com.zenvinia.sdk.home.model.BusinessInfo
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore
import com.zenvinia.sdk.map.Location
import com.zenvinia.sdk.misconfig.store.MisConfigStore
import com.zenvinia.sdk.sidebar.history.HistoryRefreshCallback
import com.zenvinia.sdk.sidebar.setup.UserInfoCallback
import com.zenvinia.sdk.sidebar.setup.feedback.FeedbackRequest
import com.zenvinia.sdk.sidebar.setup.feedback.FeedbackResponse
import com.zenvinia.sdk.sidebar.setup.model.CommonAddressCallbackImp
import com.zenvinia.sdk.sidebar.setup.store.SetupStore
import com.zenvinia.sdk.util.KotlinUtils
import com.zenvinia.sdk.util.LogUtil
import com.zenvinia.sdk.util.UpgradeManager
import com.sdk.address.DidiAddressApiFactory
import com.sdk.address.IDidiAddressApi
import com.sdk.address.address.AddressException
import com.sdk.poibase.AddressParam
import com.sdk.poibase.model.RpcPoiBaseInfo

import java.io.IOException
import java.util.HashMap

/**
 * 我的（设置）页相关事件点击的帮助类
 */
object SettingPageEventHelper {

    fun checkUpdateApp(activity: FragmentActivity? = null) {
        // Falls back to the current business context's context, but only when it is a
        // FragmentActivity; otherwise the whole check is skipped without logging.
        val fragmentActivity = activity ?: run {
            val context: Context? = BusinessContextManager.getInstance()?.curBusinessContext?.context
            if (context is FragmentActivity) context else null
        } ?: return

        // `checkUpgrade` may return null, in which case no check runs.
        UpgradeManager.getInstance().checkUpgrade(fragmentActivity, null as BusinessInfo?)?.checkUpgradeNow(
            fragmentActivity,
            true
        )
    }

    fun requestFeedback(context: Context?) {
        if (context == null) {
            LogUtil.fi("requestFeedback() context为空")
            return
        }
        try {
            // Every outcome except a null context ends in some UI: a dialog when the response
            // carries a title, otherwise the market page. A failed request or a thrown exception
            // also opens the market page.
            FeedbackRequest.fetchFeedbackInfo(context, object : RpcService.Callback<FeedbackResponse> {
                override fun onSuccess(data: FeedbackResponse?) {
                    val feedbackData = data?.data
                    if (feedbackData?.title != null) {
                        // The first lambda opens the in-app feedback page and the second opens the
                        // market page.
                        FeedbackRequest.showDialog(context, feedbackData, {
                            KFFrameNavigationUtil.gotoNativePage("kfhxztravel://king_flower/feedback_page")
                        }, {
                            FeedbackRequest.openMarket(context)
                        })

                    } else {
                        FeedbackRequest.openMarket(context)
                    }
                }

                override fun onFailure(exception: IOException?) {
                    FeedbackRequest.openMarket(context)
                }
            })
        } catch (e: Exception) {
            LogUtil.fi("requestFeedback() 请求异常: ${e.message}")
            FeedbackRequest.openMarket(context)
        }
    }

    fun changePhoneNum(uri: Uri) {
        // Logged-out users get nothing here, not even a login prompt.
        if (!CoreLoginFacade.isLoginNow()) {
            return
        }
        // 打开设置手机号界面
        val hashSet: Set<String>? = uri.queryParameterNames
        // Copies every query parameter into the map. For example, `?from=menu&x=1` gives
        // {from=menu, x=1}; a repeated key keeps only the value `getQueryParameter` returns.
        if (!CollectionUtil.isEmpty(hashSet)) {
            val omegaMap = HashMap<String, Any?>()
            hashSet?.let {
                for (key in it) {
                    omegaMap[key] = uri.getQueryParameter(key)
                }
            }
            OneLoginFacade.getConfigApi().addOmegaMap(omegaMap)
        }
        CoreLoginFacade.a(
            KotlinUtils.getApplicationContext(),
            object : LoginListeners.SetCellListener {
                override fun onCancel() {}
                // After a successful change, the current business context is logged out.
                override fun onSuccess(activity: Activity) {
                    //用户修改了手机号登出登出
                    SetupStore.getInstance()
                        .logout(BusinessContextManager.getInstance().curBusinessContext)
                }
            })
    }

    @JvmStatic
    fun commonAddressPage(businessContext: BusinessContext) {
        // Builds the address SDK parameters from the map vendor, the city from MisConfigStore and
        // the current time in milliseconds as a string.
        val param = AddressParam<Any?, Any?>()
        param.getUserInfoCallback = UserInfoCallback()
        param.mapType = businessContext.map.mapVendor.toString()
        param.showSelectCity = false
        param.productid = 430
        param.accKey = "YOUR_ACC_KEY"
        param.accessKeyId = KFConst.ACCESS_KEY_ID.toInt()
        param.city_id = MisConfigStore.getInstance().getCityId()
        param.departure_time = System.currentTimeMillis().toString() + ""
        val location = Location.getLastLocation(businessContext.context)
        // Without a last known location, `currentAddress` is never assigned here. `targetAddress`
        // is then copied from whatever it holds.
        if (location != null) {
            val currentAddress = RpcPoiBaseInfo()
            param.currentAddress = currentAddress
            currentAddress.lat = location.latitude
            currentAddress.lng = location.longitude
            currentAddress.city_id = ReverseLocationStore.getsInstance().cityId
            currentAddress.city_name = ReverseLocationStore.getsInstance().cityName
        }
        param.requester_type = "1"
        param.commonAddressCallback = CommonAddressCallbackImp()
        // Must come after the location block so the target is the address just built.
        param.targetAddress = param.currentAddress
        try {
            val iDidiAddressApi: IDidiAddressApi =
                DidiAddressApiFactory.createApi(businessContext.context)
            iDidiAddressApi.openCommonAddress(businessContext.context as Activity, param, 1)
        } catch (e: AddressException) {
            LogUtil.fi("commonAddressPage() 打开常用地址页异常: ${e.message}")
        }
    }

    fun openUsualAddressPage() {
        // With no current business context, the method returns silently.
        val businessContext: BusinessContext =
            BusinessContextManager.getInstance().curBusinessContext
                ?: return
        if (!CoreLoginFacade.isLoginNow()) {
            // The listener removes itself on cancel or success, so it runs once per login attempt.
            // It captures the business context from the time of this call, not the one current
            // after login.
            OneLoginFacade.getFunction().addLoginListener(object : LoginListeners.LoginListener {
                override fun onCancel() {
                    OneLoginFacade.getFunction().removeLoginListener(this)
                }

                override fun onSuccess(activity: Activity, str: String) {
                    OneLoginFacade.getFunction().removeLoginListener(this)
                    commonAddressPage(businessContext)
                }
            })
            CoreLoginFacade.startLogin(businessContext.context)
            return
        }
        commonAddressPage(businessContext)
    }

    fun openSignSettingPage(context: Context?) {
        if (context == null) {
            LogUtil.fi("openSignSettingPage() context为空")
            return
        }
        // Built only from cached values; no network call happens before `SignApi.openSign`.
        val signParams = KFSignParms()
        val token = CoreLoginFacade.getToken()
        val globalInstance = ReverseLocationStore.getsInstance()
        val cityInfo = globalInstance.getCachedCityId(context)
        val requestParams =  HashMap<String, Any?>()
        // A null token becomes "" in the request map, while `signParams.token` keeps the raw null.
        requestParams["token"] = token ?: ""
        // The same cached city value is sent under both `cityid` and `city_id`.
        requestParams["cityid"] = cityInfo
        requestParams["city_id"] = cityInfo
        requestParams["appid"] = KFConst.APP_ID
        requestParams["access_key_id"] = KFConst.ACCESS_KEY_ID
        requestParams["business_id"] = 430
        signParams.requestParams = requestParams
        signParams.token = token
        SignApi.openSign(context, signParams)
    }

    fun openMfaVerifyPage(sessionId: String) {
        CoreLoginFacade.openMfaVerifyPage(
            KotlinUtils.getApplicationContext(),
            KFConst.HXZ_MFA_SCENE,
            sessionId,
            object : LoginListeners.MultiFactorListener {
                // History is refreshed on cancel and on success, but not on failure.
                override fun onCancel() {
                    LogUtil.d("MFA verification canceled")
                    // The callback is read when the result arrives. If
                    // `clearHistoryRefreshCallback` ran first, nothing is refreshed.
                    historyRefreshCallback?.onRefreshHistory()
                }

                override fun onFail(e: Exception?) {
                    LogUtil.d("MFA verification failed：${e?.message}")
                }

                override fun onSuccess() {
                    LogUtil.d("MFA verification successful")
                    historyRefreshCallback?.onRefreshHistory()
                }
            })
    }

    /**
     * MFA验证成功或取消后用于刷新历史的回调
     */
    private var historyRefreshCallback: HistoryRefreshCallback? = null

    fun setHistoryRefreshCallback(historyRefreshCallback: HistoryRefreshCallback?) {
        this.historyRefreshCallback = historyRefreshCallback
    }

    /**
     * Call this when the registered history screen goes away, so later MFA results no longer reach
     * it.
     */
    fun clearHistoryRefreshCallback() {
        this.historyRefreshCallback = null
    }

}
