package com.lorretro.sfcar.common.net.repository

import com.lorretro.sfcar.foundation.network.model.KFSFCBaseObject
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits nothing, so collectors get no value for a thrown error.
 */
internal suspend inline fun FlowCollector<Result<KFSFCBaseObject>>.pUpdateUserInfoCatch(e: Throwable) {
    // Thrown errors are swallowed without any handling.
}
