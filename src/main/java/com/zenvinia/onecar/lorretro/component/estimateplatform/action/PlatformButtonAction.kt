package com.zenvinia.onecar.lorretro.component.estimateplatform.action

import com.zenvinia.onecar.base.compstate.ComponentAction

sealed class PlatformButtonAction: ComponentAction{
    object LoadingEvent: PlatformButtonAction()
    object FailedEvent: PlatformButtonAction()
    data class EstimateSucEvent(val btnText:String?, val specialText: String?): PlatformButtonAction()
    object OnSpecialFeeClick: PlatformButtonAction()
    /**
     * The only public constructor takes no arguments and always sets isCheckParams to true.
     */
    /**
     * Asks for a new estimate carrying these extra params (e.g. a picked coupon package).
     */
    data class OnReEstimate(val params: Map<String, Any?>): PlatformButtonAction()
    data class OnSendOrderAction private constructor( val isCheckParams: Boolean): PlatformButtonAction() {
        constructor() : this(true)
    }
}
