/*
 * Sealed estimate status actions: loading and failure singletons, and a success carrying optional
 * button text, each a ComponentAction.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.action

import com.zenvinia.onecar.base.compstate.ComponentAction

sealed class KFRefactorEstimateStatusAction : ComponentAction {

    object LoadingEvent : KFRefactorEstimateStatusAction()

    object FailedEvent : KFRefactorEstimateStatusAction()

    data class EstimateSucEvent(val btnText: String?) : KFRefactorEstimateStatusAction()

}
