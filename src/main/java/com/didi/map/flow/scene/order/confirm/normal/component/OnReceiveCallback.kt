/*
 * Handles an incoming address intent. When its action matches the minibus-selected action and it
 * carries an AddressResult extra, the component redraws its elements for that address.
 */
package com.didi.map.flow.scene.order.confirm.normal.component

import android.content.Intent
import com.sdk.address.address.AddressResult

internal class OnReceiveCallback(
    private val intent: Intent?,
    private val component: MiniBusConfirmComponent
) : () -> Unit {
    override fun invoke() {
        if (intent != null && "sdk_address_minibus_selected_action" == intent.action) {
            val address = intent.getSerializableExtra("minibus_address") as AddressResult?
            if (address != null) {
                // The SelectAllPoi actions set this value to the picker's address type before
                // launching the picker.
                val pendingBestViewCount = component.pendingBestViewCount
                component.updateAllElement(pendingBestViewCount, address)
            }
        }
    }
}
