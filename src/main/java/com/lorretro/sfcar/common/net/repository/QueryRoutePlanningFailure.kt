/*
 * Turns a thrown error into a failed Result and emits it to a collector of KFSFCCarPoolCardModel
 * results.
 */
package com.lorretro.sfcar.common.net.repository

import com.lorretro.sfcar.business.inservice.carpoolcard.model.KFSFCCarPoolCardModel
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Result<KFSFCCarPoolCardModel>>.emitQueryRoutePlanningFailure(e: Throwable) {
    emit(Result.failure(e))
}
