/*
 * Keeps whatever a flow of bill card models emits in a Ref holder the caller owns.
 */
package com.lorretro.sfcar.common.net.repository

import com.lorretro.sfcar.business.endservice.bill.model.KFSFCEndBillCardModel

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.FlowCollector

internal class BillDetailCollector(val result: Ref.ObjectRef<KFSFCEndBillCardModel>): FlowCollector<KFSFCEndBillCardModel> {
    override suspend fun emit(value: KFSFCEndBillCardModel) {
        // A later emission overwrites an earlier one, and with no emission the holder keeps its
        // earlier element.
        result.element = value
    }
}
