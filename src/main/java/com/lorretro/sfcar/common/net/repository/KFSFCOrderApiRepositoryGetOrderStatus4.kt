/*
 * Collector that stores each emitted order status in ref.element, replacing any earlier one, so
 * the caller can read the last value once collection ends.
 */
package com.lorretro.sfcar.common.net.repository

import com.lorretro.sfcar.common.net.model.KFSFCOrderStatusModel
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

internal class KFSFCOrderApiRepositoryGetOrderStatus4(
    val ref: Ref.ObjectRef<KFSFCOrderStatusModel?>,
) : FlowCollector<KFSFCOrderStatusModel> {
    override suspend fun emit(value: KFSFCOrderStatusModel) {
        ref.element = value
    }
}
