/*
 * States pushed to the confirmation view.
 */
package com.zenvinia.onecar.lorretro.component.endstatusconfirm.view

import com.zenvinia.onecar.base.compstate.ComponentState
import com.zenvinia.onecar.lorretro.component.endstatusconfirm.model.EndServiceConfirmModel

sealed class ServiceConfirmState : ComponentState {
    /**
     * Shows or refreshes the card from this model.
     */
    data class ShowConfirmCard(val model: EndServiceConfirmModel) : ServiceConfirmState()
    /**
     * Single shared instance that removes the card.
     */
    object RemoveConfirmCard : ServiceConfirmState()
}
