/*
 * Opens address selection from a Fragment by adjusting the select parameters and stamping the
 * component's caller id. It records the address type in pendingCount, which
 * SelectedAddressReceiveAction later hands to updateAllElement.
 */
package com.didi.map.flow.scene.minibus

import androidx.fragment.app.Fragment
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.CommonAddressControlType

class SelectAllPoiFragmentAction(
    private val param: PoiSelectParam<*, *>?, private val component: IntelliBusPsgConfirmComponent,
    private val fragment: Fragment, private val requestCode: Int
) : () -> Unit {
    override fun invoke() {
        // A null param makes the action a no-op.
        param?.also {
            it.isDispalyDestinationMapEntranceV6 = false
            it.isDisplayDepartureMapEntranceV8 = false
            it.isSendLocalBroadcast = true
            it.commonAddressControlType = CommonAddressControlType.SHOW_COMMON_ADDRESS_VIEW

            it.callerId = component.getICallerId()
            component.pendingCount = it.addressType
            // Types 1 and 2 start the same selection; any other addressType still updates
            // pendingCount but opens nothing.
            when (it.addressType) {
                1 -> {
                    component.didiAddressApi?.selectPoiSelect(fragment, it, requestCode, true)
                }
                2 -> {
                    component.didiAddressApi?.selectPoiSelect(fragment, it, requestCode, true)
                }
            }
        }
    }

}
