package com.zenvinia.onecar.lorretro.component.drivercard

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.didi.unifylogin.api.OneLoginFacade
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.lorretro.component.drivercard.model.ShareOrderInfo

/**
 * Stands in for the missing trip-share entry of the driver card: asks the server for the trip's
 * share info and opens the share sheet through [CommonTripShareManager].
 */
object ShareManager {

    /** Share type asked of the server when sharing the running trip. */
    private const val SHARE_TYPE_TRIP = 1

    /**
     * Shares the current order's trip. With [needLogin] a logged-out user is sent to the login
     * page first (nothing is shared then). [fromSafety] marks the safety panel as the source.
     */
    @JvmStatic
    @JvmOverloads
    fun shareTrip(context: Context?, needLogin: Boolean = true, fromSafety: Boolean = false) {
        val oid = CarOrderHelper.getCurrentOrder()?.oid
        request(context, needLogin, oid, SHARE_TYPE_TRIP, if (fromSafety) "safety" else "trip", "driver_card")
    }

    /**
     * Shares the trip of [shareOrderInfo] (or the current order) for the page state [orderStatus],
     * reporting [source] as where the share came from.
     */
    @JvmStatic
    @JvmOverloads
    fun toShare(
        context: Context?,
        needLogin: Boolean,
        fromSafety: Boolean = false,
        orderStatus: Int,
        source: String,
        shareOrderInfo: ShareOrderInfo? = null
    ) {
        val oid = shareOrderInfo?.orderId ?: CarOrderHelper.getCurrentOrder()?.oid
        val scene = if (fromSafety) "safety_$orderStatus" else orderStatus.toString()
        request(context, needLogin, oid, SHARE_TYPE_TRIP, scene, source)
    }

    private fun request(context: Context?, needLogin: Boolean, oid: String?, type: Int, scene: String, from: String) {
        val activity = context as? FragmentActivity ?: return
        if (needLogin && !OneLoginFacade.getStore().isLoginNow) {
            OneLoginFacade.getLoginAction().startLogin(activity)
            return
        }
        if (oid.isNullOrEmpty()) return
        CommonTripShareManager.getInstance().requestShare(activity, oid, type, scene, from)
    }
}
