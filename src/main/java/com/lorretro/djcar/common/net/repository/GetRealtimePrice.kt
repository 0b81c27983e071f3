/*
 * Fetches the real-time price from the trip API after removing null-valued entries from the
 * caller's map.
 */
package com.lorretro.djcar.common.net.repository

import com.lorretro.djcar.common.travel.model.KFDJRealtimePriceResponse

internal suspend fun getRealtimePrice(params: HashMap<String, Any?>): KFDJRealtimePriceResponse {
    return params.let { tempParam ->
        tempParam.values.removeAll(sequenceOf(null))
        KFDJOrderApiRepository.postTripApi.pRealtimePrice(tempParam)
    }
}
