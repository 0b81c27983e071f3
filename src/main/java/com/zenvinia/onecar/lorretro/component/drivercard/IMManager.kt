package com.zenvinia.onecar.lorretro.component.drivercard

import android.content.Context
import androidx.fragment.app.Fragment
import com.zenvinia.sdk.drn.universal.KFIMTurboHelper
import com.zenvinia.sdk.drn.universal.model.IMTurboModel
import com.zenvinia.travel.psnger.model.response.CarOrder

/**
 * Stands in for the missing driver-card IM entry: chat with the order's driver and the unread
 * count badge, built on the app's [KFIMTurboHelper].
 */
class IMManager(
    private val context: Context,
    private val host: Fragment?,
    order: CarOrder,
    private val scene: Int
) {
    private val helper = KFIMTurboHelper(context)
    private var unreadListener: ((Int) -> Unit)? = null

    init {
        bind(order)
    }

    private fun bind(order: CarOrder) {
        val driver = order.carDriver
        helper.initIMParam(IMTurboModel().apply {
            orderId = order.oid
            imProductId = order.productid
            cityId = order.cityId
            driverId = driver?.did
            driverName = driver?.name
            driverAvatarUrl = driver?.avatarUrl
        })
    }

    /** Opens the chat with the driver of [order]; nothing happens without an order. */
    fun openIM(order: CarOrder?) {
        order ?: return
        bind(order)
        helper.openIMActivity()
    }

    /** The message button: rebinds to [order] and opens the chat. */
    fun onOrderUpdated(order: CarOrder?) {
        openIM(order)
    }

    /** Listens for the unread count of the driver chat; [listener] gets each new count. */
    fun startMessageListener(listener: (Int) -> Unit) {
        unreadListener = listener
        helper.registerMessageListener(listener)
    }

    fun registerUnreadListener(listener: (Int) -> Unit) {
        startMessageListener(listener)
    }

    /** Asks again for the unread count by re-registering the current listener. */
    fun refreshUnreadCount() {
        val listener = unreadListener ?: return
        helper.stopMessageListener()
        helper.registerMessageListener(listener)
    }

    /**
     * Sends [msg] to the driver. The IM layer of this build offers the card no send call, so
     * nothing is sent and [callback] gets false (callers then show their send-failed text).
     */
    fun sendMsg(msg: String?, callback: (Boolean) -> Unit) {
        callback(false)
    }

    fun stopMessageListener() {
        unreadListener = null
        helper.stopMessageListener()
    }

    fun release() {
        stopMessageListener()
    }
}
