/*
 * States the bill view renders: a loading placeholder, a failure view, or success carrying the
 * bill detail model.
 */
package com.zenvinia.onecar.lorretro.component.kfbill

import com.zenvinia.onecar.base.compstate.ComponentState
import com.zenvinia.onecar.lorretro.component.kfbill.model.KfBillDetailModel

sealed class KfBillState : ComponentState {

    data class ShowSuccessView(
        val billDetailModel: KfBillDetailModel
        ) : KfBillState()

    object ShowFailView : KfBillState()

    object ShowLoadingView : KfBillState()

}
