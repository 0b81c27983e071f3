/*
 * Works like the Activity version but opens address selection from a Fragment. When invoked, it
 * sets the same minibus options on the param, records its addressType on the component and asks
 * the component's address API to open selection with the given request code. A null param skips
 * everything.
 */
package com.didi.map.flow.scene.order.confirm.normal.component

import androidx.fragment.app.Fragment

import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.CommonAddressControlType

/**
 * StartDepartureConfirm
 */
internal class StartDepartureConfirm2(private val param: PoiSelectParam<out Any?, out Any?>?,
                                      private val component: MiniBusConfirmComponent,
                                      private val fragment: Fragment,
                                      private val requestCode: Int) : Function0<Unit> {

    override fun invoke() {
        param?.let {
            it.isDispalyDestinationMapEntranceV6 = false
            it.isDisplayDepartureMapEntranceV8 = false
            it.isSendLocalBroadcast = true
            it.commonAddressControlType = CommonAddressControlType.SHOW_COMMON_ADDRESS_VIEW
            it.callerId = "minibus"
            component.pendingBestViewCount = it.addressType
            // If the component has no address API, the param is still changed and
            // pendingBestViewCount still set, but no selection opens.
            component.didiAddressApi?.selectPoiSelect(fragment, it, requestCode, true)
        }
    }
}
