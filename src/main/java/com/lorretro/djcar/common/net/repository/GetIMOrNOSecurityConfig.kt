/*
 * Requests the IMOrNO security configuration from the trip API and returns its response.
 */
package com.lorretro.djcar.common.net.repository

import com.lorretro.djcar.business.common.im.model.KFDJIMOrNOSecurityResponse

internal suspend fun getIMOrNOSecurityConfig(params: HashMap<String, Any?>): KFDJIMOrNOSecurityResponse {
    // Removing from the values view deletes whole entries, so keys with null values are never
    // sent.
    return params.let { tempParam ->
        tempParam.values.removeAll(sequenceOf(null))
        KFDJOrderApiRepository.postTripApi.getIMOrNOSecurityConfig(tempParam)
    }
}
