/*
 * Builds the pay SDK parameters from the login token, location, current order state and fixed
 * values, then passes them with the caller's callback to the SDK's prepay screen. The result comes
 * back only through that callback.
 */
package com.lorretro.sfcar.business.waitservice.prepay.util

import android.app.Activity
import com.didi.one.login.CoreLoginFacade
import com.didi.travel.sdk.core.DTOrderStore
import com.zenvinia.onecar.lib.location.LocationController
import com.zenvinia.sdk.KFConst
import com.kf.universal.open.UniversalPayAPI
import com.kf.universal.open.callback.PayCallback
import com.kf.universal.open.param.UniversalPayParams
import com.lorretro.sfcar.common.travel.orderstatus.KFSFCOrderService

object PrepayHelper {
    fun openPrepayActivity(activity: Activity, outTradeID: String?, callBack: PayCallback) {
        val payParams = UniversalPayParams()
        // outTradeID may be null and is passed to the SDK as it is.
        payParams.outTradeId = outTradeID
        payParams.accessKeyId = KFConst.ACCESS_KEY_ID.toInt()
        // The token is read when the method runs, not when the dialog is built, so the token
        // current at tap time is the one sent.
        payParams.outToken = CoreLoginFacade.getToken()
        payParams.cityId = LocationController.getInstance().getCityId().toString()
        // 无订单业务线时使用默认业务线ID
        payParams.bid = KFSFCOrderService.currentPsgDetailModel()?.data?.orderInfo?.businessId
            ?: 430
        payParams.oid = DTOrderStore.getUniqueId()
        payParams.source = 1
        // 激活预付费面板
        UniversalPayAPI.startPrepayActivity(activity, payParams, callBack)
    }
}
