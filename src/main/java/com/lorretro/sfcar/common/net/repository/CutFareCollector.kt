/*
 * Flow collector that writes each emitted cut-fee card model into a shared reference, so after
 * collection the reference holds the last value.
 */
package com.lorretro.sfcar.common.net.repository

import com.lorretro.sfcar.business.endservice.cutfee.model.KFSFCEndCutFeeCardModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

internal class KFSFCCutFareCollector(
    private val target: Ref.ObjectRef<KFSFCEndCutFeeCardModel>
) : FlowCollector<KFSFCEndCutFeeCardModel> {
    override suspend fun emit(value: KFSFCEndCutFeeCardModel) {
        target.element = value
    }
}
