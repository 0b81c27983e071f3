/*
 * Fetches order status with its null-valued parameters removed and emits the result into the
 * receiving FlowCollector.
 */
package com.lorretro.djcar.common.net.repository

import com.lorretro.djcar.common.travel.model.KFDJOrderStatusModel

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<KFDJOrderStatusModel>.emitOrderStatus(
    params: HashMap<String, Any?>
) {
    params.let { tempParam ->
        tempParam.values.removeAll(sequenceOf(null))
        KFDJOrderApiRepository.postTripApi.getOrderStatus(tempParam)
    }.also {
        emit(it)
    }
}
