/*
 * Builds the alarm web page URL from the login token, the risk type, the current trip id and the
 * order's business id, then opens it with caching turned off. All of these values are read from
 * shared stores when the call is made, so the URL matches whatever order is current at that
 * moment.
 */
package com.lorretro.sfcar.business.common.safety.util

import android.content.Context
import com.didi.one.login.CoreLoginFacade
import com.didi.sdk.util.TextUtil
import com.didi.travel.sdk.core.DTOrderStore
import com.zenvinia.sdk.sidebar.hummer.utils.LogicUtil
import com.zenvinia.sdk.webview.WebViewModel
import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel
import com.lorretro.sfcar.common.travel.orderstatus.KFSFCOrderService

object SafetyJumper {

    @JvmOverloads
    fun goToAlarm(context: Context, riskType:Int = 0) {
        // The token is appended to the URL exactly as returned, with no encoding.
        val token = CoreLoginFacade.getToken()
        val url = StringBuilder()
        url.append("https://alarm-page.example/call-alarm/index.html?token=")
        url.append(token)
        url.append("&riskType=")
        url.append(riskType)
        val tripId: String = DTOrderStore.getUniqueId()
        // The oid parameter is left out entirely when there is no trip id.
        if (!TextUtil.isEmpty(tripId)) {
            url.append("&oid=")
            url.append(tripId)
        }
        url.append("&kf_traffic_id=king_flower_sfc&product=")
        // Each link in the chain may be null. Any null link makes productLineId null and triggers
        // the fallback below.
        val orderDetailModel: KFSFCOrderDetailModel? = KFSFCOrderService.currentPsgDetailModel()
        var productLineId = orderDetailModel?.data?.orderInfo?.businessId
        if (productLineId == null) {
            // Example: token t, riskType 0, an empty trip id and no detail model give a query
            // string ending in token=t&riskType=0&kf_traffic_id=king_flower_sfc&product=430.
            productLineId = 430
        }
        url.append(productLineId)
        val webViewModel = WebViewModel()
        webViewModel.url = url.toString()
        // Caching is turned off, so the page is loaded fresh each time.
        webViewModel.isSupportCache = false
        LogicUtil.openWebPage(webViewModel)
    }
}
