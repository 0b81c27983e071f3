/*
 * Captures order-status values into a shared Ref, so code outside a flow can read the latest
 * emission.
 */
package com.lorretro.djcar.common.net.repository

import com.lorretro.djcar.common.travel.model.KFDJOrderStatusModel

import kotlinx.coroutines.flow.FlowCollector

import kotlin.jvm.internal.Ref

internal class OrderStatusCollector<T>(private val ref: Ref.ObjectRef<KFDJOrderStatusModel>) :
    FlowCollector<KFDJOrderStatusModel> {
    override suspend fun emit(value: KFDJOrderStatusModel) {
        // Each emit overwrites element, so after emitOrderStatus it holds the one fetched status.
        ref.element = value
    }
}
