/*
 * Defines the closed set of button actions as a sealed ComponentAction hierarchy, so a `when` over
 * them can be exhaustive. Data classes carry request parameters, while the two objects hold no
 * state.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.action

import com.zenvinia.onecar.base.compstate.ComponentAction

sealed class KFRefactorPlatformButtonAction : ComponentAction {
    /**
     * Both arguments have defaults, so a bare OnSendOrderAction() has isCheckParams true and
     * extraParams null.
     */
    data class OnSendOrderAction(val isCheckParams: Boolean = true, val extraParams: Map<String, Any>? = null) :
        KFRefactorPlatformButtonAction()

    data class OnReEstimate(val params: Map<String, Any>?) : KFRefactorPlatformButtonAction()

    object OnSpecialFeeClick : KFRefactorPlatformButtonAction()
    object OnStopoverModifyBtnClick : KFRefactorPlatformButtonAction()

    data class RequestTractionButton(
        val url: String,
        val params: HashMap<String, Any>,
        val receiveText: String?,
        val receiveFailText: String?,
        val skuId: Int?,
        val scene: String?
    ) : KFRefactorPlatformButtonAction()

    /**
     * Data class equality includes sucCallback, so two instances are equal only when they hold the
     * same function reference.
     */
    data class RequestCommuteCard(
        val params: Map<String, Any>, val sucCallback: () -> Unit
    ) : KFRefactorPlatformButtonAction()

}
