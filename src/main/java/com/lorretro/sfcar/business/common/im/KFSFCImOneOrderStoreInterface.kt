/*
 * Reports two facts about the current passenger order to a shared order store: its creation time
 * in milliseconds, and whether its flow has reached the end state. It is registered as a service
 * provider under the alias held in the companion constant.
 */
package com.lorretro.sfcar.business.common.im

import com.didi.travel.sdk.common.DTSFCFlowStatus
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.zenvinia.sdk.util.init.OneOrderStoreInterface
import com.lorretro.sfcar.common.travel.orderstatus.KFSFCOrderService

@ServiceProvider(
    alias = KFSFCImOneOrderStoreInterface.SFC_ORDER_TYPE,
    value = [OneOrderStoreInterface::class]
)
class KFSFCImOneOrderStoreInterface : OneOrderStoreInterface {
    companion object {
        const val SFC_ORDER_TYPE = "sfcOrder_CreateTime"
    }

    override fun getOrderCreateTime(): Long { // 秒转毫秒
        // A null anywhere in the chain returns 0 before scaling. Otherwise seconds become
        // milliseconds, so 5 becomes 5000.
        val createTime: Long = KFSFCOrderService.currentPsgDetailModel()?.data?.orderInfo?.createTime ?: return 0
        return createTime * 1000
    }

    override fun isOrderFinish(): Boolean {
        // Checks by status order, so OrderEnd and every later status count as finished.
        return (KFSFCOrderService.curOrderStatusFlow().compareTo(DTSFCFlowStatus.KFSFCFlowStatus_OrderEnd) >= 0)
    }
}
