/*
 * Fetches prepay information as a one-value flow, first deleting null-valued entries from the
 * caller's map.
 */
package com.lorretro.sfcar.common.net.repository

import com.lorretro.sfcar.business.waitservice.prepay.model.KFSFCPrepayModel

import kotlinx.coroutines.flow.flow

internal fun sfcPayInfoFlow(params: HashMap<String, Any?>) = flow<KFSFCPrepayModel> {
    // drop null values before sending the request
    params.values.removeAll(sequenceOf(null))
    // There is no catch here, so a failing request throws to the code that collects this flow.
    emit(KFSFCOrderApiRepository.sfcApi.pGetSFCPayInfo(params))
}
