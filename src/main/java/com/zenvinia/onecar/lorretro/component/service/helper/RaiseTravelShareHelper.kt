/*
 * Decides whether the trip share dialog for a clicked reminder push is shown now or later.
 * handleOrderPush compares the pushed order id with the order cached in CarOrderHelper. A matching
 * order in status 4 shares at once. If the current order is missing or belongs to another order,
 * the pushed id is marked pending, and in most of those cases order recovery starts.
 * clearPendingShare shows the share dialog only for an id that is still marked and then removes
 * the mark, so each mark leads to at most one dialog.
 */
package com.zenvinia.onecar.lorretro.component.service.helper

import android.util.Log
import androidx.collection.ArrayMap
import com.didi.sdk.apm.SystemUtils
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.business.car.recovery.RecoveryDetail
import com.zenvinia.onecar.business.car.recovery.RecoveryOptions
import com.zenvinia.onecar.lorretro.component.drivercard.ShareManager
import com.zenvinia.sdk.app.BusinessContext

object RaiseTravelShareHelper {
    /**
     * Holds the order ids that are waiting for a share dialog. Only the key's presence is read,
     * and the value is always true. The map has no locking of its own.
     */
    private val pendingMessages by lazy { ArrayMap<String, Boolean>() }

    @JvmStatic
    fun handleOrderPush(businessContext: BusinessContext, oid: String) {
        //在CarOrderHelper中缓存着当前的订单
        val curOrder = CarOrderHelper.getCurrentOrder()
        if (curOrder != null) {
            // Another order is showing. The pushed id is marked and recovered even though
            // CarOrderHelper still holds the other order.
            if (curOrder.oid != oid) {
                //push中的订单号，不是当前订单，当前在其他订单页，不操作
                SystemUtils.log(Log.INFO, "RaiseTravelShareHelper", "push中的订单号，不是当前订单，当前在其他订单页，不操作", null)
                //记录待展示分享弹窗的订单号
                pendingMessages[oid] = true
                restoreOrder(businessContext, oid)
                return
            }
            // 状态4：行程中
            if (curOrder.oid == oid && curOrder.status == 4) {
                //当前订单已经在行程中，直接弹窗
                SystemUtils.log(Log.INFO, "RaiseTravelShareHelper", "行程中订单，弹窗", null)
                // This call passes false as the second argument, while clearPendingShare uses the
                // default.
                ShareManager.shareTrip(businessContext.context, false)
            } else {
                //订单中，其他状态（行程中以外的状态）
                SystemUtils.log(Log.INFO, "RaiseTravelShareHelper", "订单中，其他状态（行程中以外的状态）", null)
            }
        } else {
            // CarOrderHelper中还没有订单，将该push中的orderId缓存在messages中
            pendingMessages[oid] = true
            val recoveredOid = RecoveryDetail.getOrderId()
            // A null recovery id means no recovery is running, so one is started. In the other two
            // branches the id stays marked, but no new recovery begins.
            if (recoveredOid == null) {
                //recoveredOid是对恢复订单的标识，为空表明当前没有在恢复订单，需要恢复订单
                restoreOrder(businessContext, oid)
            } else if (oid == recoveredOid) {
                // 要恢复的订单刚好也是push推过来的订单号，不作处理
                SystemUtils.log(Log.INFO, "RaiseTravelShareHelper", "要恢复的订单已经处于恢复中，不作处理", null)
            } else if (oid != recoveredOid) {
                //极端情况：push中的订单号，与恢复订单的号不一致，这种情况不做处理
                SystemUtils.log(Log.INFO, "RaiseTravelShareHelper", "极端情况，恢复订单冲突，不作处理", null)
            }
        }
    }

    @JvmStatic
    fun clearPendingShare(businessContext: BusinessContext, oid: String) {
        // Repeat calls for the same id do nothing, because the mark is removed right after
        // sharing.
        if (pendingMessages[oid] != null) {
            ShareManager.shareTrip(businessContext.context)
            pendingMessages.remove(oid)
        }
    }

    private fun restoreOrder(businessContext: BusinessContext, orderId: String) {
        RecoveryDetail().recoverOrder(businessContext, orderId, RecoveryOptions())
        SystemUtils.log(Log.INFO, "RaiseTravelShareHelper", "handleMsg:恢复订单", null)
    }
}
