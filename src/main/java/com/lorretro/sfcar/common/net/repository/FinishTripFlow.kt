/*
 * Sends a finish-trip request after deleting null-valued entries from the caller's map, then emits
 * one Result: success with the response, or failure with the error.
 */
package com.lorretro.sfcar.common.net.repository

import com.lorretro.sfcar.business.inservice.model.KFSFCInServiceConfirmBtnModel

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

internal fun finishTripFlow(params: HashMap<String, Any?>) = flow {
    // drop null values before sending the request
    params.values.removeAll(sequenceOf(null))
    val res: KFSFCInServiceConfirmBtnModel = KFSFCOrderApiRepository.sfcApi.pFinishTrip(params)
    emit(Result.success(res))
}.catch {
    // Errors thrown while sending the request reach the collector as a value rather than as an
    // exception.
    emit(Result.failure(it))
}
