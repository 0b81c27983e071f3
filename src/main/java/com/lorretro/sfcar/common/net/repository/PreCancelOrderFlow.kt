/*
 * Removes null-valued entries from the caller's parameter map in place, requests pre-cancel order
 * data through the order API, and emits the response wrapped as a successful Result.
 */
package com.lorretro.sfcar.common.net.repository

import com.lorretro.sfcar.business.waitservice.waitcancel.model.KFSFCPreCancelOrderModel
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<Result<KFSFCPreCancelOrderModel>>.emitPreCancelOrder(params: HashMap<String, Any?>) {
    // drop null values before sending the request
    params.values.removeAll(sequenceOf(null))
    val preCancelFlow = KFSFCOrderApiRepository.sfcApi.pPreCancelOrder(params)
    emit(Result.success(preCancelFlow))
}
