package com.lorretro.djcar.common.net.repository

import com.lorretro.djcar.common.travel.model.KFDJOrderStatusModel

import kotlinx.coroutines.flow.FlowCollector

/**
 * Every error is swallowed, so no status is emitted for a failed request.
 */
internal suspend fun FlowCollector<KFDJOrderStatusModel>.handleOrderStatusError(e: Throwable) {
    // The error is ignored; nothing is emitted.
}
