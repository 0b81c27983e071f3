package com.lorretro.sfcar.common.net.repository

import com.lorretro.sfcar.business.inservice.model.KFSFCDialogueInfoModel

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

/**
 * Each call builds a new cold flow. The caller's map loses its null entries only when that flow is
 * collected.
 */
internal val dialogueInfoFlow = { params: HashMap<String, Any?> ->
    flow<KFSFCDialogueInfoModel> {
        // drop null values before sending the request
        params.values.removeAll(sequenceOf(null))
        emit(KFSFCOrderApiRepository.sfcApi.pGetDialogueInfo(params))
    }.catch {
        // errors are swallowed; nothing is emitted
    }
}
