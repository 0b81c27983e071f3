/*
 * Emits the given throwable as a failed Result to a collector of KFSFCEstimateDistanceTimeModel
 * results, letting consumers handle the error as data.
 */
package com.lorretro.sfcar.common.net.repository

import com.lorretro.sfcar.business.estimate.selecttime.model.KFSFCEstimateDistanceTimeModel
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Result<KFSFCEstimateDistanceTimeModel>>.emitSFCEstimateDistanceTimeFailure(e: Throwable) {
    emit(Result.failure(e))
}
