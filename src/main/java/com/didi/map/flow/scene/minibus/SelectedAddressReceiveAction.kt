/*
 * Handles the result of address selection. It acts only when the intent carries the minibus
 * selected action and a non-null AddressResult extra, and then updates the component's elements
 * for the address type stored earlier in pendingCount.
 */
package com.didi.map.flow.scene.minibus

import android.content.Intent
import com.sdk.address.address.AddressResult

class SelectedAddressReceiveAction(
    private val intent: Intent?, private val component: IntelliBusPsgConfirmComponent
) : () -> Unit {
    override fun invoke() {
        intent ?: return
        if ("sdk_address_minibus_selected_action" == intent.action) {
            val serializableExtra = intent.getSerializableExtra("minibus_address") as AddressResult?
            if (serializableExtra != null) {
                component.updateAllElement(component.pendingCount, serializableExtra)
            }
        }
    }
}
