package com.lorretro.sfcar.common.net.repository

import com.lorretro.sfcar.foundation.network.model.KFSFCBaseObject
import kotlinx.coroutines.flow.FlowCollector
import kotlin.sequences.sequenceOf

/**
 * Strips null entries from the caller's map; emits only if the request returns.
 */
internal suspend fun FlowCollector<Result<KFSFCBaseObject>>.emitUpdateUserInfo(
    params: HashMap<String, Any?>
) {
    // Drop parameters whose value is null before sending the request.
    params.values.removeAll(sequenceOf(null))
    emit(Result.success(KFSFCOrderApiRepository.sfcApi.pUpdateUserInfo(params)))
}
