/*
 * Builds the parameters for the universal prepay page from the current passenger order detail, the
 * caller's trade id, the login token, the located city and the current order status, then opens
 * that page with the caller's callback. A null activity is logged and nothing is opened.
 */
package com.lorretro.djcar.common.util

import android.app.Activity
import com.didi.one.login.CoreLoginFacade
import com.zenvinia.onecar.lib.location.LocationController
import com.zenvinia.sdk.util.LogUtil
import com.kf.universal.open.UniversalPayAPI
import com.kf.universal.open.callback.PayCallback
import com.kf.universal.open.param.UniversalPayParams
import com.lorretro.djcar.common.travel.model.KFDJOrderDetailModel
import com.lorretro.djcar.common.travel.orderstatus.KFDJOrderService

object KFDJPayHelper {

     const val TAG = "KFDJPayHelper"

    fun openPrepayActivity(activity: Activity?, outTradeID: String?, callBack: PayCallback?) {
        if (activity == null) {
            LogUtil.fi("${TAG} openPrepayActivity activity null with: obj =[${KFDJLogUtil}]")
            return
        }
        val params = UniversalPayParams()

        KFDJOrderService.currentPsgDetailModel()?.data.let {
            // The safe cast gives null when the order detail or its data is missing or of another
            // type, and then oid, bid and carLevel keep the defaults of a fresh
            // UniversalPayParams.
            val dataInfo = it as? KFDJOrderDetailModel.DataInfo
            dataInfo?.let { data->
                params.oid = data.basicData?.orderInfo?.oid ?: ""
                // Falls back to 430 when the order carries no business id.
                params.bid = data.basicData?.orderInfo?.businessId ?: 430
                params.carLevel = data.basicData?.driverInfo?.carLevel
            }
        }
        params.outTradeId = outTradeID
        // toInt throws if the constant is not a decimal integer.
        params.accessKeyId = com.zenvinia.sdk.KFConst.ACCESS_KEY_ID.toInt()
        params.outToken = CoreLoginFacade.getToken()
        params.cityId = LocationController.getInstance().cityId.toString()
        params.source = 1
        params.orderStatus = KFDJOrderService.curOrderStatusFlow().value
        UniversalPayAPI.startPrepayActivity(activity, params, callBack)
    }
}
