/*
 * Posts a trip-cancel request with null-valued parameters stripped and returns the
 * KFDJRefuseResponse from the trip API.
 */
package com.lorretro.djcar.common.net.repository

import com.lorretro.djcar.business.common.drivercard.moreoperation.model.KFDJRefuseResponse

/**
 * KFD 行程取消
 */
internal suspend fun pCancelTrip(params: HashMap<String, Any?>): KFDJRefuseResponse {
    // The caller's map is changed in place and no longer holds its null entries afterwards.
    return params.let { tempParam ->
        tempParam.values.removeAll(sequenceOf(null))
        KFDJOrderApiRepository.postTripApi.pCancelTrip(tempParam)
    }
}
