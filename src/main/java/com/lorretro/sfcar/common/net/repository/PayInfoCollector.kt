/*
 * Flow collector that writes each emitted prepay model into a shared reference, so after
 * collection the reference holds the last value.
 */
package com.lorretro.sfcar.common.net.repository

import com.lorretro.sfcar.business.waitservice.prepay.model.KFSFCPrepayModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * description ：获取支付信息
 */
internal class KFSFCPayInfoCollector(
    private val target: Ref.ObjectRef<KFSFCPrepayModel>
) : FlowCollector<KFSFCPrepayModel> {
    override suspend fun emit(value: KFSFCPrepayModel) {
        target.element = value
    }
}
