/*
 * Removes the null-valued entries from the caller's params map in place, requests
 * pSFCEstimateDistanceTime through the shared sfcApi, and emits the reply as a successful Result.
 */
package com.lorretro.sfcar.common.net.repository

import com.lorretro.sfcar.business.estimate.selecttime.model.KFSFCEstimateDistanceTimeModel
import kotlinx.coroutines.flow.FlowCollector
import kotlin.sequences.sequenceOf

internal suspend fun FlowCollector<Result<KFSFCEstimateDistanceTimeModel>>.emitSFCEstimateDistanceTime(
    params: HashMap<String, Any?>
) {
    // Drop parameters whose value is null before sending the request.
    params.values.removeAll(sequenceOf(null))
    // A throw here skips the emit, so the collector sees the exception rather than a failure
    // Result.
    val response = KFSFCOrderApiRepository.sfcApi.pSFCEstimateDistanceTime(params)
    emit(Result.success(response))
}
