/*
 * Intents sent from the confirmation view.
 */
package com.zenvinia.onecar.lorretro.component.endstatusconfirm

import com.zenvinia.onecar.base.compstate.ComponentIntent

sealed class ServiceConfirmIntent : ComponentIntent {
    /**
     * Reports one option's new checked state by its index.
     */
    data class OnCheckChanged(val index: Int, val isChecked: Boolean) : ServiceConfirmIntent()
}
