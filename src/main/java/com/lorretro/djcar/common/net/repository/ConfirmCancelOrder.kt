/*
 * Sends a cancel-order request through the trip API and returns the server's cancel response.
 */
package com.lorretro.djcar.common.net.repository

import com.lorretro.djcar.business.waitservice.waitcancel.model.KFDJCancelOrderResponse

internal suspend fun confirmCancelOrder(param: HashMap<String, Any?>): KFDJCancelOrderResponse {
    // Null values are stripped from the caller's own map, so {a=1, b=null} becomes {a=1} before
    // posting.
    return param.let { tempParam ->
        tempParam.values.removeAll(sequenceOf(null))
        KFDJOrderApiRepository.postTripApi.pCancelOrder(tempParam)
    }
}
