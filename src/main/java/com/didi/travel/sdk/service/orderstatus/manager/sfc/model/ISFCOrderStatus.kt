/*
 * Extends IOrderStatus with extra ride-sharing order flags and a settable flow status. The default
 * getDTFlowStatus only reads that property, so implementers just need to store it.
 */
package com.didi.travel.sdk.service.orderstatus.manager.sfc.model

import com.didi.travel.sdk.common.DTSFCFlowStatus
import com.didi.travel.sdk.service.orderstatus.imodel.IOrderStatus

/**
 * 顺风车单，快车公共实体属性
 */
interface ISFCOrderStatus: IOrderStatus {

    fun isPrePaid(): Boolean

    fun isRepay(): Boolean

    fun getDTInviteStatus(): Int?

    fun getDTBeginTravel(): Int?

    fun isBothSFCCall(): Boolean

    var flowStatus: DTSFCFlowStatus?

    fun getDTFlowStatus(): DTSFCFlowStatus? {
        return this.flowStatus
    }
}
