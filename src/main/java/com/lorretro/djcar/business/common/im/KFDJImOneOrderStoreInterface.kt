/*
 * Reports the current DJ order's creation time and whether it is finished, reading both from
 * KFDJOrderService, and is registered as a service provider under the alias djOrder_CreateTime.
 */
package com.lorretro.djcar.business.common.im

import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.zenvinia.sdk.util.init.OneOrderStoreInterface
import com.lorretro.djcar.common.travel.orderstatus.KFDJOrderService
import com.didi.travel.sdk.common.DTFlowStatus

@ServiceProvider(alias = KFDJImOneOrderStoreInterface.DJ_ORDER_TYPE, value = [OneOrderStoreInterface::class])
class KFDJImOneOrderStoreInterface : OneOrderStoreInterface {

    companion object {
        const val DJ_ORDER_TYPE = "djOrder_CreateTime"
    }

    override fun getOrderCreateTime(): Long {
        // createTime is multiplied by 1000, so 1234 becomes 1234000, and a null anywhere on the
        // chain gives 0.
        return KFDJOrderService.currentPsgDetailModel()?.data?.basicData?.orderInfo?.createTime?.times(1000) ?: 0
    }

    override fun isOrderFinish(): Boolean {
        // Any flow status equal to or above payment finished counts as finished.
        return KFDJOrderService.curOrderStatusFlow() >= DTFlowStatus.KFFlowStatus_PaymentFinished
    }
}
