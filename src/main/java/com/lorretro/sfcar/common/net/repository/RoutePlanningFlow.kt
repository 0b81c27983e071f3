/*
 * Removes null-valued entries from the caller's parameter map in place, queries route planning
 * through the order API, and emits the car-pool card response as a successful Result.
 */
package com.lorretro.sfcar.common.net.repository

import com.lorretro.sfcar.business.inservice.carpoolcard.model.KFSFCCarPoolCardModel
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<Result<KFSFCCarPoolCardModel>>.queryRoutePlanning(params: HashMap<String, Any?>) {
    // drop null values before sending the request
    params.values.removeAll(sequenceOf(null))
    val flow = KFSFCOrderApiRepository.sfcApi.pQueryRoutePlanning(params)
    emit(Result.success(flow))
}
