/*
 * Wraps one chosen multi-poi together with the producer, operation and address type it was picked
 * under, and stamps its creation time.
 */
package com.sdk.od.model

import com.sdk.od.constant.ODAddressType
import com.sdk.od.constant.ODOperationType
import com.sdk.poibase.model.RpcPoi

/**
 * 对于ODMultiPoi的扩展，记录选择poi时的时间
 * @property operationType  操作行为
 * @property addressType    绑定的地址类型
 * @property triggerConfirmPoi 是否触发地址纠偏逻辑
 */
class ODInnerPoi(var poi: ODMultiPoi, var producerModel: ODProducerModel,
                 var operationType: ODOperationType, var addressType: ODAddressType, var triggerConfirmPoi: Boolean) {
    /**
     * Set once at construction; later reassignment of poi keeps the original time.
     */
    val poiTime:Long = System.currentTimeMillis()

    /**
     * Prefers recPoi and falls back to universalPoi; it is null only when both are null.
     */
    val recPoi: RpcPoi?
        get() = poi.recPoi ?: poi.universalPoi

    override fun toString(): String {
        return "{poi:$poi" +
            "_producerModel:$producerModel" +
            "_operationType:${operationType.name}" +
            "_addressType:${addressType.name}" +
            "_odSpecialTag:${poi.universalPoi?.base_info?.poi_id}$operationType" +
            "_triggerConfirmPoi:$triggerConfirmPoi" +
            "}"
    }
}
