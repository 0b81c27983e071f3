/*
 * Takes the order status collector and a Throwable and returns without using either, so a failed
 * request yields no status and no rethrown error.
 */
package com.lorretro.sfcar.common.net.repository

import com.lorretro.sfcar.common.net.model.KFSFCOrderStatusModel
import kotlinx.coroutines.flow.FlowCollector

internal class KFSFCOrderApiRepositoryGetOrderStatus3 :
    suspend (FlowCollector<KFSFCOrderStatusModel>, Throwable) -> Unit {

    override suspend fun invoke(collector: FlowCollector<KFSFCOrderStatusModel>, e: Throwable) {
        // Failures are swallowed; nothing is emitted
    }
}
