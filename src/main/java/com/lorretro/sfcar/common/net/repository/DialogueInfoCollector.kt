/*
 * Keeps the dialogue info model that a flow emits in a Ref holder the caller owns.
 */
package com.lorretro.sfcar.common.net.repository

import com.lorretro.sfcar.business.inservice.model.KFSFCDialogueInfoModel

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.FlowCollector

internal class DialogueInfoCollector(val result: Ref.ObjectRef<KFSFCDialogueInfoModel>): FlowCollector<KFSFCDialogueInfoModel> {
    override suspend fun emit(value: KFSFCDialogueInfoModel) {
        // Only the last emitted value survives, and an empty flow leaves the element unchanged.
        result.element = value
    }
}
