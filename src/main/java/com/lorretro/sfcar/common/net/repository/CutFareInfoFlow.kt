/*
 * Removes null-valued entries from the caller's parameter map in place, fetches cut-fee card data
 * through the order API, and emits that response to this collector.
 */
package com.lorretro.sfcar.common.net.repository

import com.lorretro.sfcar.business.endservice.cutfee.model.KFSFCEndCutFeeCardModel
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<KFSFCEndCutFeeCardModel>.emitCutFareInfo(params: HashMap<String, Any?>) {
    // drop null values before sending the request
    params.values.removeAll(sequenceOf(null))
    val cutFareInfoFlow = KFSFCOrderApiRepository.sfcApi.pGetSfcCutFareInfo(params)
    emit(cutFareInfoFlow)
}
