/*
 * Prepares the given POI selection param for the minibus caller and opens address selection from
 * an Activity with the given request code when invoked as a Function0. It hides both map
 * entrances, turns on the local broadcast and shows the common address view. A null param makes
 * the call do nothing.
 */
package com.didi.map.flow.scene.order.confirm.normal.component

import android.app.Activity

import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.CommonAddressControlType

/**
 * StartDepartureConfirm
 */
internal class StartDepartureConfirm1(private val param: PoiSelectParam<out Any?, out Any?>?,
                                      private val component: MiniBusConfirmComponent,
                                      private val activity: Activity, private val requestCode: Int) : Function0<Unit> {

    override fun invoke() {
        param?.let {
            it.isDispalyDestinationMapEntranceV6 = false
            it.isDisplayDepartureMapEntranceV8 = false
            it.isSendLocalBroadcast = true
            it.commonAddressControlType = CommonAddressControlType.SHOW_COMMON_ADDRESS_VIEW
            it.callerId = "minibus"
            // The component records the param's addressType before selection opens, so the value
            // is in place when the selection result returns.
            component.pendingBestViewCount = it.addressType
            component.didiAddressApi?.selectPoiSelect(activity, it, requestCode, true)
        }
    }
}
